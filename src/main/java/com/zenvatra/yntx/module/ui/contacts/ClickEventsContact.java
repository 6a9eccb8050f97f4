package com.zenvatra.yntx.module.ui.contacts;

import com.zenvatra.yntx.module.bean.ContactBean;

public interface ClickEventsContact {

    /**
     * @param hideIndex 隐藏的位置
     * @param showIndex 显示的位置
     */
    void onClickEvents(int hideIndex, int showIndex);
    /**
     * Same as above, but also passes the contact to edit.
     */
    void onClickEvents(int hideIndex, int showIndex,ContactBean contactBean);
    /**
     * isComplete enables submit. isAdd is true when adding, false when editing.
     */
    void onClickComplete(boolean isComplete,boolean isAdd);
}
