/*
 * Shows a full-screen coupon dialog that lists either all of the user's coupons or, when a goods
 * id is passed in, only the coupons usable for that goods, price and spec date. onCreate reads the
 * arguments, and onViewCreated binds the views, builds the adapter and starts one of two requests.
 * Both requests refill the shared mCouponBeans list that the adapter renders. Results go back
 * through the onResultData listener: a tapped coupon, a placeholder "no coupon" entry, or a close
 * without a choice. The title and is_no_coupon values are read once when the view is built, so
 * they must be set before the dialog is shown.
 */
package com.zenvatra.yntx.module.ui.coupon;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.module.bean.CouponVo;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.utlis.Position;
import com.tendcloud.dot.DotOnclickListener;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponFragment extends RxDialogFragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back, so both sides must use the same
     * constants.
     */
    private static final String ARG_COUPON_ID = "couponId";
    private static final String ARG_GOODS_ID = "goodsId";
    private static final String ARG_PRICE = "price";
    private static final String ARG_SPEC_DATE = "specDate";
    /**
     * Preselected coupon id, passed to the adapter only on the goods path; onCreate replaces any
     * setCouponId value whenever arguments exist.
     */
    private String mCouponId = "";
    private String title;
    /**
     * Shows or hides the "don't use a coupon" button; defaults to shown, and either request hides
     * it when it returns no coupons.
     */
    private boolean is_no_coupon = true;
    /**
     * An empty or null mGoodsId selects the all-coupons request and keeps the dialog open after a
     * coupon is tapped.
     */
    private String mGoodsId, mPrice, mSpecDate;

    private View mContentView;
    private ImageView head_return;
    private TextView tv_title, tv_no_coupon, tv_coupon_null;

    private CouponAdapter mCouponAdapter;
    /**
     * Backing list shared with CouponAdapter; the requests clear and refill this same instance, so
     * it must never be reassigned.
     */
    private List<CouponBean> mCouponBeans = new ArrayList<>();

    public CouponFragment() {
    }

    /**
     * Puts all four values into the arguments bundle, so, unlike the setter fields, they survive
     * when the fragment is recreated.
     */
    public static CouponFragment newInstance(String couponId, String goodsId, String price, String specDate) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COUPON_ID, couponId);
        args.putString(ARG_GOODS_ID, goodsId);
        args.putString(ARG_PRICE, price);
        args.putString(ARG_SPEC_DATE, specDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments mGoodsId stays null, so initView loads the full coupon list.
     */
    public static CouponFragment newInstance() {
        return new CouponFragment();
    }

    public void setCouponId(String couponId) {
        mCouponId = couponId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIs_no_coupon(boolean is_no_coupon) {
        this.is_no_coupon = is_no_coupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is built, and the dialog is built after
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.couponDialog);
        if (getArguments() != null) {
            mCouponId = getArguments().getString(ARG_COUPON_ID);
            mGoodsId = getArguments().getString(ARG_GOODS_ID);
            mPrice = getArguments().getString(ARG_PRICE);
            mSpecDate = getArguments().getString(ARG_SPEC_DATE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Consumes the back key so the listener hears onReturnClick before the dismiss; any other
        // key returns false and goes through normal handling.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mOnResultData != null) {
                    mOnResultData.onReturnClick();
                }
                this.dismiss();
                return true;
            }
            return false;
        });
        mContentView = inflater.inflate(R.layout.fragment_coupon, container, false);

        return mContentView;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * headView must run before dataView because dataView uses the views it binds; the adapter
     * exists before a request starts, so onSuccess can notify it.
     */
    private void initView() {
        headView();
        dataView();
        RecyclerView recyclerView = mContentView.findViewById(R.id.recycler_coupon);

        mCouponAdapter = new CouponAdapter(getActivity(), mCouponBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mCouponAdapter);
        // A tapped coupon is forwarded only when its CouponVo invalid flag is "Y" and a listener
        // is set; the dialog then closes only in goods mode.
        mCouponAdapter.setmOnResultData(new onResultData() {
            @Override
            public void onReturnValue(CouponBean couponBean) {
                if ("Y".equals(couponBean.getCouponVo().getInvalid())) {
                    if (mOnResultData != null) {
                        mOnResultData.onReturnValue(couponBean);
                        if (!TextUtils.isEmpty(mGoodsId)) {
                            CouponFragment.this.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onReturnClick() {
            }
        });
        // For example, newInstance() leaves mGoodsId null and calls getCoupon, while newInstance
        // with a goods id calls getCouponByGoodsId.
        if (TextUtils.isEmpty(mGoodsId)) {
            getCoupon();
        } else {
            getCouponByGoodsId(mGoodsId, mPrice, mSpecDate);
        }
    }

    public void headView() {
        tv_coupon_null = mContentView.findViewById(R.id.tv_coupon_null);
        head_return = mContentView.findViewById(R.id.head_return);
        tv_title = mContentView.findViewById(R.id.tv_title);
        tv_no_coupon = mContentView.findViewById(R.id.tv_no_coupon);
        // The return button dismisses first and then notifies, the reverse of the back-key order.
        head_return.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponFragment.this.dismiss();
                if (mOnResultData != null) {
                    mOnResultData.onReturnClick();
                }
            }
        }));
        // Builds a placeholder bean with coupon id "-1" and use amount "-1" so the caller can tell
        // "no coupon" apart from a real one; without a listener the click does nothing.
        tv_no_coupon.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponBean couponBean = new CouponBean();
                couponBean.setCouponId("-1");
                CouponVo couponVo = new CouponVo();
                couponVo.setCouponName("不使用优惠券");
                couponVo.setUseAmount("-1");
                couponBean.setCouponVo(couponVo);
                if (mOnResultData != null) {
                    mOnResultData.onReturnValue(couponBean);
                    CouponFragment.this.dismiss();
                }
            }
        }));
    }

    public void dataView() {
        // Falls back to the default title when title was never set or is empty.
        tv_title.setText(TextUtils.isEmpty(title) ? "优惠券" : title);
        tv_no_coupon.setVisibility(is_no_coupon ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-empty result replaces the list, hides the empty text and stores the count on the user;
     * a null or empty result shows the empty text; a failure changes nothing.
     */
    private void getCoupon() {
        RetrofitHelper.getHwxApiService().getCoupon()
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<List<CouponBean>>() {
                    @Override
                    public void onSuccess(List<CouponBean> couponBeans) {
                        if (couponBeans != null && couponBeans.size() != 0) {
                            mCouponBeans.clear();
                            mCouponBeans.addAll(couponBeans);
                            mCouponAdapter.notifyDataSetChanged();
                            tv_coupon_null.setVisibility(View.GONE);
                            // For example, 3 coupons set couponSum to 3; an empty response leaves
                            // the stored sum unchanged.
                            User user = Position.getInstance().getUser();
                            user.setCouponSum(couponBeans.size());
                            Position.getInstance().setUser(user);
                        } else {
                            tv_coupon_null.setVisibility(View.VISIBLE);
                            tv_no_coupon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    /**
     * 根据商品ID查找优惠券
     *
     * @param goodsId  商品ID
     */
    private void getCouponByGoodsId(String goodsId, String goodsSum, String specDate) {
        // Works like getCoupon, but sends the price as goodsSum, sets the preselected id on the
        // adapter before the refresh and leaves the user's coupon count alone.
        RetrofitHelper.getHwxApiService().getCouponByGoodsId(goodsId, goodsSum, specDate)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<List<CouponBean>>() {
                    @Override
                    public void onSuccess(List<CouponBean> couponBeans) {
                        if (couponBeans != null && couponBeans.size() != 0) {
                            mCouponAdapter.setCouponId(mCouponId);
                            mCouponBeans.clear();
                            mCouponBeans.addAll(couponBeans);
                            mCouponAdapter.notifyDataSetChanged();
                            tv_coupon_null.setVisibility(View.GONE);
                        } else {
                            tv_coupon_null.setVisibility(View.VISIBLE);
                            tv_no_coupon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    /**
     * Set by the host; it may be null, and every call site checks it before use.
     */
    private onResultData mOnResultData;

    public void setOnResultData(onResultData resultData) {
        mOnResultData = resultData;
    }

}
