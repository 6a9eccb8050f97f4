/*
 * Read-only record of one day's forecast. Temperature, weather code, weather text, wind direction
 * and wind power are each split into day and night fields. Alongside them sit date, week, nongli,
 * sunBegin, sunEnd and a current-day temperature. Every value is a String, so any numeric use
 * needs parsing by the caller. With no setters or constructor, the fields hold whatever is
 * assigned from outside this class, or null.
 */
package com.zenvatra.yntx.module.bean;

public class WeatherBean {
    private String date;
    private String week;
    private String nongli;
    private String nowDayAirTemperature;
    private String dayAirTemperature;
    private String nightAirTemperature;
    private String sunBegin;
    private String sunEnd;
    private String dayWeatherCode;
    private String nightWeatherCode;
    private String dayAirWeather;
    private String nightAirWeather;
    private String dayWindDirection;
    private String nightWindDirection;
    private String dayWindPower;
    private String nightWindPower;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getNongli() {
        return nongli;
    }

    public String getNowDayAirTemperature() {
        return nowDayAirTemperature;
    }

    public String getDayAirTemperature() {
        return dayAirTemperature;
    }

    public String getNightAirTemperature() {
        return nightAirTemperature;
    }

    public String getSunBegin() {
        return sunBegin;
    }

    public String getSunEnd() {
        return sunEnd;
    }

    public String getDayWeatherCode() {
        return dayWeatherCode;
    }

    public String getNightWeatherCode() {
        return nightWeatherCode;
    }

    public String getDayAirWeather() {
        return dayAirWeather;
    }

    public String getNightAirWeather() {
        return nightAirWeather;
    }

    public String getDayWindDirection() {
        return dayWindDirection;
    }

    public String getNightWindDirection() {
        return nightWindDirection;
    }

    public String getDayWindPower() {
        return dayWindPower;
    }

    public String getNightWindPower() {
        return nightWindPower;
    }
}
