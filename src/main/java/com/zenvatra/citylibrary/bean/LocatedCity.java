/*
 * A City with empty pinyin, shown as a grid cell under the located-city title.
 */
package com.zenvatra.citylibrary.bean;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, "", code);
    }
}
