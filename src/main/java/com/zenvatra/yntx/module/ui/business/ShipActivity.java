/*
 * Shows the details of one ship-shop record, fetched by shop id, and links to the image and
 * vessel-setting screens. startActivity packs a title and shop id into the Intent, and
 * initView(Bundle) reads them back. initView(Bundle) then ends the screen when the title is empty,
 * binds the text views and requests the record. Each reply goes through dataView, which fills
 * every text view from the ShopBean, and onResume requests the record again.
 */
package com.zenvatra.yntx.module.ui.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.ShopBean;
import com.tendcloud.dot.DotOnclickListener;

public class ShipActivity extends BaseActivity {
    /**
     * Intent extra keys written by startActivity and read back in initView(Bundle), so both sides
     * must use the same key.
     */
    private static String EXTRA_TITLE="title";
    private static String ID="shopId";
    /**
     * Both are read from the Intent and passed on unchanged to BusinessAdministrationActivity;
     * shopId also keys each detail request.
     */
    private String title;
    private String shopId;

    private TextView tv_ship_photo_quantity, tv_ship_name, tv_ship_number, tv_ship_character_name, tv_ship_contact_information,
            tv_ship_id_card_no, tv_ship_type, tv_ship_bond, tv_ship_nuclear_loading, tv_ship_place_of_ownership, tv_ship_toilet,
            tv_ship_lounge;


    /**
     * Handles both clickable areas with one listener; the int passed to
     * BusinessAdministrationActivity tells them apart, 3 for the image cell and 4 for the
     * vessel-setting row, with the same title and shop id.
     */
    BaseOnClickListener base = new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            switch (v.getId()) {
                case R.id.ship_image:
                    BusinessAdministrationActivity.startActivity(ShipActivity.this, title, 3, shopId);
                    break;
                case R.id.lay_ship_vessel_setting:
                    BusinessAdministrationActivity.startActivity(ShipActivity.this, title, 4, shopId);
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ship;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        statusBar(this);
        headView();
        if (getIntent() != null) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
            shopId=getIntent().getStringExtra(ID);
        }
        // A missing or empty title ends the screen before any view is bound or any request is
        // made; the return keeps the rest of setup from running on a finishing activity.
        if (TextUtils.isEmpty(title)) {
            toastException();
            finish();
            return;
        }
        setTitle(title);

        // Views must be looked up before the request below, since its reply writes to them through
        // dataView.
        initView();

        findViewById(R.id.ship_image).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        findViewById(R.id.lay_ship_vessel_setting).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
    getQueryShopDetail(shopId);
    }


    private void initView() {
        tv_ship_photo_quantity = findViewById(R.id.tv_ship_photo_quantity);
        tv_ship_name = findViewById(R.id.tv_ship_name);
        tv_ship_number = findViewById(R.id.tv_ship_number);
        tv_ship_character_name = findViewById(R.id.tv_ship_character_name);
        tv_ship_contact_information = findViewById(R.id.tv_ship_contact_information);
        tv_ship_id_card_no = findViewById(R.id.tv_ship_id_card_no);
        tv_ship_type = findViewById(R.id.tv_ship_type);
        tv_ship_bond = findViewById(R.id.tv_ship_bond);
        tv_ship_nuclear_loading = findViewById(R.id.tv_ship_nuclear_loading);
        tv_ship_place_of_ownership = findViewById(R.id.tv_ship_place_of_ownership);
        tv_ship_toilet = findViewById(R.id.tv_ship_toilet);
        tv_ship_lounge = findViewById(R.id.tv_ship_lounge);
    }

    /**
     * Empty or null values become an empty string, so a field from an earlier reply is cleared
     * rather than kept. Image count and load number get a unit only when present: "3" shows as
     * "3张" and "12" as "12人", while an empty image count shows "暂无图片".
     */
    private void dataView(ShopBean bean) {
        if (TextUtils.isEmpty(bean.getImageCount())){
            tv_ship_photo_quantity.setText("暂无图片");
        }else {
            tv_ship_photo_quantity.setText(bean.getImageCount()+"张");
        }

        tv_ship_name.setText(TextUtils.isEmpty(bean.getShopName())?"":bean.getShopName());

        tv_ship_number.setText(TextUtils.isEmpty(bean.getCfle())?"":bean.getCfle());

        tv_ship_character_name.setText(TextUtils.isEmpty(bean.getShopContact())?"":bean.getShopContact());

        tv_ship_contact_information.setText(TextUtils.isEmpty(bean.getShopContactPhone())?"":bean.getShopContactPhone());

        tv_ship_id_card_no.setText(TextUtils.isEmpty(bean.getIdcardNo())?"":bean.getIdcardNo());

        tv_ship_type.setText(TextUtils.isEmpty(bean.getAssetsType())?"":bean.getAssetsType());

        tv_ship_bond.setText(TextUtils.isEmpty(bean.getDeposit())?"":bean.getDeposit());

        tv_ship_nuclear_loading.setText(TextUtils.isEmpty(bean.getLoadNum())?"":bean.getLoadNum()+"人");

        tv_ship_place_of_ownership.setText(TextUtils.isEmpty(bean.getCityName())?"":bean.getCityName());

        // Only the exact string "Y" counts as yes; null, "N", lowercase "y" or anything else shows
        // "无", and the lounge below follows the same rule.
        if ("Y".equals(bean.getToilet())){
            tv_ship_toilet.setText("有");
        }else {
            tv_ship_toilet.setText("无");
        }

        if ("Y".equals(bean.getDrawingRoom())){
            tv_ship_lounge.setText("有");
        }else {
            tv_ship_lounge.setText("无");
        }
    }

    public static void startActivity(Context context,String title,String shopId){
        Intent intent = new Intent(context,ShipActivity.class);
        intent.putExtra(EXTRA_TITLE,title);
        intent.putExtra(ID,shopId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after initView(Bundle) and on every return to the front, so the fields show the
        // server's current values each time the screen is shown.
        getQueryShopDetail(shopId);
    }

    private void getQueryShopDetail(String shopId
    ) {
        // A null bean is ignored and onFailed does nothing, so in either case the fields keep
        // whatever an earlier reply put there.
        RetrofitHelper.getHwxApiService().queryShopDetail(shopId)
                .compose(RxUtil.rxSchedulerHelper(ShipActivity.this))
                .subscribe(new DefaultObserver<ShopBean>() {
                    @Override
                    public void onSuccess(ShopBean bean) {
                        if (bean != null) {
                            dataView(bean);
                        }
                    }
                    @Override
                    public void onFailed() {

                    }
                });
    }
}
