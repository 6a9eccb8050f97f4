/*
 * Builds a configurable confirm dialog. Its title, HTML message, button labels, message size,
 * alignment and accept-button color are set through chained setters before or between shows.
 * dataView pushes those values into the views; it runs from onCreate and again at the end of every
 * show, so changes made after the first show still appear. The buttons only forward clicks to an
 * OnClickBottomListener and never close the dialog themselves.
 */
package com.zenvatra.yntx.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvatra.yntx.R;
import com.tendcloud.dot.DotOnclickListener;

public class TipsDialog extends Dialog {

    private TextView   tips_message;
    private TextView   tips_title;
    private Button     tips_yes;
    private Button     tips_no;
    private View view_hui;
    private String     message;
    private String     title;
    private String     positive;
    private String     negtive;
    /**
     * The defaults are two buttons, a message size of 13 (TextView.setTextSize reads it as sp) and
     * a centered message. positiveTextColor holds a color resource id rather than a color value.
     */
    private boolean    isSingle          = false;
    private int        messageSize       = 13;
    private int        positiveTextColor = R.color.color_007aff;
    private int        gravity           = Gravity.CENTER;

    public TipsDialog(Context context) {
        super(context, R.style.TipsDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_item);
        // Outside taps don't close the dialog, but setCancelable isn't turned off, so back still
        // cancels it.
        setCanceledOnTouchOutside(false);
        initView();
        dataView();
        initEvent();
    }

    private void initView() {
        tips_title = findViewById(R.id.dialog_tips_title);
        tips_message = findViewById(R.id.dialog_tips_message);
        tips_no = findViewById(R.id.dialog_tips_negtive);
        tips_yes = findViewById(R.id.dialog_tips_positive);
        view_hui = findViewById(R.id.view_hui);
    }

    /**
     * An empty or null title or message hides that view, and empty button labels fall back to the
     * built-in defaults. The message goes through Html.fromHtml, so tags in it are rendered rather
     * than shown as text.
     */
    private void dataView() {

        if (!TextUtils.isEmpty(title)) {
            tips_title.setText(title);
            tips_title.setVisibility(View.VISIBLE);
        } else {
            tips_title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tips_message.setVisibility(View.VISIBLE);
            tips_message.setText(Html.fromHtml(message));
        } else {
            tips_message.setVisibility(View.GONE);
        }

        tips_message.setGravity(gravity);
        tips_message.setTextSize(messageSize);

        if (!TextUtils.isEmpty(positive)) {
            tips_yes.setText(positive);
        } else {
            tips_yes.setText("确定");
        }
        if (!TextUtils.isEmpty(negtive)) {
            tips_no.setText(negtive);
        } else {
            tips_no.setText("取消");
        }
        // Single mode hides the negative button and the view_hui view together.
        if (isSingle) {
            view_hui.setVisibility(View.GONE);
            tips_no.setVisibility(View.GONE);
        } else {
            tips_no.setVisibility(View.VISIBLE);
            view_hui.setVisibility(View.VISIBLE);
        }

        // getColor looks up positiveTextColor as a resource id. A raw ARGB value passed to
        // setPositiveTextColor would fail the lookup with Resources.NotFoundException.
        tips_yes.setTextColor(getContext().getResources().getColor(positiveTextColor));
    }

    private void initEvent() {
        tips_yes.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        }));

        tips_no.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        }));
    }

    /**
     * dataView must come after super.show. On the first call super.show runs onCreate, which finds
     * the views; calling dataView earlier would hit null views. On that first call the values are
     * applied twice, which is harmless.
     */
    @Override
    public void show() {
        super.show();
        dataView();
    }

    /**
     * This is read at click time. When it is null, both buttons do nothing.
     */
    public OnClickBottomListener onClickBottomListener;

    public TipsDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * 自定义 监听事件
     */
    public interface OnClickBottomListener {
        /**
         * 点击肯定按钮事件
         */
        void onPositiveClick();

        /**
         * 点击否定按钮事件
         */
        void onNegtiveClick();
    }

    public String getMessage() {
        return message;
    }

    /**
     * Setters only store the value and return this. The value reaches the views on the next show.
     */
    public TipsDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TipsDialog setMessageGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public TipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public TipsDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public TipsDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public TipsDialog setMessageSize(int messageSize) {
        this.messageSize = messageSize;
        return this;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public TipsDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public TipsDialog setPositiveTextColor(int positiveTextColor) {
        this.positiveTextColor = positiveTextColor;
        return this;
    }
}
