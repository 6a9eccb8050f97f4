package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.ContactBean;

import java.util.List;

public interface TopContactsContract {

    /**
     * Edit and remove need contactsId. Add takes only name, phone and idCard, so the id comes from
     * the server. Each call has its own View callback.
     */
    interface Presenter {

        /**
         * 联系人列表
         */
        void listContacts();

        /**
         * 编辑联系人
         *
         * @param contactsId
         * @param name
         * @param phone
         * @param idCard
         */
        void editContacts(String contactsId,String idCard,String phone,String name);

        /**
         * 删除联系人
         *
         * @param contactsId
         */
        void removeContacts(String contactsId);

        /**
         * 添加联系人
         *
         * @param name
         * @param phone
         * @param idCard
         */
        void addContacts(String idCard, String phone,String name);
    }

    /**
     * Remove, add and edit report a plain result string. The list reports ContactBean items.
     */
    interface View extends BaseView {

        /**
         * 联系人成功数据回调
         *
         * @param result
         */
        void onListContacts(List<ContactBean> result);

        /**
         * 删除联系人成功数据回调
         *
         * @param result
         */
        void onRemoveContacts(String result);

        /**
         * 添加联系人成功数据回调
         *
         * @param result
         */
        void onAddContacts(String result);

        /**
         * 编辑联系人成功数据回调
         *
         * @param result
         */
        void onEditContacts(String result);
    }
}
