/*
 * Bottom dialog showing a title and the phone number passed to newInstance, with no buttons wired;
 * it closes on a touch outside the window. The number goes through the arguments bundle, is read
 * in onCreate, and is written into the phone_name view when onCreateDialog builds the dialog.
 */
package com.zenvatra.yntx.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenvatra.yntx.R;

/**
 * 手机号更改
 */
public class PhoneModifyFragment extends DialogFragment {
    private static final String ARG_PHONE = "param1";

    /**
     * Starts empty, but onCreate replaces it with the argument whenever arguments exist, so a
     * missing key yields null rather than the empty string.
     */
    private String phone = "";
    private Context mContext;
    private View mView;

    public static PhoneModifyFragment newInstance(String phone) {
        PhoneModifyFragment fragment = new PhoneModifyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phone = getArguments().getString(ARG_PHONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Without this context, onCreateDialog falls back to the framework's default dialog and
        // the number is not shown.
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mContext != null) {
            Dialog dialog = new Dialog(mContext, R.style.ShareDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mView = View.inflate(mContext, R.layout.fragment_phone_modify, null);
            TextView tv_title = mView.findViewById(R.id.tv_title);
            tv_title.setText("手机号更改");
            TextView tv_phone_name = mView.findViewById(R.id.phone_name);
            tv_phone_name.setText(phone);
            dialog.setContentView(mView);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.gravity = Gravity.BOTTOM;
            attrs.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Same bottom, full-width placement as the other dialogs in this package.
            window.setAttributes(attrs);
            return dialog;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

}
