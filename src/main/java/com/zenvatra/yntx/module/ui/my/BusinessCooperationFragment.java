/*
 * An empty fragment that only inflates the business cooperation layout. It has no arguments, data
 * or listeners.
 */
package com.zenvatra.yntx.module.ui.my;

import android.os.Bundle;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseFragment;

public class BusinessCooperationFragment extends BaseFragment  {

    /**
     * Arguments are set to an empty bundle, so getArguments returns non-null.
     */
    public static BusinessCooperationFragment newInstance() {
        BusinessCooperationFragment fragment = new BusinessCooperationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business_cooperation;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

}
