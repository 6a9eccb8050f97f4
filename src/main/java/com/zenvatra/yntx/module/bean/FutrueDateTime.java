/*
 * Carries a schedule date and a start time as two unparsed strings; no format is enforced, and
 * each stays null until its setter runs.
 */
package com.zenvatra.yntx.module.bean;

import java.io.Serializable;

public class FutrueDateTime implements Serializable {


    /**
     * msDate : 0. 时间表日期
     * msStartTime : 0. 开始时间
     */

    private String msDate;
    private String msStartTime;

    public String getMsDate() {
        return msDate;
    }

    public void setMsDate(String msDate) {
        this.msDate = msDate;
    }

    public String getMsStartTime() {
        return msStartTime;
    }

    public void setMsStartTime(String msStartTime) {
        this.msStartTime = msStartTime;
    }
}
