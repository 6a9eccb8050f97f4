/*
 * Holds one tide site's identifier and name as two Strings with plain accessors, and both stay
 * null until set.
 */
package com.zenvatra.yntx.module.bean;

public class TideSiteVoList {
	private String siteIdentify;
	private  String tideSiteName;

	public String getSiteIdentify() {
		return siteIdentify;
	}

	public void setSiteIdentify(String siteIdentify) {
		this.siteIdentify = siteIdentify;
	}

	public String getTideSiteName() {
		return tideSiteName;
	}

	public void setTideSiteName(String tideSiteName) {
		this.tideSiteName = tideSiteName;
	}
}
