/*
 * Bottom dialog for editing the signed-in user's nickname. onAttach reads the current user from
 * the Position singleton, and onCreateDialog prefills the text field with its nickname and turns
 * the header into a cancel link. The submit button validates the input, then sends it to the
 * profile update API. On success the cached user in Position is updated, the listener receives the
 * new name and the dialog closes. Failed validation shows the tip view and a toast; a failed
 * request only shows a toast.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.ToastUtils;
import com.tendcloud.dot.DotOnclickListener;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 */
public class EditorNicknameFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Context mContext;
    private View mView;
    private EditText et_editor_nickname;
    private TextView tv_editor_tip;
    private User user;
    private RxAppCompatActivity subscribe;
    OnClickBottomListener onClickBottomListener;

    public EditorNicknameFragment() {
    }

    public static EditorNicknameFragment newInstance(String param1, String param2) {
        EditorNicknameFragment fragment = new EditorNicknameFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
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
    public void onAttach( @NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Read here so that onCreateDialog can prefill the field with the current nickname.
        user = Position.getInstance().getUser();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mContext != null) {
            Dialog dialog = new Dialog(mContext,R.style.ShareDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mView = View.inflate(mContext, R.layout.fragment_editor_nickname, null);
            et_editor_nickname=mView.findViewById(R.id.et_editor_nickname);
            et_editor_nickname.setText(user.getNickName());
            tv_editor_tip=mView.findViewById(R.id.tv_editor_tip);
            // The shared header's tv_head_return becomes a visible 取消 link wired to the same
            // listener, and head_return is hidden.
            TextView tv_cancel = mView.findViewById(R.id.tv_head_return);
            tv_cancel.setText("取消");
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
            mView.findViewById(R.id.head_return).setVisibility(View.GONE);
            TextView tv_title=mView.findViewById(R.id.tv_title);
            tv_title.setText("编辑昵称");
            mView.findViewById(R.id.but_editor_nickname).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
            dialog.setContentView(mView);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.gravity = Gravity.BOTTOM;
            attrs.width = LinearLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
            return dialog;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    private BaseOnClickListener base=new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            switch (v.getId()) {
                case R.id.tv_head_return:
                    dismiss();
                    break;
                case R.id.but_editor_nickname: {
                    // The checks run in order and stop at the first failure: empty, then length
                    // outside 2..11, then any plain space. For example, "a" fails the length
                    // check, "ab" passes it, and "a b" (length 3) is rejected for the space.
                    // Length is counted in UTF-16 chars, so a character outside the Basic
                    // Multilingual Plane counts as two. Tabs and other whitespace are not
                    // rejected.
                    String nickname = et_editor_nickname.getText().toString();
                    if (TextUtils.isEmpty(nickname)) {
                        tv_editor_tip.setVisibility(View.VISIBLE);
                        ToastUtils.show("昵称不能为空");
                    } else if (nickname.length() < 2 || nickname.length() > 11) {
                        tv_editor_tip.setVisibility(View.VISIBLE);
                        ToastUtils.show("昵称不能小于2或大于11位");
                    } else if (nickname.contains(" ")) {
                        tv_editor_tip.setVisibility(View.VISIBLE);
                        ToastUtils.show("昵称不能有空格");
                    } else {
                        // Hides the tip again after an earlier failed attempt, before the request
                        // goes out.
                        tv_editor_tip.setVisibility(View.INVISIBLE);
                        modifyNickname(nickname);
                    }
                }
                break;
            }
        }
    };

    private void modifyNickname(final String name) {
        // The update body carries only the nickName key.
        Map<String,String> map=new HashMap<>();
        map.put("nickName",name);
        // The cast requires the host context to be an RxAppCompatActivity; otherwise a
        // ClassCastException is thrown before the request starts. The activity is handed to
        // RxUtil's scheduler helper along with the request.
        RetrofitHelper.getHwxApiService().upDate(map)
                .compose(RxUtil.rxSchedulerHelper((RxAppCompatActivity)mContext))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.show("昵称修改成功");
                        // Updates the cached user in place and stores it back, so later
                        // Position.getUser calls see the new nickname without another request.
                        User user = Position.getInstance().getUser();
                        user.setNickName(name);
                        Position.getInstance().setUser(user);
                        if (onClickBottomListener!=null)onClickBottomListener.onModifyNickname(name);
                        dismiss();
                    }

                    @Override
                    public void onFailed() {
                        // The dialog stays open on failure, keeping the typed name for a retry.
                        ToastUtils.show("昵称修改失败");
                    }
                });
    }

    /**
     * Called with the new name only after the server accepts it and the cache has been updated.
     */
    public interface OnClickBottomListener {
        void onModifyNickname(String name);
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }
}
