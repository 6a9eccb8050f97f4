/*
 * Edits one time-priced entry: whether it is on sale, its price and, when priced per person, its
 * stock. A fragment launches it for result with request code 106, passing the entry and a per-boat
 * flag. initView reads these, dataView fills the views from the entry, and clickView wires the
 * stock counter. On submit, addEditTimePrice rejects an unchanged form, asks for confirmation
 * through addTipe, or sends at once. getEditTimePrice posts the fields as a map and closes the
 * screen with result 106 on success.
 */
package com.zenvatra.yntx.module.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.TimePriceVoList;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.tendcloud.dot.DotOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import java.util.HashMap;
import java.util.Map;

public class PriceSttingActivity extends BaseActivity {

    private static final String ARG_TIME_PRICE = "param1";
    private static final String ARG_PER_BOAT = "param2";

    /**
     * The entry being edited, read from the launch intent; every request takes its goods id, date
     * and time-price id from it.
     */
    private TimePriceVoList priceVoList;

    private int maxStock;//最大库存
    private int modifyStock;//修改后库存
    String originalStock;//原始库存
    private boolean isPerBoat;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_price_stting;
    }

    private Switch switch_price;//是否出售
    private TextView tv_spellboat_place_number;//数量
    private EditText editText_price;//新的价格
    private TextView tv_price_company;
    private LinearLayout lay_price_stock;//显示数量视图
    private LinearLayout lay_spell;
    private ImageView iv_spellboat_place_add;
    private View view_stock;

    @Override
    protected void initView(Bundle savedInstanceState) {
        statusBar(this);
        if (getIntent() != null) {
            // ARG_TIME_PRICE carries the entry. ARG_PER_BOAT true means pricing per boat: the stock
            // counter is hidden and loadNum is sent as stock.
            priceVoList = (TimePriceVoList) getIntent().getSerializableExtra(ARG_TIME_PRICE);
            isPerBoat = getIntent().getBooleanExtra(ARG_PER_BOAT, false);
        }
        if (priceVoList == null) {
            toastException();
            finish();
            return;
        }

        // loadNum is a string and must parse as a decimal integer, or Integer.valueOf throws. It
        // caps the stock counter.
        maxStock = Integer.valueOf(priceVoList.getLoadNum());
        // dataView replaces this with the parsed originalStock before any click can use it.
        modifyStock = priceVoList.getStock();
        view_stock = findViewById(R.id.view_stock);

        switch_price = findViewById(R.id.switch_price);
        tv_spellboat_place_number = findViewById(R.id.tv_spellboat_place_number);

        editText_price = findViewById(R.id.editText_price);
        tv_price_company = findViewById(R.id.tv_price_company);
        lay_price_stock = findViewById(R.id.lay_price_stock);
        iv_spellboat_place_add = findViewById(R.id.iv_spellboat_place_add);
        lay_spell = findViewById(R.id.lay_spell);

        findViewById(R.id.tv_cancel).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        findViewById(R.id.but_price_setting).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        dataView();
        clickView();
    }

    /**
     * The original price as text. It is the hint in the price field and the fallback when the
     * field is left empty.
     */
    private String price;

    BaseOnClickListener base = new BaseOnClickListener() {

        @Override
        protected void onDelayClick(View v) {
            switch (v.getId()) {
                case R.id.but_price_setting:
                    addEditTimePrice();
                    break;
                case R.id.tv_cancel:
                    Intent cancel = new Intent(PriceSttingActivity.this, BusinessAdministrationActivity.class);
                    // Cancel returns the same code 106 as a successful save, so the caller cannot
                    // tell them apart by result code alone.
                    setResult(106, cancel);
                    finish();
                    break;
            }
        }
    };

    private void dataView() {
        price = String.valueOf(priceVoList.getPrice());
        // A positive stock is kept; otherwise the counter starts at full capacity. For example,
        // stock 0 with loadNum "8" gives originalStock "8", and the counter shows 8.
        if (priceVoList.getStock() > 0) {
            originalStock = String.valueOf(priceVoList.getStock());
        } else {
            originalStock = priceVoList.getLoadNum();
        }
        modifyStock = Integer.valueOf(originalStock);
        tv_spellboat_place_number.setText(originalStock);
        editText_price.setHint(price);

        // The switch starts on only when the entry is on sale and its stock status is "onsale";
        // any other combination starts off, with the stock row hidden.
        if ("Y".equals(priceVoList.getOnsaleFlag())) {
            if ("onsale".equals(priceVoList.getStockStatus())) {
                switch_price.setText("接客中");
                switch_price.setChecked(true);
                lay_spell.setVisibility(View.VISIBLE);
            } else {
                switch_price.setChecked(false);
                switch_price.setText("休息中");
                lay_spell.setVisibility(View.GONE);
            }
        } else {
            switch_price.setChecked(false);
            switch_price.setText("休息中");
            lay_spell.setVisibility(View.GONE);
        }
        if (isPerBoat) {
            view_stock.setVisibility(View.GONE);
            lay_price_stock.setVisibility(View.GONE);
            tv_price_company.setText("单位：船");
        } else {
            view_stock.setVisibility(View.VISIBLE);
            lay_price_stock.setVisibility(View.VISIBLE);
            tv_price_company.setText("单位：人");
        }
        // The listener is installed after the initial setChecked calls, so setting the starting
        // state does not trigger it. From here on, toggling updates the label and shows or hides
        // the stock row.
        switch_price.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switch_price.setText("接客中");
                    lay_spell.setVisibility(View.VISIBLE);
                } else {
                    switch_price.setText("休息中");
                    lay_spell.setVisibility(View.GONE);
                }
            }
        }));
    }

    private void clickView() {
        findViewById(R.id.iv_spellboat_place_reduce).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter never drops below 1. Lowering it restores the add icon, which may
                // have been greyed at the cap.
                if (modifyStock > 1) {
                    modifyStock = modifyStock - 1;
                    tv_spellboat_place_number.setText(modifyStock + "");
                    iv_spellboat_place_add.setImageResource(R.mipmap.icon_spell_add);
                }
            }
        }));
        iv_spellboat_place_add.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter never exceeds maxStock. With maxStock 8 and the counter at 8, a tap
                // leaves it at 8, shows a toast and greys the add icon.
                if (modifyStock < maxStock) {
                    modifyStock = modifyStock + 1;
                    tv_spellboat_place_number.setText(modifyStock + "");
                } else {
                    showToast("超过当前最大库存");
                    iv_spellboat_place_add.setImageResource(R.mipmap.home_icon_add_dis);
                }
            }
        }));
    }

    private void addEditTimePrice() {
        // Nothing counts as changed when the switch is as dataView set it (on only for onsaleFlag
        // "Y" with stockStatus "onsale"), the price field is empty and the counter text still
        // equals originalStock.
        if (("Y".equals(priceVoList.getOnsaleFlag()) && "onsale".equals(priceVoList.getStockStatus())) == switch_price.isChecked() &&
                TextUtils.isEmpty(editText_price.getText().toString()) &&
                tv_spellboat_place_number.getText().toString().equals(originalStock)) {
            showToast("暂无信息更改");
            return;
        }
        // Only when the switch is on does the user confirm a price: the typed one, or the original
        // if the field is empty. When it is off, the request goes out at once with the original
        // price, and any typed price is ignored.
        if (switch_price.isChecked()) {
            if (TextUtils.isEmpty(editText_price.getText().toString())) {
                addTipe(price);
            } else {
                addTipe(editText_price.getText().toString());
            }
        } else {
            getEditTimePrice(priceVoList.getGoodsId(),
                    switch_price.isChecked() ? "Y" : "N",
                    price,
                    priceVoList.getSpecDate(),
                    isPerBoat ? String.valueOf(maxStock) : tv_spellboat_place_number.getText().toString(),
                    priceVoList.getTimesPriceId());
        }
    }

    private void addTipe(final String prices) {
        // The dialog title shows the exact price that will be sent, so the user confirms that
        // value.
        String tip = "您输入的价格为¥" + prices + "\n确认保存更改？";
        final TipsDialog dialog = new TipsDialog(PriceSttingActivity.this);
        dialog.setTitle(tip).setNegtive("取消").setPositive("确定").setOnClickBottomListener((new TipsDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                getEditTimePrice(priceVoList.getGoodsId(),
                        switch_price.isChecked() ? "Y" : "N",
                        prices,
                        priceVoList.getSpecDate(),
                        isPerBoat ? String.valueOf(maxStock) : tv_spellboat_place_number.getText().toString(),
                        priceVoList.getTimesPriceId());
                // The request is asynchronous, so the dialog closes as soon as the request is
                // sent; the activity finishes later, from onSuccess.
                dialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        })).show();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before the activity finishes, or it is dropped
        Intent intent = new Intent(PriceSttingActivity.this, BusinessAdministrationActivity.class);
        // Back returns the same code 106 as cancel and a successful save.
        setResult(106, intent);
        super.onBackPressed();
        finish();
    }

    private void getEditTimePrice(String goodsId, String onsaleFlag, String price, String specDate, String stock, String timesPriceId) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("onsaleFlag", onsaleFlag);
        map.put("price", price);
        map.put("specDate", specDate);
        map.put("stock", stock);
        // timePriceId is sent only when the entry carries a non-empty id; the key name differs
        // from the parameter name.
        if (!TextUtils.isEmpty(timesPriceId)) {
            map.put("timePriceId", timesPriceId);
        }

        RetrofitHelper.getHwxApiService()
                .getEditTimePrice(map)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // On success the screen returns code 106 to the launching fragment and
                        // closes.
                        PriceSttingActivity.this.showToast("更改已启用");
                        Intent intent = new Intent(PriceSttingActivity.this, BusinessAdministrationActivity.class);
                        PriceSttingActivity.this.setResult(106, intent);
                        PriceSttingActivity.this.finish();
                    }

                    @Override
                    public void onFailed() {
                        // On failure the screen stays open with the user's input intact, so the
                        // save can be tried again.
                        PriceSttingActivity.this.showToast("修改失败，请重试");
                    }
                });
    }

    /**
     * Calling startActivityForResult on the fragment sends the result to that fragment's
     * onActivityResult, and request code 106 matches the result code set on exit. The entry is
     * read back with getSerializableExtra, so it must be Serializable.
     */
    public static void startActivity(Fragment fragment, TimePriceVoList priceVoList, boolean isPerBoat) {
        Intent intent = new Intent(fragment.getActivity(), PriceSttingActivity.class);
        intent.putExtra(ARG_TIME_PRICE, priceVoList);
        intent.putExtra(ARG_PER_BOAT, isPerBoat);
        fragment.startActivityForResult(intent, 106);
    }
}
