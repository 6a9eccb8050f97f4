/*
 * Shows the app's fixed version text and three tappable rows. Two of them open the privacy policy
 * and the license agreement in a web view, and the third asks the server whether this is the
 * latest version and shows a toast with the answer. One delayed-click listener, shared by all
 * three rows, branches on the tapped view's id.
 */
package com.zenvatra.yntx.module.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.ui.WebViewActivity;
import com.tendcloud.dot.DotOnclickListener;

public class AboutFragment extends BaseFragment {

    /**
     * Shared by every row, so each new row needs its own case here as well as an entry in the id
     * list passed from init.
     */
    private BaseOnClickListener base = new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            switch (v.getId()) {
                case R.id.lay_privacy_policy:
                    WebViewActivity.startActivity(getActivity(), "隐私政策", "https://app.travelapp.example/privacy/privacy.html");
                    break;
                case R.id.lay_licenseAndService:
                    WebViewActivity.startActivity(getActivity(), "软件许可与服务协议", "https://app.travelapp.example/privacy/licenseGrantAgreement.html");
                    break;
                case R.id.lay_check_update:
                    isLastestVersion();
                    break;
            }
        }
    };

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        TextView tv_about_version = rootView.findViewById(R.id.tv_about_version);
        TextView tv_about_edition = rootView.findViewById(R.id.tv_about_edition);

        tv_about_version.setText("版本信息：V1.0.0");
        tv_about_edition.setText("V1.0.0");

        // Listeners are attached only after rootView is inflated, because setOnClickListener looks
        // the ids up in it.
        setOnClickListener(R.id.lay_privacy_policy, R.id.lay_licenseAndService, R.id.lay_check_update);
    }

    /**
     * Each id must exist in rootView. The same base listener is wrapped for each view.
     */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        }
    }

    //判断是否最新版
    private void isLastestVersion() {
        // Sends the fixed argument "1". True shows the up-to-date toast and false shows the update
        // prompt. A failed request shows nothing.
        RetrofitHelper.getHwxApiService()
                .isLastestVersion(String.valueOf(1))
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean lastestVersion) {
                        if (lastestVersion) {
                            showToast("当前为最新版");
                        } else {
                            showToast("有新的版本、请前往应用市场更新");
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

}
