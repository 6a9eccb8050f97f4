/*
 * Pairs a list of tide sites with one HwxSiteTideDataVo. The setters store the given references,
 * and nothing here links the data object to any site in the list.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

public class TideSiteListBean {

	private List<TideSiteVoList> tideSiteVoList;
	private HwxSiteTideDataVo hwxSiteTideDataVo;

	public List<TideSiteVoList> getTideSiteVoList() {
		return tideSiteVoList;
	}

	public void setTideSiteVoList(List<TideSiteVoList> tideSiteVoList) {
		this.tideSiteVoList = tideSiteVoList;
	}

	public HwxSiteTideDataVo getHwxSiteTideDataVo() {
		return hwxSiteTideDataVo;
	}

	public void setHwxSiteTideDataVo(HwxSiteTideDataVo hwxSiteTideDataVo) {
		this.hwxSiteTideDataVo = hwxSiteTideDataVo;
	}
}
