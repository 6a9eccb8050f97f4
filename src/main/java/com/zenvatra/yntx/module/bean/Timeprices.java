package com.zenvatra.yntx.module.bean;

/**
 * 商品日历中的一天,字段同TimePriceVoList
 */
public class Timeprices extends TimePriceVoList {
}
