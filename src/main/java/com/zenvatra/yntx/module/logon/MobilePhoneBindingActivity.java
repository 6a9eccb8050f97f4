/*
 * Screen for binding a phone number to a user id passed in the launch intent, signing in with the
 * phone, an SMS code and that id. initView binds the views and wires the code, login and close
 * buttons. operationView then installs text watchers and builds the 60-second countdown timer. The
 * phone watcher and the timer share canRequestCode, so the code button stays disabled while a
 * countdown runs. On a response carrying a certificate, the token and user are stored in Position
 * and both this screen and LogonActivity are closed.
 */
package com.zenvatra.yntx.module.logon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.utlis.ActivityUtils;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.utlis.ToastUtils;
import com.tendcloud.dot.DotOnclickListener;

import java.util.Objects;

public class MobilePhoneBindingActivity extends BaseMvpActivity<LogonPresenter> implements LogonContract.View {
    /**
     * Intent extra key, written by startActivity and read back by initView.
     */
    private static String USERID = "user_id";
    private boolean canRequestCode = true;//倒计时进行中为false
    private AppCompatEditText et_phone, et_VerificationCode;
    private TextView tv_VerificationCode;
    private ImageButton but_logon;
    private CountDownTimer mTimer;
    private String userId;//用于绑定手机号的用户id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_phone_binding;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new LogonPresenter(this);
        mPresenter.attachView(this);
        statusBar(this);//修改顶部状态栏
        if (getIntent()!=null)
            userId = this.getIntent().getStringExtra(USERID);
        // With no user id a toast is shown and setup stops: views are not looked up, no listeners
        // are set and mTimer stays null.
        if (TextUtils.isEmpty(userId)) {
            toastException();
            return;
        }
        but_logon = findViewById(R.id.but_mobile_logon);
        et_phone = findViewById(R.id.et_mobile_phone);
        et_VerificationCode = findViewById(R.id.et_mobile_VerificationCode);
        tv_VerificationCode = findViewById(R.id.tv_mobile_VerificationCode);
        // Both buttons start disabled; the text watchers enable them once the inputs are valid.
        but_logon.setEnabled(false);
        tv_VerificationCode.setEnabled(false);
        tv_VerificationCode.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View view) {
                // mTimer is built by timeView at the end of setup and cleared in onDestroy; a
                // click while it is null only shows a toast.
                if (null != mTimer) {
                    mPresenter.obtainCode(et_phone.getText().toString());
                    // Starts the 60 s countdown. canRequestCode keeps the phone watcher from re-enabling
                    // the button until onFinish.
                    mTimer.start();
                    canRequestCode = false;
                } else {
                    ToastUtils.show("点击无效");
                }
            }
        }));

        but_logon.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View view) {
                // The user id read from the intent goes in as the login's authToken argument.
                mPresenter.login(et_phone.getText().toString(), et_VerificationCode.getText().toString(), userId);
            }
        }));
        findViewById(R.id.iv_delete).setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View view) {
                finish();
            }
        }));

        // Must run after the views are looked up above, since it adds watchers to them and builds
        // the timer.
        operationView();//用户操作界面监听
    }

    /**
     * @Entry: 视图转跳
     * @Return:
     */
    public static void startActivity(Context context, String userid) {
        // Callers launch this screen with the id of the user to bind; initView reads it back under
        // USERID.
        Intent intent = new Intent(context, MobilePhoneBindingActivity.class);
        intent.putExtra(USERID, userid);
        context.startActivity(intent);
    }

    /**
     * @Entry:用户操作界面监听
     * @Return:
     */
    private void operationView() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped as they are typed. For example, a space entered into "1380"
                // gives "138 0", which becomes "1380" with the cursor at start. setText fires this
                // watcher again, but the new text has no space, so it stops after one pass.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    StringBuilder sb = new StringBuilder();
                    //遍历字符串数组
                    for (String part : parts) {
                        sb.append(part);
                    }
                    et_phone.setText(sb.toString());
                    et_phone.setSelection(start);//错误游标（当不是最后一个字符上输入空格时）移到准确的位置
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code button is enabled only for a valid number while no countdown is
                // running.
                if (TextUtlis.isPhone(s.toString()) && canRequestCode) {//手机号有效且未在倒计时
                    tv_VerificationCode.setEnabled(true);
                } else {
                    tv_VerificationCode.setEnabled(false);
                }
                // The login button is rechecked from both fields on every phone edit; the code
                // watcher below does the same on code edits.
                getLogonState(Objects.requireNonNull(et_phone.getText()).toString(), Objects.requireNonNull(et_VerificationCode.getText()).toString());
            }
        });

        et_VerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getLogonState(Objects.requireNonNull(et_phone.getText()).toString(), Objects.requireNonNull(et_VerificationCode.getText()).toString());
            }
        });
        // Builds mTimer after the watchers; the code button's click handler relies on it being
        // non-null.
        timeView();
    }

    /**
     * @Entry: 判断登录按钮状态
     * @Return:
     */
    private void getLogonState(String phone, String code) {
        // Login needs a valid phone and a code of at least four characters; for example "123"
        // keeps the button disabled and "1234" enables it.
        if (TextUtlis.isPhone(phone) && code.length() > 3) {
            but_logon.setEnabled(true);
        } else {
            but_logon.setEnabled(false);
        }
    }

    /**
     * @Entry:计时器
     * @Return:
     */
    private void timeView() {
        // Counts down 60 000 ms in 1 000 ms ticks; the code button starts it, and it can be
        // started again after onFinish.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long milLeft) {
                tv_VerificationCode.setEnabled(false);
                // Shows whole seconds left by integer division; for example 59 400 ms left
                // displays 59.
                tv_VerificationCode.setText("已发送" + milLeft / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                canRequestCode = true;
                // Re-enabled only while the phone field holds a valid number.
                tv_VerificationCode.setEnabled(TextUtlis.isPhone(et_phone.getText().toString()));
                tv_VerificationCode.setText("获取验证码");
            }
        };
    }

    /**
     * @Entry:销毁
     * @Return:
     */
    @Override
    protected void onDestroy() {
        // Cancelled before the activity is destroyed so onTick and onFinish no longer touch views.
        // Resetting canRequestCode matches onFinish.
        if (mTimer != null) {
            canRequestCode = true;
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     * @Entry: 手机号绑定成功后结果处理
     * @Return:
     */
    @Override
    public void onSuccess(final User response) {
        // Only a response carrying a certificate completes binding; otherwise nothing happens and
        // the screen stays open.
        if (!TextUtils.isEmpty(response.getCertificate())){
            // After a 100 ms delay the certificate is saved as the token, the user is stored, and
            // both LogonActivity and this screen are finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Position.getInstance().setToken(response.getCertificate());
                    Position.getInstance().setUser(response);
                    ActivityUtils.getInstance().finishActivity(LogonActivity.class);
                    finish();
                }
            }, 100);
        }
    }

    /**
     * The returned code is not filled in; login sends whatever is typed into the code field.
     */
    @Override
    public void onCode(String code) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
