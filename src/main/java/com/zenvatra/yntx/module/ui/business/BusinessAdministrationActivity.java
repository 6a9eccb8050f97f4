/*
 * Hosts one of four business fragments, chosen by an integer type in the launch intent. The static
 * startActivity overloads write the title, the type and optionally a shop id under the
 * EXTRA_TITLE, EXTRA_TYPE and ShopId keys, and initView reads them back under the same keys. A
 * missing type closes the screen. Otherwise all four fragments are created, and only the one at
 * index type - 1 is added and shown.
 */
package com.zenvatra.yntx.module.ui.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseFragment;

public class BusinessAdministrationActivity extends BaseActivity {


    private static String EXTRA_TITLE = "title";
    private static String EXTRA_TYPE = "type";
    private static String ShopId = "ShopId";


    private String title;
    private int type;
    private String mShopId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_administration;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        headView();
        statusBar(this);
        if (getIntent() != null) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
            type = getIntent().getIntExtra(EXTRA_TYPE, 0);
            mShopId = getIntent().getStringExtra(ShopId);
        }
        // getIntExtra falls back to 0, so 0 means the type was never supplied.
        if (type == 0) {
            toastException();
            finish();
            return;
        }
        setTitle(title);
        initFragment();
    }

    private BaseFragment[] fragments;

    private StoreOrderFragment storeOrderFragment;
    private ShipManagementFragment shipManagementFragment;
    private ShipImageFragment shipImageFragment;
    private VesselSettingFragment vesselSettingFragment;

    private void initFragment() {
        storeOrderFragment = StoreOrderFragment.newInstance("", "");
        shipManagementFragment = ShipManagementFragment.newInstance("", "");
        shipImageFragment = ShipImageFragment.newInstance(mShopId);
        vesselSettingFragment = VesselSettingFragment.newInstance(mShopId);
        // The array order fixes the type mapping: 1 StoreOrderFragment, 2 ShipManagementFragment,
        // 3 ShipImageFragment, 4 VesselSettingFragment. Type must be 1 to 4, or switchFragment
        // indexes outside the array. For example, the "船只管理" launch with type 2 shows
        // shipManagementFragment.
        fragments = new BaseFragment[]{storeOrderFragment,
                shipManagementFragment, shipImageFragment, vesselSettingFragment};
        switchFragment(type - 1);
    }

    private void switchFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!fragments[index].isAdded()) {
            // The fragment is added only if it is not attached yet, so calling this again for the
            // same index does not add it twice.
            ft.add(R.id.business_view, fragments[index]);
        }
        // commitAllowingStateLoss lets the commit run even after the activity's state was saved,
        // at the cost that the change may be lost if the activity is restored.
        ft.show(fragments[index]).commitAllowingStateLoss();

    }

    public static void startActivity(Context context, String title, int type) {
        Intent intent = new Intent(context, BusinessAdministrationActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Only this overload sets the shop id. After the other overload, mShopId stays null and is
     * passed as null to the image and setting fragments.
     */
    public static void startActivity(Context context, String title, int type, String shopId) {
        Intent intent = new Intent(context, BusinessAdministrationActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(ShopId, shopId);
        context.startActivity(intent);
    }
}
