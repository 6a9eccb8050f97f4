/*
 * Builds a bottom-anchored order summary panel around a CustomDialog, filling its rows from string
 * fields that callers set before show. show copies those fields into the views, opens the dialog
 * and slides the panel up. The hook registered with setBeforeDismiss slides the panel back down,
 * and myDismiss runs only when that slide ends. The panel height measured after the first layout
 * sets the slide distance for later animations. The confirm button runs the onConfirmPayment
 * callback, if one is set, and then closes the dialog.
 */
package com.zenvatra.yntx.widget.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.utlis.DisplayUtil;
import com.tendcloud.dot.DotOnclickListener;

public class PlaceAnOrderDialog {
    Context context;

    CustomDialog dialog;
    /**
     * view is the inflated root, animView is the panel that slides, and dismissView is a view
     * whose tap closes the dialog.
     */
    View        view,animView,dismissView;

    private Button      but_wrap_order;
    private TextView    tv_cost_type;
    private TextView    tv_cost_price;
    private TextView    tv_discount_name;
    private TextView    tv_discount_content;
    private LinearLayout lay_insurance,lay_cost,lay_discount;
    private TextView     tv_insurance_content;
    private TextView     tv_wrap_price;
    private TextView     tv_wrap_coupon;
    private TextView     tv_placean_detailed;
    /**
     * Holds the panel's measured height in pixels, taken once after the first layout. It stays 0
     * until then, and while it is 0 both animations fall back to a 120 dp distance.
     */
    private int          height = 0;
    /**
     * All display fields start empty, so a row whose key field is never set stays hidden.
     * buttonText alone starts null, which leaves the button's layout text in place.
     */
    private String cost_type             = "";
    private String cost_price            = "";
    private String discount_name         = "";
    private String discount_content      = "";
    private String wrap_price            = "";
    private String wrap_coupon           = "";
    private String insurance_content     = "";
    private String buttonText;

    public PlaceAnOrderDialog(Context context) {

        this.context = context;
        dialog = new CustomDialog(context, R.style.PlaceAnOrderDialog);
        view = LayoutInflater.from(context).inflate(R.layout.item_placeanorder, null);
        initView(view);
        dialog.setContentView(view);
        // The window fills the screen, has a transparent background and no decor padding, and is
        // pinned to the bottom, so the layout alone decides where the panel sits and what shows
        // around it.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public void setOnConfirmPayment(onConfirmPayment onConfirmPayment) {

        this.onConfirmPayment = onConfirmPayment;
    }

    /**
     * This is read only at click time, so it can be set before or after show. When it is null, the
     * confirm button just closes the dialog.
     */
    private PlaceAnOrderDialog.onConfirmPayment onConfirmPayment;

    public interface onConfirmPayment {
        void onConfirmPayment();
    }

