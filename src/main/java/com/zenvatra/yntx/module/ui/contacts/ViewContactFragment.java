/*
 * Shows the user's saved contacts, fetched from the server, as a list that can also work as a
 * checklist for picking some of them. The arguments supply preselected contacts ("param1") and a
 * mode string ("param2"), and a non-empty mode turns on the checkboxes. Both are read on create
 * and again each time the fragment is shown, followed by a fresh fetch. The fragment and its inner
 * adapter share beanList: the fetch refills it, row taps toggle each bean's checked flag in place,
 * deletes remove from it, and getClickContacts reads the checked beans back out. Add, edit and
 * selection changes go to the ClickEventsContact listener, which isComplete calls without checking
 * for null.
 */
package com.zenvatra.yntx.module.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.adapter.EmptyAdapter;
import com.zenvatra.yntx.module.bean.ContactBean;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用联系人
 */
public class ViewContactFragment extends BaseFragment {

    private LinearLayout lay_add_contact;
    private RecyclerView recycler_view_contact;
    /**
     * The single list that backs the adapter and the checked-contact queries; it is cleared and
     * refilled in place, never replaced, so rows bound from it always see the current contents.
     */
    private final List<ContactBean> beanList = new ArrayList<>();
    /**
     * Contacts passed in to appear already checked; they are matched to fetched rows by
     * userContactsId.
     */
    public List<ContactBean> selectedContacts;
    /**
     * A non-empty value turns on checkbox display and tap-to-toggle; null or empty gives a plain
     * list.
     */
    private String type;
    private ViewContactAdapter viewContactAdapter;
    /**
     * Must be set before a row is tapped in checklist mode, because isComplete calls it directly;
     * the add and edit handlers check it for null.
     */
    private ClickEventsContact mClickEventsContact;
    private static final String TAG = "ViewContactFragment";

    public ViewContactFragment() {
    }

    public static ViewContactFragment newInstance() {
        return new ViewContactFragment();
    }

