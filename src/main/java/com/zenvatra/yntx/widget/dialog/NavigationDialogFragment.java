/*
 * Bottom dialog offering three map apps for navigating to a location passed to newInstance. The
 * location travels as a Serializable argument, is read back in onCreate, and is handed to the
 * matching NavigationUtils guide call when a map button is tapped. Map buttons leave the dialog
 * open; only the cancel button closes it.
 */
package com.zenvatra.yntx.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.utlis.LocationUtils;
import com.zenvatra.yntx.utlis.NavigationUtils;
import com.tendcloud.dot.DotOnclickListener;

import java.util.Objects;

/**
 * 跳转导航界面
 */
public class NavigationDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARG_LOCATION = "param1";

    private LocationUtils mLocation;
    private Context mContext;
    private View mView;
    private Button but_tencent_map;
    private Button but_gould_map;
    private Button but_baidu_map;

    /**
     * Only the implicit no-arg constructor exists, which the fragment framework uses on
     * recreation. The location survives recreation through the arguments bundle.
     */
    public static NavigationDialogFragment newInstance(LocationUtils location) {
        NavigationDialogFragment fragment = new NavigationDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LOCATION, location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach( @NonNull Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLocation = (LocationUtils) getArguments().getSerializable(ARG_LOCATION);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mContext != null) {
            Dialog dialog = new Dialog(mContext,R.style.ShareDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mView = View.inflate(mContext, R.layout.fragment_navigation_dialog, null);
            dataView();
            dialog.setContentView(mView);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            // requireNonNull throws a NullPointerException if the dialog has no window.
            WindowManager.LayoutParams attrs = Objects.requireNonNull(window).getAttributes();
            attrs.gravity = Gravity.BOTTOM;
            attrs.width = LinearLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
            // Runs after inflation because it looks each id up in mView. The cancel button needs
            // no field, since it is only wired and never relabelled.
            setOnClickListener(this,R.id.but_tencent_map,R.id.but_gould_map,R.id.but_baidu_map,R.id.but_navigation_cancel);
            return dialog;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    /**
     * Labels are set in code, replacing whatever text the layout gives these buttons.
     */
    private void dataView() {
        but_tencent_map = mView.findViewById(R.id.but_tencent_map);
        but_gould_map = mView.findViewById(R.id.but_gould_map);
        but_baidu_map = mView.findViewById(R.id.but_baidu_map);
        but_baidu_map.setText("百度地图");
        but_gould_map.setText("高德地图");
        but_tencent_map.setText("腾讯地图");
    }

    /**
     * Every id must exist in mView, since findViewById's result is used directly. Each view gets
     * its own DotOnclickListener wrapper around the same listener.
     */
    private void setOnClickListener(View.OnClickListener onClickListener,@IdRes int... ids){
        for (int id : ids) mView.findViewById(id).setOnClickListener(DotOnclickListener.getDotOnclickListener(onClickListener));
    }

    @Override
    public void onClick(View v) {
        // Each map case passes the host context and the stored location, which is null if no
        // arguments were set.
        switch (v.getId()){
            case R.id.but_baidu_map:
                NavigationUtils.baiduGuide(mContext,mLocation);
                break;
            case R.id.but_gould_map:
                NavigationUtils.gaodeGuide(mContext,mLocation);
                break;
            case R.id.but_navigation_cancel:
                dismiss();
                break;
            case R.id.but_tencent_map:
                NavigationUtils.tencentGuide(mContext,mLocation);
                break;
        }
    }
}
