/*
 * A City with empty pinyin, shown as a grid cell in the hot section.
 */
package com.zenvatra.citylibrary.bean;

public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, "", code);
    }
}
