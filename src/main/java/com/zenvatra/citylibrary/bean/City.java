/*
 * Immutable value, read by Gson from cities.json or built directly for hot and located cities.
 * pinyin orders the full list, and its first letter chooses the city's section.
 */
package com.zenvatra.citylibrary.bean;

/**
 * A city of the picker; code is the prefecture-level administrative code the server uses.
 */
public class City {
    private String name;
    private String pinyin;
    private String code;

    public City(String name, String pinyin, String code) {
        this.name = name;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }
}
