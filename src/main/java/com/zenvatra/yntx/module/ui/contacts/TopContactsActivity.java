/*
 * Hosts a two-page contact screen in one container. Page 0 is ViewContactFragment, the list; page
 * 1 is AddContactFragment, the add/edit form. switchFragment swaps the two pages and gives the
 * shown page the selected list, the required count and the contact to edit through its arguments.
 * The pages report back through ClickEventsContact: onClickEvents switches pages, and
 * onClickComplete enables the right-hand header button. On page 0 that button compares the chosen
 * list's size with the required count, then either returns the list as the activity result or
 * opens TipDialog. On page 1 it asks the form for validated values and sends an add or an edit
 * through TopContactsPresenter. The presenter's success callbacks go back to page 0.
 */
package com.zenvatra.yntx.module.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.api.Constants;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.module.bean.ContactBean;
import com.zenvatra.yntx.module.contract.TopContactsContract;
import com.zenvatra.yntx.module.presenter.TopContactsPresenter;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class TopContactsActivity extends BaseMvpActivity<TopContactsPresenter> implements ClickEventsContact, TopContactsContract.View {

    private ImageView contacts_return;

    private TextView tv_contacts_title, tv_contacts_return, tv_contacts_right;

    /**
     * Index into fragments of the page on screen: 0 is the list and 1 is the form. dataView and
     * the right button's handler both branch on it.
     */
    private int fragmentId = 0;

    AddContactFragment mAddContactFragment;

    public static final String TAG = "TopContactsActivity";

    public static final String TYPE_TOP = "TYPE_TOP";

    public static final String NumberTag = "NumberTag";

    /**
     * Is -1 when the launch intent carries no TYPE_TOP. TipDialog treats -1 like any value other
     * than 1.
     */
    public int type;

    ViewContactFragment mViewContactFragment;

    /**
     * The last mode reported by the form through onClickComplete. It is true when the form has no
     * contact to edit.
     */
    private boolean isAdd;

    private BaseFragment[] fragments;

    /**
     * The contact being edited. onClickEvents sets it when a bean is passed, and the two-argument
     * overload clears it. It is handed to the shown page under "data".
     */
    private ContactBean contactBean;

    private ArrayList<ContactBean> mBeanList = new ArrayList<>();

    /**
     * The required head count, kept as the string put by the launcher. It is null when the
     * activity is opened through startActivity(Context), which hides the list page's right button.
     */
    private String contactNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_contacts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new TopContactsPresenter(this);
        mPresenter.attachView(this);
        statusBar(this);
        contactNumber = getIntent().getStringExtra(TopContactsActivity.NumberTag);
        type = getIntent().getIntExtra(TYPE_TOP, -1);
        ArrayList<ContactBean> contactList = getIntent().getParcelableArrayListExtra("TopContactsActivity");
        // Without this extra the list stays empty, but switchFragment still hands it to the pages.
        if (contactList != null) {
            mBeanList.clear();
            mBeanList.addAll(getIntent().getParcelableArrayListExtra("TopContactsActivity"));
        }
        tv_contacts_title = findViewById(R.id.tv_contacts_title);
        tv_contacts_return = findViewById(R.id.tv_contacts_return);
        tv_contacts_right = findViewById(R.id.tv_contacts_right);
        contacts_return = findViewById(R.id.contacts_return);
        initFragment();
        // A hideIndex of -1 means nothing is hidden on this first show.
        switchFragment(-1, fragmentId);
    }

    private void dataView() {
        // Resets the header for the current page. The right button always starts disabled and grey
        // here, and only a later onClickComplete(true, …) enables it.
        switch (fragmentId) {
            case 0:
                if (TextUtils.isEmpty(contactNumber))
                    tv_contacts_right.setVisibility(View.GONE);
                else
                    tv_contacts_right.setVisibility(View.VISIBLE);
                tv_contacts_right.setEnabled(false);
                tv_contacts_right.setTextColor(getResources().getColor(R.color.ffcccccc));
                contacts_return.setVisibility(View.VISIBLE);
                tv_contacts_return.setVisibility(View.GONE);
                tv_contacts_title.setText(R.string.top_contacts);
                break;
            case 1:
                tv_contacts_right.setVisibility(View.VISIBLE);
                tv_contacts_right.setEnabled(false);
                tv_contacts_right.setTextColor(getResources().getColor(R.color.ffcccccc));
                contacts_return.setVisibility(View.GONE);
                tv_contacts_return.setVisibility(View.VISIBLE);
                tv_contacts_title.setText(R.string.fill_in_information);
                break;
        }

        // The listeners are re-created on every page switch. Each one reads fragmentId when it is
        // clicked, not when it is attached.
        contacts_return.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                finish();
            }
        }));

        tv_contacts_return.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                switchFragment(1, 0);
            }
        }));

        tv_contacts_right.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                if (fragmentId == 0) {
                    mViewContactFragment.getClickContacts(new ViewContactFragment.CallBack() {
                        @Override
                        public void addClickContacts(List<ContactBean> beanList) {
                            Log.e(TAG, "addClickContacts: " + beanList.size());
                            // With contactNumber "3": two chosen contacts open the too-few dialog,
                            // four open the too-many dialog, and exactly three are returned as
                            // RESULT_OK and the activity closes. On page 0 this button is only
                            // made visible when contactNumber is non-empty.
                            if (beanList.size() < Integer.valueOf(contactNumber))
                                TipDialog(false, beanList);
                            else if (beanList.size() > Integer.valueOf(contactNumber))
                                TipDialog(true, beanList);
                            else {
                                Intent intent = new Intent();
                                ArrayList<ContactBean> list = new ArrayList<>();
                                list.addAll(beanList);
                                intent.putParcelableArrayListExtra("TopContactsActivity", list);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                } else {
                    // getlickContacts calls back only after its own checks pass, so the presenter
                    // only receives values that passed them.
                    mAddContactFragment.getlickContacts(new AddContactFragment.CallBack() {
                        @Override
                        public void addClickContacts(String name, String id, String phone) {
                            // With isAdd false, nothing is sent unless a contact to edit is set.
                            if (isAdd)
                                //添加
                                mPresenter.addContacts(id, phone, name);
                            //编辑
                            else if (null != contactBean)
                                mPresenter.editContacts(String.valueOf(contactBean.getUserContactsId()), id, phone, name);
                        }
                    });
                }
            }
        }));
    }

    /**
     * tooMany true means too many: a single OK that only closes. false means too few: "继续添加" keeps
     * selecting, while "确认" returns the shorter list. this.type chooses the wording, overwriting
     * both initial values.
     */
    private void TipDialog(boolean tooMany, List<ContactBean> beanList) {
        String tooManyTip = "被保人数不可超过核载人数，\n请重新选择", tooFewTip = "被保人数小于核载人数，\n是否继续添加？";
        if (this.type == 1) {
            tooManyTip = "被保人数不可超过核载人数，\n请重新选择";
            tooFewTip = "被保人数小于核载人数，\n是否继续添加？";
        } else {
            tooManyTip = "被保人数不可超过拼船人数，\n请重新选择";
            tooFewTip = "被保人数小于拼船人数，\n是否继续添加？";
        }
        TipsDialog mTipDialog = new TipsDialog(this);
        // The too-many dialog has a single button that only dismisses it, so the user must change
        // the selection before anything is returned.
        if (tooMany)
            mTipDialog.setTitle(tooManyTip)
                    .setSingle(true)
                    .setPositive("确定")
                    .setPositiveTextColor(R.color.color_35476B)
                    .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            mTipDialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    });
        else
            mTipDialog.setTitle(tooFewTip)
                    .setPositive("继续添加")
                    .setNegtive("确认")
                    .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            mTipDialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            mTipDialog.dismiss();
                            // Returns the list as chosen, even though it is shorter than the
                            // required count.
                            Intent intent = new Intent();
                            ArrayList<ContactBean> list = new ArrayList<>();
                            list.addAll(beanList);
                            intent.putParcelableArrayListExtra("TopContactsActivity", list);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
        mTipDialog.show();
    }

    /**
     * Starts the screen without extras, so type is -1, contactNumber is null and the selected list
     * is empty.
     */
    public static void startActivity(Context context) {

        Intent intent = new Intent(context, TopContactsActivity.class);

        context.startActivity(intent);

    }


    /**
     * 启动顶部联系人页面
     *
     * @param context   发起页面
     * @param list      已选联系人
     * @param contactNumber 人数
     * @param type      类型
     */
    public static void startActivity(BaseActivity context, List<ContactBean> list, int contactNumber, int type) {

        Intent intent = new Intent(context, TopContactsActivity.class);
        ArrayList<ContactBean> contactList = new ArrayList<>();
        contactList.addAll(list);
        intent.putParcelableArrayListExtra("TopContactsActivity", contactList);
        // The count travels as a string: initView reads it back with getStringExtra, and the right
        // button parses it with Integer.valueOf.
        intent.putExtra(TopContactsActivity.NumberTag, String.valueOf(contactNumber));
        intent.putExtra(TYPE_TOP, type);
        // The result comes back to the caller under the Constants.TopContacts request code, with
        // the list under "TopContactsActivity".
        context.startActivityForResult(intent, Constants.TopContacts);

    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        mViewContactFragment = ViewContactFragment.newInstance();
        mViewContactFragment.setClickEventsContact(this);
        // The form starts with a null contact. Which contact it edits is decided later by the
        // "data" argument that switchFragment sets.
        mAddContactFragment = AddContactFragment.newInstance(null);
        mAddContactFragment.setClickEventsContact(this);
        // The array order defines the page indices used by switchFragment and fragmentId.
        fragments = new BaseFragment[]{mViewContactFragment, mAddContactFragment};
    }


    /**
     * 切换fragment
     *
     * @param hideIndex 隐藏
     * @param showIndex 显示
     */
    private void switchFragment(int hideIndex, int showIndex) {
        // Set first so that the dataView call at the end configures the header for the new page.
        fragmentId = showIndex;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (hideIndex != -1)
            transaction.hide(fragments[hideIndex]);
        // Each fragment is added once and is afterwards only hidden and shown, so its view and
        // field state survive switching.
        if (!fragments[showIndex].isAdded()) {
            transaction.add(R.id.frame_contacts, fragments[showIndex]);
        }
        // A fresh bundle replaces the page's arguments on every switch. The form reads "data" from
        // it when shown, and the list receives the selected contacts and the count only when a
        // count exists.
        Bundle fragmentBundle = new Bundle();
        //在此赋值再继续传
        if (!TextUtils.isEmpty(contactNumber)) {
            fragmentBundle.putParcelableArrayList("param1", mBeanList);
            fragmentBundle.putString("param2", contactNumber);
        }
        fragmentBundle.putParcelable("data", contactBean);
        fragments[showIndex].setArguments(fragmentBundle);
        // commitAllowingStateLoss schedules the transaction rather than running it at once, and it
        // does not throw if the activity's state has already been saved.
        transaction.show(fragments[showIndex]).commitAllowingStateLoss();
        dataView();
    }



    @Override
    public void onClickEvents(int hideIndex, int showIndex) {
        // Clearing the bean makes the form open empty, in add mode.
        contactBean = null;
        switchFragment(hideIndex, showIndex);
    }

    @Override
    public void onClickEvents(int hideIndex, int showIndex, ContactBean bean) {
        contactBean = bean;
        switchFragment(hideIndex, showIndex);
    }

    @Override
    public void onClickComplete(boolean isComplete, boolean isAdd) {
        Log.e(TAG, "onClickComplete: isComplete-->" + isComplete + ",state-->" + isAdd);
        // Stores the mode for the submit branch. Enabling follows the form's length checks, and
        // the text colour mirrors the enabled state.
        this.isAdd = isAdd;
        tv_contacts_right.setEnabled(isComplete);
        tv_contacts_right.setTextColor(isComplete ? getResources().getColor(R.color.fv_text) : getResources().getColor(R.color.ffcccccc));
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onAddContacts(String message) {
        // After a successful add, the form is hidden and the list is shown again. Hiding the form
        // clears its fields.
        switchFragment(1, 0);
    }

    @Override
    public void onEditContacts(String message) {
        // Returns to the list after a successful edit, the same as after an add.
        switchFragment(1, 0);
    }

    @Override
    public void onRemoveContacts(String message) {

    }

    @Override
    public void onListContacts(List<ContactBean> list) {

    }
}
