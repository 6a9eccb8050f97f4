/*
 * Shows a full-width dialog pinned to the bottom of the screen with a title, two option rows and a
 * close button. Callers set the texts through the setters and register a listener, then call show.
 * Both show overloads and onCreateDialog push the stored texts into the views through dataView,
 * which skips views that are not inflated yet. A tap on option one or two reports 1 or 2 to the
 * listener and closes the dialog, while the close button only closes it. Without a host context
 * from onAttach, the framework's default dialog is used instead.
 */
package com.zenvatra.yntx.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.tendcloud.dot.DotOnclickListener;

/**
 * 底部弹窗
 */
public class BottomDialogFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Context mContext;
    private View mView;
    private TextView tv_title;
    private TextView tv_one;
    private TextView tv_tow;
    OnClickBottomListener onClickBottomListener;
    private String title;
    private String one;
    private String tow;

    /**
     * All three clickable views share this listener, each wrapped by DotOnclickListener in
     * initView. An option tap with no listener registered neither reports nor dismisses, so the
     * dialog stays open.
     */
    BaseOnClickListener base=new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            switch (v.getId()){
                case R.id.bottom_button:
                    dismiss();
                    break;
                case R.id.bottom_tv_one:
                    if (onClickBottomListener!=null){
                        onClickBottomListener.onContentClick(1);
                        dismiss();
                    }
                    break;
                case R.id.bottom_tv_tow:
                    if (onClickBottomListener!=null){
                        onClickBottomListener.onContentClick(2);
                        dismiss();
                    }
                    break;
            }
        }
    };

    public BottomDialogFragment() {
    }

    /**
     * Creates a new instance of this fragment with empty arguments.
     *
     * @return A new instance of fragment BottomDialogFragment.
     */
    public static BottomDialogFragment newInstance() {
        BottomDialogFragment fragment = new BottomDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for onCreateDialog, which builds the custom dialog only when this is non-null.
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mContext != null) {
            Dialog dialog = new Dialog(mContext,R.style.ShareDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The view is inflated fresh on every dialog creation. initView has to run before
            // dataView, because dataView writes into the TextView fields that initView fills.
            mView = View.inflate(mContext, R.layout.fragment_bottom_dialog, null);
            initView();
            dataView();
            dialog.setContentView(mView);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Bottom gravity plus MATCH_PARENT width makes the window span the screen's width
            // along its lower edge.
            attrs.gravity = Gravity.BOTTOM;
            attrs.width = LinearLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
            return dialog;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    private void initView() {
        tv_title=mView.findViewById(R.id.bottom_title);
        tv_one=mView.findViewById(R.id.bottom_tv_one);
        tv_tow=mView.findViewById(R.id.bottom_tv_tow);
        tv_one.setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        tv_tow.setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        mView.findViewById(R.id.bottom_button).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
    }

    /**
     * Only non-empty texts are applied, so a null or empty title or option keeps whatever text the
     * layout defines. The null checks cover calls from show made before onCreateDialog has found
     * the views.
     */
    private void dataView() {
        if (!TextUtils.isEmpty(title)&&tv_title!=null)tv_title.setText(title);
        if (!TextUtils.isEmpty(one)&&tv_one!=null)tv_one.setText(one);
        if (!TextUtils.isEmpty(tow)&&tv_tow!=null)tv_tow.setText(tow);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // On a first show the views are not inflated yet, so this call changes nothing and the
        // texts are applied later in onCreateDialog.
        dataView();
        return super.show(transaction, tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        dataView();
        super.show(manager, tag);
    }

    /**
     * option is 1 for the first option and 2 for the second.
     */
    public interface OnClickBottomListener {
        void onContentClick(int option);
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The setters only store the value. The text reaches the screen at the next show or dialog
     * creation, not while the dialog is already visible.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public String getTow() {
        return tow;
    }

    public void setTow(String tow) {
        this.tow = tow;
    }
}
