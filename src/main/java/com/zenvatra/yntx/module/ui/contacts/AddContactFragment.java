/*
 * Provides a form for a contact's name, ID number and phone, used both to add a new contact and to
 * edit an existing one. Each time it is built or shown again it fills the fields from the
 * ContactBean stored under "data" in its arguments, and it clears them when hidden. Every text
 * change runs a length-only completeness check and reports the result, together with add or edit
 * mode, through ClickEventsContact. On submit the host calls getlickContacts, which checks ID and
 * phone format with TextUtlis and passes the three values to a CallBack only if every check
 * passes. setClickEventsContact must be called before the fields receive any text, because setting
 * their text fires the watcher.
 */
package com.zenvatra.yntx.module.ui.contacts;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.module.bean.ContactBean;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.utlis.ToastUtils;

public class AddContactFragment extends BaseFragment {

    private static final String ARG_CONTACT = "param1";


    private ContactBean contactBean;

    private TextView tv_contact_id, tv_contact_phone;

    private EditText edit_contact_name, edit_contact_id, edit_contact_phone;

    private ClickEventsContact clickEventsContact;

    public void setClickEventsContact(ClickEventsContact clickEventsContact) {
        this.clickEventsContact = clickEventsContact;
    }

    public AddContactFragment() {
        // Required empty public constructor
    }

    public static AddContactFragment newInstance(ContactBean contactBean) {
        AddContactFragment fragment = new AddContactFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONTACT, contactBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contactBean = getArguments().getParcelable(ARG_CONTACT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_contact;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        tv_contact_id = rootView.findViewById(R.id.tv_contact_id);
        tv_contact_phone = rootView.findViewById(R.id.tv_contact_phone);
        edit_contact_name = rootView.findViewById(R.id.edit_contact_name);
        edit_contact_id = rootView.findViewById(R.id.edit_contact_id);
        edit_contact_phone = rootView.findViewById(R.id.edit_contact_phone);

        edit_contact_name.addTextChangedListener(textWatcher);
        edit_contact_id.addTextChangedListener(textWatcher);
        edit_contact_phone.addTextChangedListener(textWatcher);

        // Runs after the watchers are attached, so prefilling a contact to edit immediately
        // reports completeness to the host.
        dataView();

    }

    private void dataView() {
        Bundle bundle = getArguments();
        // "data" is the key the host's switchFragment sets. If that key is absent or null,
        // contactBean becomes null, which getEditTextCorrect treats as add mode.
        if (bundle != null)
            contactBean = bundle.getParcelable("data");
        if (contactBean != null) {
            edit_contact_name.setText(contactBean.getContactsName());
            edit_contact_id.setText(contactBean.getContactsIdNo());
            edit_contact_phone.setText(contactBean.getContactsMobile());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Clearing the fields fires the watcher, so the host is told the form is incomplete.
        // Showing the form again reloads it from the arguments set just before the show.
        if (hidden) {
            edit_contact_name.setText("");
            edit_contact_id.setText("");
            edit_contact_phone.setText("");
        } else {
            dataView();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            getEditTextCorrect(edit_contact_name.getText().toString(), edit_contact_id.getText().toString(), edit_contact_phone.getText().toString());
        }
    };

    private void getEditTextCorrect(String name, String id, String phone) {
        // Only lengths are checked here. A name "A", an 18-character ID and an 11-digit phone
        // report complete, while a 14-character ID does not. Format checks wait for
        // getlickContacts. isAdd is true exactly when no contact is being edited.
        if (!TextUtils.isEmpty(name) && id.length() > 14 && phone.length() == 11)
            clickEventsContact.onClickComplete(true,contactBean == null?true:false);
        else
            clickEventsContact.onClickComplete(false,contactBean == null?true:false);
    }

    public interface CallBack {

        void addClickContacts(String name, String id, String phone);
    }

    void getlickContacts(CallBack callBack) {
        String name = edit_contact_name.getText().toString();
        String id = edit_contact_id.getText().toString();
        String phone = edit_contact_phone.getText().toString();
        // An empty field ends the submit silently. The watcher already reports an incomplete form
        // in that case.
        if (TextUtils.isEmpty(name))
            return;

        if (TextUtils.isEmpty(id))
            return;

        if (TextUtils.isEmpty(phone))
            return;

        // The ID label is recoloured to show whether the ID is valid before the toast appears. An
        // invalid ID returns before the phone label is touched, so the phone label keeps its
        // previous colour.
        tv_contact_id.setTextColor(TextUtlis.isIDNumber(id) ? getResources().getColor(R.color.ff283349) : getResources().getColor(R.color.color_FF6573));
        if (!TextUtlis.isIDNumber(id)) {
            ToastUtils.show("请输入正确的身份证号");
            return;
        }
        tv_contact_phone.setTextColor(TextUtlis.isPhone(phone) ? getResources().getColor(R.color.ff283349) : getResources().getColor(R.color.color_FF6573));
        if (!TextUtlis.isPhone(phone)) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }

        // Reached only when all three fields are non-empty and both format checks pass.
        callBack.addClickContacts(name, id, phone);
    }

}
