/*
 * Callback that delivers a tide collection item chosen by the user.
 */
package com.zenvatra.yntx.module.ui.weather;

import com.zenvatra.yntx.module.bean.TideCollectionBean;

public interface onClickTideCollection {
    void onTideCollection(TideCollectionBean collection);
}
