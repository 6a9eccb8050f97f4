/*
 * Base for the app's fragments. onCreateView inflates getLayoutId into rootView and calls init.
 * onUserVisible reports visibility changes from setUserVisibleHint only while the view exists,
 * which isInit tracks.
 */
package com.zenvatra.yntx.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;
import com.zenvatra.yntx.utlis.ToastUtils;

/**
 * 碎片基类：布局、初始化、可见回调
 */
public abstract class BaseFragment extends RxFragment {
    protected View rootView;
    protected Context mContext;
    /**
     * True from init until onDestroyView; it keeps onUserVisible from being called before the view
     * exists.
     */
    private boolean isInit;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        init(savedInstanceState);
        isInit = true;
        // A fragment that was marked visible before its view existed gets onUserVisible(true)
        // here, because the earlier hint found isInit false.
        if (getUserVisibleHint()) onUserVisible(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        isInit = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isInit) onUserVisible(isVisibleToUser);
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * 在 ViewPager 中切换到（或离开）本页时回调，只在 init 之后
     */
    protected void onUserVisible(boolean isVisible) {
    }

    public void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        for (int id : ids) {
            // Only valid after onCreateView, while rootView is set.
            rootView.findViewById(id).setOnClickListener(listener);
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }
}
