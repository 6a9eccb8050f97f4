/*
 * Holds one month of a tide calendar: a month key, a display title and that month's
 * StideAstronomyEntity entries. month has no setter, so nothing in this class assigns it.
 */
package com.zenvatra.yntx.widget.calendar;

import java.util.List;

public class MonthEntity {
    private String month;
    private String title;
    private List<StideAstronomyEntity> stideAstronomyList;

    public String getMonth() {
        return month;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<StideAstronomyEntity> getStideAstronomyList() {
        return stideAstronomyList;
    }

    public void setStideAstronomyList(List<StideAstronomyEntity> stideAstronomyList) {
        this.stideAstronomyList = stideAstronomyList;
    }
}
