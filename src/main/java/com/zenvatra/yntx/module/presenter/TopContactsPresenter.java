/*
 * Sends add, edit, list and remove requests for the user's emergency contacts through the shared
 * API service and passes each server result to the attached view. Each public method returns early
 * when no view is attached, composes its call with RxUtil.rxSchedulerHelper and the stored
 * activity, and subscribes a DefaultObserver whose onSuccess forwards the result. Add and edit
 * treat an empty result as a failure and turn server error codes 513 and 516 into toasts. The list
 * call swaps a null list for an empty one, and remove forwards its result unchecked.
 */
package com.zenvatra.yntx.module.presenter;

import android.text.TextUtils;

import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.exception.ServerResponseException;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.ContactBean;
import com.zenvatra.yntx.module.contract.TopContactsContract;
import com.zenvatra.yntx.utlis.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 紧急联系人
 */
public class TopContactsPresenter extends BasePresenter<TopContactsContract.View> implements TopContactsContract.Presenter {
    /**
     * Keeps the activity so every request below can be composed with RxUtil.rxSchedulerHelper.
     */
    public TopContactsPresenter(RxAppCompatActivity mRxAppCompatActivity) {
        this.mRxAppCompatActivity = mRxAppCompatActivity;
    }

    @Override
    public void addContacts(String contactsIdNo, String contactsMobile, String contactsName) {
        // With no attached view, no request is sent and no view callback happens.
        if (!isViewAttached()) {
            return;
        }
        // A fresh map on each call keeps keys from an earlier call, such as userContactsId from
        // editContacts, out of this add request.
        request = new HashMap<>();
        request.put("contactsIdNo", contactsIdNo);
        request.put("contactsMobile", contactsMobile);
        request.put("contactsName", contactsName);
        RetrofitHelper.getHwxApiService()
                .addContacts(request)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // TextUtils.isEmpty is true for both null and "", so either reply shows
                        // the "add failed" toast and onAddContacts is not called.
                        if (TextUtils.isEmpty(result)) {
                            ToastUtils.show("添加失败");
                        } else {
                            mView.onAddContacts(result);
                        }
                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base DefaultObserver error handling runs first; the code checks
                        // below only add toasts on top of it.
                        super.onError(e);
                        // Code 513 is shown as a duplicate contact and 516 as going over the
                        // 20-contact limit; any other code, or a network or parse error, gets no
                        // extra toast here.
                        if (e instanceof ServerResponseException) {
                            ServerResponseException exception = (ServerResponseException) e;
                            if (exception.getErrorCode() == 513) {
                                ToastUtils.show("列表中已存在该联系人");
                            }
                            // These are separate ifs, but one exception carries only one code, so
                            // at most one toast appears.
                            if (exception.getErrorCode() == 516) {
                                ToastUtils.show("联系人数不可超过20人");
                            }
                        }
                    }
                });
    }

    @Override
    public void editContacts(String userContactsId, String contactsIdNo, String contactsMobile, String contactsName) {
        if (!isViewAttached()) {
            return;
        }
        // Same fresh-map rule as addContacts, with userContactsId added to name the entry being
        // changed.
        request = new HashMap<>();
        request.put("userContactsId", userContactsId);
        request.put("contactsIdNo", contactsIdNo);
        request.put("contactsMobile", contactsMobile);
        request.put("contactsName", contactsName);
        RetrofitHelper.getHwxApiService()
                .editContacts(request)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // An empty reply is handled as in addContacts: the user sees the "edit
                        // failed" toast instead of a call to onEditContacts.
                        if (TextUtils.isEmpty(result)) {
                            ToastUtils.show("修改失败");
                        } else {
                            mView.onEditContacts(result);
                        }
                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ServerResponseException) {
                            ServerResponseException exception = (ServerResponseException) e;
                            // Code 513 shows the same duplicate-contact message as adding. Code
                            // 516 here shows the generic "edit failed" text, not the 20-contact
                            // limit message.
                            if (exception.getErrorCode() == 513) {
                                ToastUtils.show("列表中已存在该联系人");
                            }
                            if (exception.getErrorCode() == 516) {
                                ToastUtils.show("修改失败");
                            }
                        }
                    }
                });
    }

    @Override
    public void listContacts() {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .listContacts()
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<List<ContactBean>>() {
                    @Override
                    public void onSuccess(List<ContactBean> contactBeans) {
                        // A null list becomes a new empty ArrayList, so each successful response
                        // calls onListContacts with a non-null list.
                        if (contactBeans != null) {
                            mView.onListContacts(contactBeans);
                        } else {
                            mView.onListContacts(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    @Override
    public void removeContacts(String userContactsIds) {
        if (!isViewAttached()) {
            return;
        }
        // userContactsIds is passed to the API unchanged, so the caller must supply it in the form
        // the server expects.
        RetrofitHelper.getHwxApiService()
                .removeContacts(userContactsIds)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The result goes to the view as received, with none of the empty check
                        // that add and edit apply.
                        mView.onRemoveContacts(result);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }
}
