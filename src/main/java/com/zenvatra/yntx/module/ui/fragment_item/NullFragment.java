/*
 * Full-screen dialog for an empty-data state, with a title, a tip, an image and a return button.
 * The setters must be called before the view is built: onCreateView binds the views, and
 * onViewCreated fills them only from non-empty values. The back key and the return button both
 * notify onClickNull and then dismiss.
 */
package com.zenvatra.yntx.module.ui.fragment_item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.tendcloud.dot.DotOnclickListener;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import java.util.Objects;

/**
 * 空数据提示页面
 */
public class NullFragment extends RxDialogFragment {

    /**
     * Optional contents: a null or empty title or tip, or a resId of 0, keeps what the layout
     * shows.
     */
    private String title, tip;
    @DrawableRes
    private int resId;

    private TextView tv_title, tv_null_tip;
    private ImageView head_return, iv_null_tip;

    public static NullFragment newInstance() {
        return new NullFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate, still ahead of building the dialog.
        setStyle(STYLE_NORMAL, R.style.couponDialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireNonNull throws at once when no dialog exists, for example when the fragment is
        // not shown as a dialog; the back key notifies, dismisses and is consumed.
        Objects.requireNonNull(getDialog()).setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (onClickNull != null) {
                    onClickNull.onClickNull();
                }
                this.dismiss();
                return true;
            }
            return false;
        });

        View view = inflater.inflate(R.layout.fragment_null, container, false);
        return initView(view);
    }

    private View initView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        head_return = view.findViewById(R.id.head_return);
        tv_null_tip = view.findViewById(R.id.tv_null_tip);
        iv_null_tip = view.findViewById(R.id.iv_null_tip);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataView();
    }

    private void dataView() {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // Same result as the back key: notify the listener if one is set, then dismiss.
        head_return.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                if (onClickNull != null) {
                    onClickNull.onClickNull();
                }
                NullFragment.this.dismiss();
            }
        }));
        if (!TextUtils.isEmpty(tip)) {
            tv_null_tip.setText(tip);
        }
        // 0 is never a valid resource id, so it marks "no image set".
        if (resId != 0) {
            iv_null_tip.setImageResource(resId);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Optional listener; both call sites check it for null.
     */
    private onClickNull onClickNull;

    public void setOnClickNull(onClickNull onClickNull) {
        this.onClickNull = onClickNull;
    }

    public interface onClickNull {
        void onClickNull();
    }
}
