/*
 * Callback that passes a chosen search entry string to the map screen.
 */
package com.zenvatra.yntx.module.ui.weather;

public interface onClickWeatherMap {
    void onTideMapCity(String searchEntry);
}
