/*
 * Callback reporting a clicked tide day with a caller-chosen index.
 */
package com.zenvatra.yntx.widget.calendar;

public interface OnItemClickListener {

    public void onItemClick(StideAstronomyEntity entity, int position);

}
