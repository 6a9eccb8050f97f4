/*
 * Holds six text descriptions of one recommended group, each with a plain getter and setter, with
 * no validation and no derived values.
 */
package com.zenvatra.yntx.module.bean;

import java.io.Serializable;

/**
 * Implements Serializable with only String fields, so Java serialization of an instance needs no
 * other types, and unset fields serialize as null.
 */
public class RecommendFishGroupSimpleVo implements Serializable{
	private String fishGroupId;//推荐鱼群ID
	private String fishGroupName;//推荐鱼获名称
	private String fishHeraStr;//海竿描述
	private String lineGroupStr;//海钓鱼线描述
	private String fishFodStr;//鱼饵名称描述
	/**
	 * Stored independently of fishFodStr, and no code here copies one into the other or compares
	 * them.
	 */
	private String fishBaitStr;//鱼饵名称描述

	public String getFishGroupId() {
		return fishGroupId;
	}

	public void setFishGroupId(String fishGroupId) {
		this.fishGroupId = fishGroupId;
	}

	public String getFishGroupName() {
		return fishGroupName;
	}

	public void setFishGroupName(String fishGroupName) {
		this.fishGroupName = fishGroupName;
	}

	public String getFishHeraStr() {
		return fishHeraStr;
	}

	public void setFishHeraStr(String fishHeraStr) {
		this.fishHeraStr = fishHeraStr;
	}

	public String getLineGroupStr() {
		return lineGroupStr;
	}

	public void setLineGroupStr(String lineGroupStr) {
		this.lineGroupStr = lineGroupStr;
	}

	public String getFishFodStr() {
		return fishFodStr;
	}

	public void setFishFodStr(String fishFodStr) {
		this.fishFodStr = fishFodStr;
	}

	public String getFishBaitStr() {
		return fishBaitStr;
	}

	public void setFishBaitStr(String fishBaitStr) {
		this.fishBaitStr = fishBaitStr;
	}
}
