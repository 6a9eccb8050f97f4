/*
 * Declares no fields or methods, so it carries no data.
 */
package com.zenvatra.yntx.module.bean;

public class GoodsReviewsBean {
}
