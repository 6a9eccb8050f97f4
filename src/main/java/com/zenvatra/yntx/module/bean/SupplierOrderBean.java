/*
 * Represents one supplier order with amounts, status, cancellation details, users, a content item
 * and images, all exposed through plain getters and setters. cancelReason and orderPersonCount
 * start as empty strings, while every other reference field starts null. Callers can therefore
 * read those two without a null check, unless a setter has passed null.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

public class SupplierOrderBean {

	private String supplierOrderId;
	private String orderBranchId;
	/**
	 * Both amounts are Strings, and orderActualAmount is not computed from orderTotalAmount here,
	 * so any relation between them comes from whoever sets them.
	 */
	private String orderTotalAmount;
	private String orderActualAmount;
	private String supplierId;
	private String supplierName;
	/**
	 * cancelCode and cancelReason are independent, and setting a code does not fill in a reason.
	 */
	private String cancelCode;
	private String cancelReason="";
	/**
	 * orderPersonCount is text, not a number, and it is not tied to the size of userSimpleVoList.
	 */
	private String orderPersonCount="";
	/**
	 * content is a plain string kept separately from supplierOrderContentItem, and neither is
	 * built from the other.
	 */
	private String content;
	private String categoryThreeName;
	/**
	 * orderStatus values are not checked or restricted here.
	 */
	private String orderStatus;
	/**
	 * Both list fields keep the exact list passed to their setters, so outside changes to that
	 * list are visible here.
	 */
	private List<UserSimpleVoList> userSimpleVoList;
	private SupplierOrderContentItem supplierOrderContentItem;
	private String orderCreateTime;
	private List<Images> imageVoList;

	public String getSupplierOrderId() {
		return supplierOrderId;
	}

	public void setSupplierOrderId(String supplierOrderId) {
		this.supplierOrderId = supplierOrderId;
	}

	public String getOrderBranchId() {
		return orderBranchId;
	}

	public void setOrderBranchId(String orderBranchId) {
		this.orderBranchId = orderBranchId;
	}

	public String getOrderTotalAmount() {
		return orderTotalAmount;
	}

	public void setOrderTotalAmount(String orderTotalAmount) {
		this.orderTotalAmount = orderTotalAmount;
	}

	public String getOrderActualAmount() {
		return orderActualAmount;
	}

	public void setOrderActualAmount(String orderActualAmount) {
		this.orderActualAmount = orderActualAmount;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getCancelCode() {
		return cancelCode;
	}

	public void setCancelCode(String cancelCode) {
		this.cancelCode = cancelCode;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	/**
	 * Passing null replaces the empty-string default, after which getCancelReason returns null.
	 */
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public String getOrderPersonCount() {
		return orderPersonCount;
	}

	public void setOrderPersonCount(String orderPersonCount) {
		this.orderPersonCount = orderPersonCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCategoryThreeName() {
		return categoryThreeName;
	}

	public void setCategoryThreeName(String categoryThreeName) {
		this.categoryThreeName = categoryThreeName;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public List<UserSimpleVoList> getUserSimpleVoList() {
		return userSimpleVoList;
	}

	public void setUserSimpleVoList(List<UserSimpleVoList> userSimpleVoList) {
		this.userSimpleVoList = userSimpleVoList;
	}

	public SupplierOrderContentItem getSupplierOrderContentItem() {
		return supplierOrderContentItem;
	}

	public void setSupplierOrderContentItem(SupplierOrderContentItem supplierOrderContentItem) {
		this.supplierOrderContentItem = supplierOrderContentItem;
	}

	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public List<Images> getImageVoList() {
		return imageVoList;
	}

	public void setImageVoList(List<Images> imageVoList) {
		this.imageVoList = imageVoList;
	}
}
