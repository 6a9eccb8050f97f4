/*
 * A year's tide calendar as year and monthList fields, with getters only and no setters.
 */
package com.zenvatra.yntx.widget.calendar;

import java.util.List;

public class TideMonthEntity {
    private String year;
    private List<MonthEntity> monthList;

    public String getYear() {
        return year;
    }

    public List<MonthEntity> getMonthList() {
        return monthList;
    }
}
