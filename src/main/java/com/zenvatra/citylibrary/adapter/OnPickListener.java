/*
 * Callback the picker uses to report a tapped city, a tap on the locate button, or a close without
 * a pick.
 */
package com.zenvatra.citylibrary.adapter;

import com.zenvatra.citylibrary.bean.City;

public interface OnPickListener {
    /** A city was tapped; position is its row in the picker's list. The picker closes. */
    void onPick(int position, City data);

    /** "重新定位" was tapped; the picker stays open. */
    void onLocate();

    /** The picker was closed without a pick. */
    void onCancel();
}
