/*
 * Holds one tide-calendar day: a yyyy-MM-dd date string, lunar month and day labels, and a tide
 * label. An empty date marks a blank padding cell added by TideMonthAdapter. The adapters test the
 * tide label by substring and the lunar day against "初一".
 */
package com.zenvatra.yntx.widget.calendar;

public class StideAstronomyEntity {

    /**
     * 潮汐星历
     * dates : 2018-01-01
     * lunarMouth : 十一月
     * lunarDay : 廿八
     * springTide : 小潮
     */

        private String dates;
        private String lunarMouth;
        private String lunarDay;
        private String springTide;

    /**
     * TideMonthAdapter parses this as yyyy-MM-dd, and TideWeekAdapter shows the text after the
     * last "-".
     */
    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getLunarMouth() {
        return lunarMouth;
    }

    public void setLunarMouth(String lunarMouth) {
        this.lunarMouth = lunarMouth;
    }

    public String getLunarDay() {
        return lunarDay;
    }

    public void setLunarDay(String lunarDay) {
        this.lunarDay = lunarDay;
    }

    public String getSpringTide() {
        return springTide;
    }

    public void setSpringTide(String springTide) {
        this.springTide = springTide;
    }
}
