/*
 * Holds the name of an order's contact person, readable through a getter.
 */
package com.zenvatra.yntx.module.bean;

public class OrderContactBean {
    private String personName;

    public String getPersonName() {
        return personName;
    }
}
