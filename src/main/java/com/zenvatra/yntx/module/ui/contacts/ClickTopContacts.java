/*
 * Declares one callback that receives a ContactBean.
 */
package com.zenvatra.yntx.module.ui.contacts;

import com.zenvatra.yntx.module.bean.ContactBean;

public interface ClickTopContacts {
    void setContactBean(ContactBean contactBean);
}
