/*
 * Shows the signed-in user's avatar, nickname and gender icon, and routes to business management
 * screens. initView reads the user from the Position singleton and closes the screen at once if
 * there is none. Otherwise it binds four views to the shared listener and fills the header. The
 * listener either opens a dialog offering to dial the customer-service number, closes the screen,
 * or starts BusinessAdministrationActivity with a title and a type code that picks the fragment
 * shown there.
 */
package com.zenvatra.yntx.module.ui.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.StatusBarUtils;
import com.zenvatra.yntx.widget.QMUIRadiusImageView;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.tendcloud.dot.DotOnclickListener;

public class BusinessActivity extends BaseActivity {

    private QMUIRadiusImageView my_HeadPortrait;
    private TextView tv_my_name;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_business;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentes(this);
        // The user must be read before dataView runs, because dataView dereferences it without a
        // null check; the early return also skips wiring views on a screen that is already
        // closing.
        user = Position.getInstance().getUser();
        if (user == null) {
            toastException();
            finish();
            return;
        }
        my_HeadPortrait = findViewById(R.id.my_HeadPortrait);
        tv_my_name = findViewById(R.id.tv_my_name);
        // Each id must exist in activity_business, because setOnClickListener calls a method on
        // each found view with no null check.
        setOnClickListener(R.id.head_search, R.id.business_return, R.id.card_business_order, R.id.card_business_boat);
        dataView();
    }

    private void dataView() {
        ImageUtils.loadHead(this, user.getAvatar(), my_HeadPortrait);
        tv_my_name.setText(user.getNickName());
        Drawable drawable = null;
        // Gender "1" gets the male icon and "2" the female icon. Any other value, null included,
        // leaves drawable null, so no icon appears after the name.
        if ("1".equals(user.getGender())) {
            drawable = getResources().getDrawable(R.mipmap.mine_icon_man);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are
            // first set to its minimum size; without this the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else if ("2".equals(user.getGender())) {
            drawable = getResources().getDrawable(R.mipmap.mine_icon_woman);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tv_my_name.setCompoundDrawables(null, null, drawable, null);
    }

    private User user;
    /**
     * Created as a field initializer, so it already exists when initView wires it to the views.
     */
    BaseOnClickListener base = new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            switch (v.getId()) {
                case R.id.head_search:
                    final TipsDialog dialog = new TipsDialog(BusinessActivity.this);
                    dialog.setTitle(getResources().getString(R.string.customerService_phone))
                            .setNegtive("取消")
                            .setPositive("拨打")
                            .setOnClickBottomListener((new TipsDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still has to place the call.
                                    intent.setData(Uri.parse("tel:" + getResources().getString(R.string.customerService_phone)));
                                    startActivity(intent);
                                }

                                @Override
                                public void onNegtiveClick() {
                                    dialog.dismiss();
                                }
                            })).show();
                    break;
                case R.id.business_return:
                    finish();
                    break;
                case R.id.card_business_order://订单管理
                    // BusinessAdministrationActivity shows the fragment at index type - 1, so type
                    // 1 selects StoreOrderFragment and type 2 below selects
                    // ShipManagementFragment.
                    BusinessAdministrationActivity.startActivity(BusinessActivity.this, "订单管理", 1);
                    break;
                case R.id.card_business_boat:
                    BusinessAdministrationActivity.startActivity(BusinessActivity.this, "船只管理", 2);
                    break;
            }
        }
    };

    public void setOnClickListener(@IdRes int... ids) {
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        }
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BusinessActivity.class));
    }

}
