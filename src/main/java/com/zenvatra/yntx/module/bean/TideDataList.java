/*
 * Holds one tide reading, an int tideData plus time, date and level text, with plain accessors.
 */
package com.zenvatra.yntx.module.bean;

public class TideDataList {

	/**
	 * tideData defaults to 0 when unset, and tideLevelStr is not derived from it.
	 */
	private int tideData;
	private String tideTime;
	private String tideDate;
	private String tideLevelStr;

	public int getTideData() {
		return tideData;
	}

	public void setTideData(int tideData) {
		this.tideData = tideData;
	}

	public String getTideTime() {
		return tideTime;
	}

	public void setTideTime(String tideTime) {
		this.tideTime = tideTime;
	}

	public String getTideDate() {
		return tideDate;
	}

	public void setTideDate(String tideDate) {
		this.tideDate = tideDate;
	}

	public String getTideLevelStr() {
		return tideLevelStr;
	}

	public void setTideLevelStr(String tideLevelStr) {
		this.tideLevelStr = tideLevelStr;
	}
}