    private void initView(View view) {

        animView = view.findViewById(R.id.lay_commodity);
        dismissView = view.findViewById(R.id.v_dimiss);
        but_wrap_order = view.findViewById(R.id.but_wrap_order);
        tv_cost_type = view.findViewById(R.id.tv_cost_type);
        tv_cost_price = view.findViewById(R.id.tv_cost_price);
        tv_discount_name = view.findViewById(R.id.tv_discount_name);
        tv_discount_content = view.findViewById(R.id.tv_discount_content);
        lay_insurance = view.findViewById(R.id.lay_insurance);
        lay_cost = view.findViewById(R.id.lay_cost);
        lay_discount = view.findViewById(R.id.lay_discount);

        tv_insurance_content = view.findViewById(R.id.tv_insurance_content);

        tv_wrap_price = view.findViewById(R.id.tv_wrap_price);
        tv_wrap_coupon = view.findViewById(R.id.tv_wrap_coupon);
        tv_placean_detailed = view.findViewById(R.id.tv_placean_detailed);

        dismissView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        // The hook only starts the slide-down. The window is closed by myDismiss when that
        // animation ends, not here.
        dialog.setBeforeDismiss(new CustomDialog.IBeforeDismiss() {
            @Override
            public void onBeforeDismiss() {
                dismissAnim();
            }
        });
        tv_placean_detailed.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View view) {
                dialog.dismiss();
            }
        }));

        // The callback runs before the dialog starts closing. With no callback set, the button
        // only closes the dialog.
        but_wrap_order.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View view) {
                if (onConfirmPayment != null) {
                    onConfirmPayment.onConfirmPayment();
                }
                dialog.dismiss();
            }
        }));

        // The measured height is read on the first global layout and the listener then removes
        // itself, so height is taken once. If the observer is no longer alive by then, height
        // stays 0 and the 120 dp fallback remains.
        final ViewTreeObserver observer = animView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(this);

                    height = animView.getMeasuredHeight();

                }
            }
        });
    }

    /**
     * Copies the fields into the views each time show runs. A row is hidden when its key field is
     * null or empty; for example, an empty discount_name hides the whole discount row even if
     * discount_content is set. When wrap_price or buttonText is empty, the view keeps whatever
     * text it already has, including a value from an earlier show.
     */
    private void dataView() {

        if (!TextUtils.isEmpty(wrap_price)){
            tv_wrap_price.setText(wrap_price);
        }

        if (TextUtils.isEmpty(wrap_coupon)){
            tv_wrap_coupon.setVisibility(View.GONE);
        }else{
            tv_wrap_coupon.setVisibility(View.VISIBLE);
            tv_wrap_coupon.setText(wrap_coupon);
        }

        if (TextUtils.isEmpty(cost_type)){
            lay_cost.setVisibility(View.GONE);
        }else{
            lay_cost.setVisibility(View.VISIBLE);
            tv_cost_type.setText(cost_type);
            tv_cost_price.setText(cost_price);
        }

        if (TextUtils.isEmpty(discount_name)){
            lay_discount.setVisibility(View.GONE);
        }else{
            lay_discount.setVisibility(View.VISIBLE);
            tv_discount_name.setText(discount_name);
            tv_discount_content.setText(discount_content);
        }

        if (TextUtils.isEmpty(insurance_content)){
            lay_insurance.setVisibility(View.GONE);
        }else{
            lay_insurance.setVisibility(View.VISIBLE);
            // Strike-through is added to the paint's flags, keeping anti-aliasing and the rest.
            tv_insurance_content.getPaint().setFlags(tv_insurance_content.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_insurance_content.setText(insurance_content);
        }

        if (!TextUtils.isEmpty(buttonText)){
            but_wrap_order.setText(buttonText);
        }

    }

    /**
     * dataView must run before the dialog appears so the first frame shows current values. The
     * animation starts after show because animView has to be attached to run it. On the first call
     * height is normally still 0, because layout hasn't happened yet.
     */
    public void show() {

        dataView();
        dialog.show();
        showAnim();
    }

    private void showAnim() {

        // Slides the panel up over 300 ms, starting height pixels below its final place. On a first
        // show height is usually still 0, so the distance is 120 dp.
        TranslateAnimation animation = new TranslateAnimation(0, 0, height == 0 ? DisplayUtil.dip2px(context, 120) : height, 0);
        animation.setDuration(300);
        animView.startAnimation(animation);
    }

    /**
     * Slides the panel down from its place by height pixels, or by 120 dp while height is 0, over
     * 300 ms. onAnimationEnd then calls myDismiss, so the window stays until the slide finishes.
     */
    private void dismissAnim() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height == 0 ? DisplayUtil.dip2px(context, 120) : height);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.myDismiss();
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(300);
        animView.startAnimation(animation);
    }


    /**
     * Setters only store values. Nothing reaches the views until the next show, where a null
     * argument is treated like an empty one.
     */
    public void setCost_type(String cost_type) {
        this.cost_type = cost_type;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public void setDiscount_name(String discount_name) {
        this.discount_name = discount_name;
    }

    public void setDiscount_content(String discount_content) {
        this.discount_content = discount_content;
    }

    /**
     * Returns the stored field, not the text currently in tv_wrap_price.
     */
    public String getWrap_price() {
        return wrap_price;
    }

    public void setWrap_price(String wrap_price) {
        this.wrap_price = wrap_price;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getWrap_coupon() {
        return wrap_coupon;
    }

    public void setInsurance_content(String insurance_content) {
        this.insurance_content = insurance_content;
    }

    public void setWrap_coupon(String wrap_coupon) {
        this.wrap_coupon = wrap_coupon;
    }
}
