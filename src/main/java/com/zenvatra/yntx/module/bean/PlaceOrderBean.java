/*
 * Holds the time-based prices for ordering, together with a category that carries a day count.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

public class PlaceOrderBean {
    private List<Timeprices> timeprices;
    private Category category;

    public List<Timeprices> getTimeprices() {
        return timeprices;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Static so it can be created without a PlaceOrderBean instance.
     */
    public static class Category {
        /**
         * Primitive, so an absent value reads as 0.
         */
        private int dayNum;

        public int getDayNum() {
            return dayNum;
        }
    }
}