    public void setClickEventsContact(ClickEventsContact clickEventsContact) {
        mClickEventsContact = clickEventsContact;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, selectedContacts and type stay null, which gives a plain list with
        // nothing preselected.
        if (getArguments() != null) {
            selectedContacts = getArguments().getParcelableArrayList("param1");
            type = getArguments().getString("param2");

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_view_contact;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        lay_add_contact = rootView.findViewById(R.id.lay_add_contact);
        recycler_view_contact = rootView.findViewById(R.id.recycler_view_contact);
        recycler_view_contact.setLayoutManager(new LinearLayoutManager(getContext()));
        viewContactAdapter = new ViewContactAdapter(getContext());
        viewContactAdapter.setFadeTips(true);
        // The empty-state message reads "No frequent contacts yet, go add some" and is passed
        // along with an image resource.
        viewContactAdapter.setStyle("暂无常用联系人，快去添加吧", R.mipmap.null_img_noorder);
        if (TextUtils.isEmpty(type)) {
            viewContactAdapter.setCheckDisplay(false);
        } else {
            viewContactAdapter.setCheckDisplay(true);
        }
        recycler_view_contact.setAdapter(viewContactAdapter);
        dataView();
        getListContacts();
    }

    private void dataView() {
        // The add row sends onClickEvents(0, 1) with no contact, while the edit icon sends the
        // same codes plus the bean, so the listener can tell a new contact from an edit by which
        // overload is called.
        lay_add_contact.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View view) {
                if (mClickEventsContact != null) {
                    mClickEventsContact.onClickEvents(0, 1);
                }
            }
        }));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (getArguments() != null) {
                selectedContacts = getArguments().getParcelableArrayList("param1");
                type = getArguments().getString("param2");
            }
            getListContacts();
        }
    }

    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, TopContactsActivity.class));
    }

    /**
     * Binds rows by index straight from the fragment's beanList; the checkbox mode is set with
     * setCheckDisplay before the adapter is attached.
     */
    class ViewContactAdapter extends EmptyAdapter<ContactBean> {
        private Context mContext;
        /**
         * Defaults to showing checkboxes; init overrides this from type.
         */
        private boolean isCheckDisplay = true;

        private ViewContactAdapter(Context context) {
            super(context, beanList);
            this.mContext = context;
        }

        public void setCheckDisplay(boolean checkDisplay) {
            isCheckDisplay = checkDisplay;
        }

        @Override
        public RecyclerView.ViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_view_contact, parent, false);
            return new ViewContactHolder(itemView);
        }

        @Override
        public void bindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The listeners below capture position, so they act on the row's index as of this
            // bind.
            final ContactBean bean = beanList.get(position);
            ViewContactHolder viewContactHolder = (ViewContactHolder) holder;
            viewContactHolder.dataView(bean);
            viewContactHolder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In plain-list mode a row tap does nothing.
                    if (isCheckDisplay) {
                        if (bean.isChecked()) {
                            bean.setChecked(false);
                        } else {
                            bean.setChecked(true);
                        }
                        // The bean is the same object already in the list; notifyDataSetChanged
                        // rebinds every row so the checkbox shows the new flag, and isComplete
                        // then reports whether anything is checked.
                        beanList.set(position, bean);
                        notifyDataSetChanged();
                        isComplete();
                    }
                }
            }));

            viewContactHolder.tv_item_contact_delete.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
                @Override
                protected void onDelayClick(View view) {
                    // The contact is deleted only after the user confirms ("Delete this contact?"
                    // with Cancel and Delete).
                    final TipsDialog tipsDialog = new TipsDialog(mContext);
                    tipsDialog.setTitle("确定删除该联系人吗？")
                            .setNegtive("取消")
                            .setPositive("删除")
                            .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    // The captured position travels with the id so that the row
                                    // can be removed locally once the server agrees.
                                    getRemoveContacts(bean.getUserContactsId(), position);
                                    tipsDialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    tipsDialog.dismiss();
                                }
                            }).show();

                }
            }));
            viewContactHolder.tv_item_contact_modify.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
                @Override
                protected void onDelayClick(View view) {
                    if (mClickEventsContact != null) {
                        mClickEventsContact.onClickEvents(0, 1, bean);
                    }
                }
            }));
        }

        class ViewContactHolder extends RecyclerView.ViewHolder {
            private TextView tv_item_contact_name, tv_item_contact_phone, tv_item_contact_id;
            private CheckBox item_check_contact;
            private ImageView tv_item_contact_modify, tv_item_contact_delete;

            private ViewContactHolder(@NonNull View itemView) {
                super(itemView);
                item_check_contact = itemView.findViewById(R.id.item_check_contact);
                tv_item_contact_name = itemView.findViewById(R.id.tv_item_contact_name);
                tv_item_contact_id = itemView.findViewById(R.id.tv_item_contact_id);
                tv_item_contact_phone = itemView.findViewById(R.id.tv_item_contact_phone);
                tv_item_contact_modify = itemView.findViewById(R.id.tv_item_contact_modify);
                tv_item_contact_delete = itemView.findViewById(R.id.tv_item_contact_delete);
            }

            /**
             * The checkbox is shown and synced only in checklist mode; each text is always set,
             * falling back to an empty string, so a recycled row never keeps the previous
             * contact's text.
             */
            private void dataView(ContactBean contactBean) {
                if (isCheckDisplay) {
                    item_check_contact.setVisibility(View.VISIBLE);
                    item_check_contact.setChecked(contactBean.isChecked());
                } else {
                    item_check_contact.setVisibility(View.GONE);
                }
                tv_item_contact_name.setText(TextUtils.isEmpty(contactBean.getContactsName()) ? "" : contactBean.getContactsName());
                tv_item_contact_id.setText(TextUtils.isEmpty(contactBean.getContactsIdNo()) ? "" : contactBean.getContactsIdNo());
                tv_item_contact_phone.setText(TextUtils.isEmpty(contactBean.getContactsMobile()) ? "" : contactBean.getContactsMobile());
            }
        }

        /**
         * Asks the server to remove the contact by id and removes the row only when the response
         * body is "1"; any other body shows "delete failed" and leaves the list as it was, and
         * onFailed changes nothing.
         */
        private void getRemoveContacts(int contactsId, final int position) {
            RetrofitHelper
                    .getHwxApiService()
                    .removeContacts(String.valueOf(contactsId))
                    .compose(RxUtil.rxSchedulerHelper(ViewContactFragment.this))
                    .subscribe(new DefaultObserver<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if ("1".equals(data)) {
                                beanList.remove(position);
                                notifyItemRemoved(position);
                                // After the removal, rows from the removed index onward are
                                // rebound so their listeners capture their shifted positions;
                                // deleting index 2 of 5, for example, makes the old index-3 row
                                // bind as 2.
                                notifyItemRangeChanged(position, beanList.size());
                                showToast("删除成功");
                            } else {
                                showToast("删除失败");
                            }
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
        }
    }

    /**
     * Fetches the contacts and rebuilds beanList; the list is cleared first, so a null or empty
     * response leaves it empty, while a failure keeps the previous rows.
     */
    private void getListContacts() {
        RetrofitHelper
                .getHwxApiService()
                .listContacts()
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<List<ContactBean>>() {
                    @Override
                    public void onSuccess(List<ContactBean> data) {
                        beanList.clear();
                        if (data != null && data.size() != 0) {
                            isChecked(data);
                        }
                        viewContactAdapter.updateData(false);
                        viewContactAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    /**
     * Reports "nothing checked" first and then "something checked" at the first checked bean, so
     * the listener's last call holds the answer; the second argument is false in both calls.
     */
    private void isComplete() {
        mClickEventsContact.onClickComplete(false, false);
        for (ContactBean contactBean : beanList) {
            if (contactBean.isChecked()) {
                mClickEventsContact.onClickComplete(true, false);
                break;
            }
        }
    }

    /**
     * Appends the fetched rows and, when contacts were passed in, replaces each matching row with
     * the passed-in bean marked checked. Example: fetched ids 5, 7, 9 with preselected id 7 leave
     * row 1 as the preselected object with checked true, and rows 0 and 2 keep their fetched
     * flags.
     */
    private void isChecked(List<ContactBean> data) {
        if (selectedContacts == null || selectedContacts.size() == 0) {
            beanList.addAll(data);
        } else {
            beanList.addAll(data);
            for (int i = 0; i < beanList.size(); i++) {
                for (ContactBean bean : selectedContacts) {
                    if (bean.getUserContactsId() == beanList.get(i).getUserContactsId()) {
                        bean.setChecked(true);
                        beanList.set(i, bean);
                    }
                }
            }
        }
        // The add row is hidden once the server returns 20 or more contacts: 19 keeps it visible,
        // and 20 hides it.
        if (data.size() >= 20) {
            lay_add_contact.setVisibility(View.GONE);
        } else {
            lay_add_contact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects the checked beans in list order and passes them to the callback synchronously; the
     * callback gets an empty list when nothing is checked or the list is empty.
     */
    void getClickContacts(CallBack callBack) {
        List<ContactBean> checkedBeans = new ArrayList<>();
        if (beanList.size() != 0) {
            for (ContactBean bean : beanList) {
                if (bean.isChecked()) {
                    checkedBeans.add(bean);
                }
            }
        }
        callBack.addClickContacts(checkedBeans);
    }

    public interface CallBack {
        void addClickContacts(List<ContactBean> list);
    }
}
