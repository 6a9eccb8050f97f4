/*
 * Shows a boat-charter product detail screen in one of two modes, chosen by the launch intent's
 * type extra: 1 loads an ordinary goods detail and 2 loads a flash-sale (ms) detail. initView
 * reads the extras, binds the views and asks GoodsDetailsPresenter for data. The presenter answers
 * through onGoodsDetail or onMsGoodsDetail, and both fill the banner, info fields, fishing-group
 * tabs, date list and favourite state from one GoodsBean, which is then kept in goodsBean for
 * later clicks. collectionId and intCollectionCount carry the favourite state between the
 * favourite callbacks. height is captured after the first layout and drives the header fade in
 * onScrollChanged.
 */
package com.zenvatra.yntx.module.ui.boat;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.module.adapter.GoodsAdapter;
import com.zenvatra.yntx.module.adapter.GoodsReviewsAdapter;
import com.zenvatra.yntx.module.adapter.SeaDateAdapter;
import com.zenvatra.yntx.module.bean.FishInfoVoList;
import com.zenvatra.yntx.module.bean.GoodsBean;
import com.zenvatra.yntx.module.bean.GoodsReviewsBean;
import com.zenvatra.yntx.module.bean.Images;
import com.zenvatra.yntx.module.bean.RecommendFishGroupSimpleVo;
import com.zenvatra.yntx.module.bean.Timeprices;
import com.zenvatra.yntx.module.contract.GoodsDetailsContract;
import com.zenvatra.yntx.module.logon.LogonActivity;
import com.zenvatra.yntx.module.presenter.GoodsDetailsPresenter;
import com.zenvatra.yntx.module.ui.GoodsEvaluateActivity;
import com.zenvatra.yntx.module.ui.fragment_item.FishingEquipmentFragment;
import com.zenvatra.yntx.module.ui.fragment_item.NullFragment;
import com.zenvatra.yntx.module.ui.order.OrderPaymentActivity;
import com.zenvatra.yntx.utlis.DateUtils;
import com.zenvatra.yntx.utlis.DisplayUtil;
import com.zenvatra.yntx.utlis.IntentUtils;
import com.zenvatra.yntx.utlis.LocationUtils;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.StatusBarUtils;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.widget.GradationScrollView;
import com.zenvatra.yntx.widget.banner.GlideImageLoader;
import com.zenvatra.yntx.widget.dialog.NavigationDialogFragment;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.zenvatra.yntx.widget.evaluate.OnItemPictureClickListener;
import com.zenvatra.yntx.widget.share.ShareDialogFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tendcloud.dot.DotOnclickListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：包船
 */
public class WrapBoatActivity extends BaseMvpActivity<GoodsDetailsPresenter> implements GradationScrollView.ScrollViewListener, GoodsDetailsContract.View {
    private static final String TAG = "WrapBoatActivity";

    /**
     * The view fields below are bound by findViewById in initView and initHead. They stay null
     * until then, so no callback may touch them before initView has run.
     */
    GradationScrollView gradation_scroll_wrdp;
    RelativeLayout banner_wrap;
    LinearLayout head_white_layout;
    ImageView head_white_return;
    ImageView head_white_search;
    TextView head_white_title;
    TextView tv_wrap_boat_name;

    TextView tv_wrap_boat_price;
    TextView wrap_boat_salesVolume;

    TextView tv_wrap_boat_type;//船只类型
    TextView tv_wrap_boat_number;//船乘员数
    TextView tv_wrap_boat_restroom;//卫生间
    TextView tv_wrap_boat_lounge;//休息室

    TextView tv_wrap_boat_address;//地址
    TextView tv_wrap_boat_basan;//钓区
    TextView tv_wrap_boat_embarkation;//码头

    LinearLayout lay_serviceDetails;
    TextView tv_wrap_boat_serviceDetails;//服务详情
    LinearLayout lay_serviceGuarantee;
    TextView tv_wrap_boat_serviceGuarantee;//服务保障

    LinearLayout lay_goods_praise;//商品评价
    LinearLayout lay_wrap_boat_date;//包船下单日期

    /**
     * Auto-play starts in onStart and at scroll position 0. It stops in onStop and once the page
     * scrolls past the banner's height.
     */
    private Banner banner;//标题图
    /**
     * Rebuilt on every detail callback by addTabToTabLayout. Index 0 holds the recommended group,
     * and index i holds the group for the fish at i - 1.
     */
    private ArrayList<Fragment> mEquipmentFragments;
    private SlidingTabLayout mFishingGroupTab;
    private ViewPager mVpEquipment;

    private RecyclerView rv_wrap_boat_reviews;
    private TextView tv_wrap_goods_praise;
    private LinearLayout lay_wrap_goods_praise;

    private TextView tv_wrap_boat_more_comments;//查看更多评论
    private RelativeLayout rl_wrap_boat_seckill;//秒杀

    private Button but_wrap_order;//立即包船

    /******************************日期出海*********************/
    private RecyclerView mRv_SeaDate;
    private SeaDateAdapter mSeaDateAdapter;
    private List<Timeprices> mSeaDateBeans;

    /**
     * Created only when the bean has a non-empty comment list, so it stays null for goods without
     * reviews.
     */
    private GoodsReviewsAdapter mGoodsReviewsAdapter;
    private List<GoodsReviewsBean> mReviewsBeanList;

    private TextView tv_wrap_boat_seaTime;//启航时间
    private TextView tv_wrap_boat_returnTime;//返港时间

    private TextView tv_collectionCount;//收藏
    private ImageView iv_collectionCount;//收藏

    private TextView tv_wrap_boat_discount_01; //活动名称
    private TextView tv_wrap_boat_discount_content_01; //活动内容

    /**
     * Holds the URLs currently given to the banner. addBanner refills it on each load.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Index of the tab title currently enlarged to 16sp. It starts at 0 to match the enlargement
     * addTabToTabLayout applies to the first tab.
     */
    private int EQUIPMENT_JUDGE = 0;
    /**
     * Local favourite count. Each detail callback seeds it from the server, and the add and cancel
     * callbacks adjust it by one without refetching.
     */
    private int intCollectionCount = 0;
    /**
     * Filled with the shop's latitude, longitude and address on each detail callback, then handed
     * to the navigation dialog when the map row is tapped.
     */
    private LocationUtils locationUtils = new LocationUtils();

    /**
     * Intent extra keys shared by startActivity and initView. Both sides must use the same
     * constants or the extras read back as null or 0.
     */
    private static String GOODS_ID = "GoodsId";
    private static String GOODS_DATE = "goods_Date";
    private static String MS_ID = "msId";
    private static String MS_DATE = "ms_Date";
    private static String TYPE = "type";
    private String goodsId, goodsDate, msId, msDate;
    /**
     * 1 means normal charter and 2 means flash sale. It picks the presenter request in initView,
     * the order-button path and the date display in TypeGoods. Any other value, 0 included,
     * requests nothing.
     */
    private int type = 0;
    /**
     * Set only by DataView, so it stays null until a detail callback has arrived. The
     * more-comments click and onGoodsTimeStatus read it.
     */
    private GoodsBean goodsBean;
    /**
     * Empty or null means the goods is not a favourite. Otherwise it is the id that
     * getCancelCollection needs to remove the favourite.
     */
    private String collectionId;
    /**
     * Measured height of banner_wrap. It is 0 until the first global layout, and it sets the
     * scroll range over which the header fades in.
     */
    private int height;

    /**
     * A single listener serves every view registered through setOnClickListener plus the
     * more-comments link. It dispatches on the clicked view's id inside onDelayClick.
     */
    BaseOnClickListener base = new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            switch (v.getId()) {
                case R.id.but_wrap_order:
                    // Normal mode goes straight to the booking screen with the goods id and mode
                    // 1.
                    if (type == 1) {
                        //立即包船
                        BoatPlaceOrderActivity.startActivity(WrapBoatActivity.this, goodsId, 1);
                    } else if (type == 2) {
                        // A flash-sale order needs a login token. With one, the presenter checks
                        // the sale's time status and the answer arrives in onGoodsTimeStatus.
                        // Without one, the goods id is stored on the application object before the
                        // login screen opens.
                        if (!TextUtils.isEmpty(Position.getInstance().getToken())) {
                            mPresenter.msGoodsTimeStatus(msId);
                        } else {
                            Intent intent = new Intent(WrapBoatActivity.this, LogonActivity.class);
                            BaseApplication.getApp().GoodsId = goodsId;
                            WrapBoatActivity.this.startActivity(intent);
                        }
                    }
                    break;
                case R.id.lay_wrap_boat_map:
                    // Shows navigation to the shop, using the coordinates and address last copied
                    // into locationUtils.
                    NavigationDialogFragment.newInstance(locationUtils)
                            .show(getSupportFragmentManager(), "");
                    break;
                case R.id.lay_customerService:
                    // The dialog title is the customer-service number string. The positive button
                    // dials that same number through IntentUtils.Phone, and the negative button
                    // only dismisses.
                    TipsDialog dialog = new TipsDialog(WrapBoatActivity.this);
                    dialog.setTitle(getResources().getString(R.string.customerService_phone))
                            .setNegtive("\u53d6\u6d88")
                            .setPositive("\u62e8\u6253")
                            .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    IntentUtils.Phone(WrapBoatActivity.this, getResources().getString(R.string.customerService_phone));
                                }

                                @Override
                                public void onNegtiveClick() {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;
                case R.id.lay_collectionCount:
                    //点击收藏
                    if (TextUtils.isEmpty(collectionId)) {
                        mPresenter.getGoodsCollection(goodsId);
                    } else {
                        mPresenter.getCancelCollection(collectionId);
                    }
                    break;
                case R.id.tv_wrap_boat_more_comments:
                    // Opens the full review list, passing the positive rate and tag list from
                    // goodsBean.
                    GoodsEvaluateActivity.startActivity(WrapBoatActivity.this, goodsId, goodsBean.getGoodCommentRate(), goodsBean.getCommentTagList());
                    break;
            }

        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        //标题栏初始化
        initHead();
        // initHead must run first, because it binds the head_white_layout passed here.
        statusBar(WrapBoatActivity.this,1,head_white_layout);
        //获取presenter
        mPresenter = new GoodsDetailsPresenter(this);
        //把UI和逻辑层相互关联
        mPresenter.attachView(this);

        //获取商品ID
        goodsId = getIntent().getStringExtra(GOODS_ID);
        type = getIntent().getIntExtra(TYPE, 0);
        goodsDate = getIntent().getStringExtra(GOODS_DATE);
        msDate = getIntent().getStringExtra(MS_DATE);
        msId = getIntent().getStringExtra(MS_ID);
        // Only a missing goods id combined with type 0 aborts the screen. Type 1 or 2 continue
        // even with an empty id, and type 0 with an id continues but requests no data below.
        if (TextUtils.isEmpty(goodsId) && type == 0) {
            toastException();
            finish();
            return;
        }
        lay_goods_praise = findViewById(R.id.lay_goods_praise);//商品评价
        lay_wrap_boat_date = findViewById(R.id.lay_wrap_boat_date);//包船下单日期

        gradation_scroll_wrdp = findViewById(R.id.gradation_scroll_wrdp);
        banner_wrap = findViewById(R.id.banner_wrap);
        tv_wrap_boat_name = findViewById(R.id.tv_wrap_boat_name);

        tv_wrap_boat_price = findViewById(R.id.tv_wrap_boat_price);
        wrap_boat_salesVolume = findViewById(R.id.wrap_boat_salesVolume);

        tv_wrap_boat_type = findViewById(R.id.tv_wrap_boat_type);
        tv_wrap_boat_number = findViewById(R.id.tv_wrap_boat_number);
        tv_wrap_boat_restroom = findViewById(R.id.tv_wrap_boat_restroom);
        tv_wrap_boat_lounge = findViewById(R.id.tv_wrap_boat_lounge);

        tv_wrap_boat_address = findViewById(R.id.tv_wrap_boat_address);
        tv_wrap_boat_basan = findViewById(R.id.tv_wrap_boat_basan);
        tv_wrap_boat_embarkation = findViewById(R.id.tv_wrap_boat_embarkation);

        lay_serviceDetails = findViewById(R.id.lay_serviceDetails);
        tv_wrap_boat_serviceDetails = findViewById(R.id.tv_wrap_boat_serviceDetails);
        tv_wrap_boat_serviceGuarantee = findViewById(R.id.tv_wrap_boat_serviceGuarantee);
        lay_serviceGuarantee = findViewById(R.id.lay_serviceGuarantee);

        banner = findViewById(R.id.wrap_boat_banner);
        mRv_SeaDate = findViewById(R.id.Rv_wrap_boat_SeaDate);//日期出海

        mFishingGroupTab = findViewById(R.id.stl_wrap_boat);
        mVpEquipment = findViewById(R.id.vp_wrap_boat);
        rv_wrap_boat_reviews = findViewById(R.id.rv_wrap_boat_reviews);

        tv_wrap_goods_praise = findViewById(R.id.tv_wrap_goods_praise);
        lay_wrap_goods_praise = findViewById(R.id.lay_wrap_goods_praise);

        rl_wrap_boat_seckill = findViewById(R.id.rl_wrap_boat_seckill);//秒杀
        tv_wrap_boat_returnTime = findViewById(R.id.tv_wrap_boat_returnTime);//返港的时间
        tv_wrap_boat_seaTime = findViewById(R.id.tv_wrap_boat_seaTime);//启航时间

        tv_collectionCount = findViewById(R.id.tv_collectionCount);
        iv_collectionCount = findViewById(R.id.iv_collectionCount);

        tv_wrap_boat_more_comments = findViewById(R.id.tv_wrap_boat_more_comments);
        // This link is registered separately because its id is not in the list passed to
        // setOnClickListener. It shares the same dispatching listener.
        tv_wrap_boat_more_comments.setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        but_wrap_order = findViewById(R.id.but_wrap_order);

        tv_wrap_boat_discount_01 = findViewById(R.id.tv_wrap_boat_discount_01);
        tv_wrap_boat_discount_content_01 = findViewById(R.id.tv_wrap_boat_discount_content_01);

        // Each id passed here must exist in activity_wrap_boat. The helper calls
        // setOnClickListener on the findViewById result without a null check.
        setOnClickListener(R.id.but_wrap_order, R.id.lay_wrap_boat_map, R.id.lay_customerService, R.id.lay_collectionCount);
        // Normal mode shows the departure-date list and the discount texts, hides the flash-sale
        // block and requests the detail with the application's LOCALCOORDINATES and an empty third
        // argument.
        if (type == 1) {
            lay_wrap_boat_date.setVisibility(View.VISIBLE);
            rl_wrap_boat_seckill.setVisibility(View.GONE);
            tv_wrap_boat_discount_01.setVisibility(View.VISIBLE);
            tv_wrap_boat_discount_content_01.setVisibility(View.VISIBLE);
            mPresenter.getGoodsDetail(goodsId, BaseApplication.getApp().LOCALCOORDINATES, "");
        } else if (type == 2) {
            lay_wrap_boat_date.setVisibility(View.GONE);
            rl_wrap_boat_seckill.setVisibility(View.VISIBLE);
            tv_wrap_boat_discount_01.setVisibility(View.GONE);
            tv_wrap_boat_discount_content_01.setVisibility(View.GONE);
            mPresenter.findMsGoodsDetail(goodsId, msId, goodsDate, msDate);
        }
        // Runs after the views are bound, because it reads banner_wrap and head_white_layout.
        initListeners();
    }

    /**
     * Varargs helper that wraps the shared click listener with DotOnclickListener for each id, in
     * the order given.
     */
    public void setOnClickListener(@IdRes int... ids) {
        for (@IdRes int id : ids) {
            findViewById(id).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        }
    }

    /**
     * Binds the header. The back arrow closes the screen. The share icon is hidden here but still
     * wired to open the share dialog for goodsId with the "share_goods" tag.
     */
    private void initHead() {
        head_white_layout = findViewById(R.id.head_white_layout);
        head_white_return = findViewById(R.id.head_white_return);
        head_white_search = findViewById(R.id.head_white_search);
        head_white_title = findViewById(R.id.head_white_title);
        head_white_return.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));

        head_white_search.setVisibility(View.GONE);
        head_white_search.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialogFragment.newInstance(null, goodsId, "share_goods")
                        .show(getSupportFragmentManager(), "");
            }
        }));
    }

    /**
     * 标题图
     *
     * @param list
     */
    private void addBanner(List<Images> list) {
        // The images field is cleared first, so a reload (the seckill retry) shows each image once
        // and the banner positions match the preview list built from the same list.
        images.clear();
        for (Images image : list) {
            images.add(image.getImageUrl());
        }
        // Sets the loader and the image list before start(), so the first cycle already uses the
        // new URLs.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        // 数字指示器，靠右显示
        banner.setBannerStyle(2);
        banner.setIndicatorGravity(7);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Each tap builds a fresh preview list in the same order as the banner. The
                // preview opens at the tapped position.
                List<LocalMedia> selectList = new ArrayList<>();
                for (Images image : list) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(image.getImageUrl());
                    selectList.add(localMedia);
                }
                PictureSelector.create(WrapBoatActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
            }
        });
        // The banner advances every 3000 ms once started.
        banner.setDelayTime(3000);
        banner.start();
    }

    /**
     * Convenience entry for normal mode: type 1 with empty sale id and dates.
     */
    public static void startActivity(Context mContext, String GoodsId) {
        startActivity(mContext, GoodsId, "", "", "", 1);
    }

    /**
     * Writes all five extras under the shared keys. type decides which detail request initView
     * makes.
     */
    public static void startActivity(Context mContext, String GoodsId, String msId, String goodsDate, String msDate, int type) {
        Intent intent = new Intent(mContext, WrapBoatActivity.class);
        intent.putExtra(GOODS_ID, GoodsId);
        intent.putExtra(GOODS_DATE, goodsDate);
        intent.putExtra(MS_ID, msId);
        intent.putExtra(MS_DATE, msDate);
        intent.putExtra(TYPE, type);
        mContext.startActivity(intent);
    }

    /**
     * 评论数据
     *
     * @param goodsBean
     */
    private void reviewsData(GoodsBean goodsBean) {
        // A null or empty positive rate is shown as "100%".
        tv_wrap_goods_praise.setText(TextUtils.isEmpty(goodsBean.getGoodCommentRate()) ? "100%" : goodsBean.getGoodCommentRate());

        // Tags are added only when the list is non-empty. addTextView runs again on every detail
        // callback, including a flash-sale retry.
        if (goodsBean.getCommentTagList() != null && goodsBean.getCommentTagList().size() != 0) {
            //标签
            GoodsAdapter.addTextView(lay_wrap_goods_praise, goodsBean.getCommentTagList(), this);
        }
        // When reviews exist, a vertical list shows them, and tapping a picture opens the preview
        // at that picture's index within its review's list. With no reviews, the whole praise
        // section, the list and the more-comments link are hidden.
        if (goodsBean.getCommentListVoList() != null && goodsBean.getCommentListVoList().size() != 0) {
            mGoodsReviewsAdapter = new GoodsReviewsAdapter(this, goodsBean.getCommentListVoList(), new OnItemPictureClickListener() {
                @Override
                public void onItemPictureClick(int itemPosition, int imgPosition, String url, List<String> picturesList, ImageView view) {
                    List<LocalMedia> selectList = new ArrayList<>();
                    for (String picture : picturesList) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(picture);
                        selectList.add(localMedia);
                    }
                    PictureSelector.create(WrapBoatActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(imgPosition, selectList);
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rv_wrap_boat_reviews.setLayoutManager(layoutManager);
            rv_wrap_boat_reviews.setAdapter(mGoodsReviewsAdapter);
            tv_wrap_boat_more_comments.setVisibility(View.VISIBLE);
        } else {
            lay_goods_praise.setVisibility(View.GONE);
            tv_wrap_boat_more_comments.setVisibility(View.GONE);
            rv_wrap_boat_reviews.setVisibility(View.GONE);
        }

    }

    /**
     * Waits for the first global layout so banner_wrap has a measured height. The scroll listener
     * is attached only then, so onScrollChanged works with the real banner height.
     */
    private void initListeners() {
        banner_wrap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                head_white_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                height = banner_wrap.getHeight();
                gradation_scroll_wrdp.setScrollViewListener(WrapBoatActivity.this);
            }
        });
    }

    @Override
    public void onGoodsDetail(GoodsBean goodsBean) {
        // A null bean means the goods is no longer available. The screen shows a toast and closes,
        // and nothing below runs.
        if (goodsBean == null) {
            showToast("\u5546\u54c1\u5df2\u4e0b\u67b6");
            finish();
            return;
        }
        // Location data is copied before the views are filled, so the map dialog uses this goods'
        // shop.
        locationUtils.setmLatitude(Double.valueOf(goodsBean.getLatitude()));
        locationUtils.setmLongitude(Double.valueOf(goodsBean.getLongitude()));
        locationUtils.setmCity(goodsBean.getShopAddress());
        addBanner(goodsBean.getImages());

        // DataView stores the bean in goodsBean. The order button, the more-comments link and
        // onGoodsTimeStatus depend on that field.
        DataView(goodsBean);
        addTabToTabLayout(goodsBean);
        initRecyclerView(goodsBean);
        // The count comes from the server on each load, replacing any local adjustment made
        // earlier.
        intCollectionCount = goodsBean.getCollectionCount();
        getcollectionCount(intCollectionCount);

        // A null collection object means the user has no favourite for this goods, so the empty id
        // selects the not-favourite icon and colour.
        if (goodsBean.getUserCollectionVo() == null) {
            ivCollectionCount("");
        } else {
            ivCollectionCount(goodsBean.getUserCollectionVo().getColletionId());
        }
    }

    /**
     * A count of 0 shows the plain label with no number. For example, 5 shows the label followed
     * by 5.
     */
    private void getcollectionCount(int count) {
        if (count == 0) {
            tv_collectionCount.setText("\u6536\u85cf");
        } else {
            // Counts from 1 to 99 are shown in full. Counts above 99 switch to the capped label.
            tv_collectionCount.setText(count > 99 ? "\u6536\u85cf99+" : "\u6536\u85cf" + count);
        }
    }

    /**
     * Stores the id for the next toggle click. An empty id picks icon_collection_01 and colour
     * ff35476b, and a non-empty id picks icon_collection_02 and colour tv_coupon.
     */
    private void ivCollectionCount(String collectionId) {
        this.collectionId = collectionId;
        iv_collectionCount.setImageResource(TextUtils.isEmpty(collectionId) ? R.mipmap.icon_collection_01 : R.mipmap.icon_collection_02);
        Resources resources = getResources();
        tv_collectionCount.setTextColor(TextUtils.isEmpty(collectionId) ? resources.getColor(R.color.ff35476b) : resources.getColor(R.color.tv_coupon));
    }

    @Override
    public void onGoodsCollection(String collectionId) {
        ivCollectionCount(collectionId);
        intCollectionCount++;
        getcollectionCount(intCollectionCount);
    }

    @Override
    public void onCancelCollection(String result) {
        ivCollectionCount("");
        intCollectionCount--;
        getcollectionCount(intCollectionCount);
    }

    /**
     * Does the same work as onGoodsDetail, and also sets the order button from the sale status.
     * "not_started" and "sold_out" disable it with a gray background, and any other value, null
     * included, enables it with a blue background. This callback also runs after the retry in
     * onGoodsTimeStatus, so the button is recomputed each time.
     */
    @Override
    public void onMsGoodsDetail(GoodsBean goodsBean) {
        if (goodsBean != null) {
            if ("not_started".equals(goodsBean.getMsGoodsStatus())) {
                but_wrap_order.setText("\u5373\u5c06\u5f00\u59cb");
                but_wrap_order.setEnabled(false);
                but_wrap_order.setBackgroundResource(R.drawable.bg_gray_fillet_1);
            } else if ("sold_out".equals(goodsBean.getMsGoodsStatus())) {
                but_wrap_order.setText("\u5df2\u552e\u7f44");
                but_wrap_order.setEnabled(false);
                but_wrap_order.setBackgroundResource(R.drawable.bg_gray_fillet_1);
            } else {
                but_wrap_order.setText("\u7acb\u5373\u5305\u8239");
                but_wrap_order.setEnabled(true);
                but_wrap_order.setBackgroundResource(R.drawable.bg_blue_fillet);
            }
            locationUtils.setmLatitude(Double.valueOf(goodsBean.getLatitude()));
            locationUtils.setmLongitude(Double.valueOf(goodsBean.getLongitude()));
            locationUtils.setmCity(goodsBean.getShopAddress());
            addBanner(goodsBean.getImages());
            DataView(goodsBean);
            addTabToTabLayout(goodsBean);
            initRecyclerView(goodsBean);
            intCollectionCount = goodsBean.getCollectionCount();
            getcollectionCount(intCollectionCount);

            if (goodsBean.getUserCollectionVo() == null) {
                ivCollectionCount("");
            } else {
                ivCollectionCount(goodsBean.getUserCollectionVo().getColletionId());
            }
        } else {
            // A null sale detail closes the screen, the same as onGoodsDetail does.
            showToast("\u5546\u54c1\u5df2\u4e0b\u67b6");
            finish();
        }

    }

    @Override
    public void onGoodsTimeStatus(boolean goodsTimeStatus) {
        if (goodsTimeStatus) {
            OrderPaymentActivity.startActivity(this, msId, TextUtlis.getPrice(goodsBean.getSpecDatePrice()), goodsBean.getStock());
        } else {
            NullFragment nullFragment = new NullFragment();
            nullFragment.setTitle("\u79d2\u6740\u5931\u8d25");
            nullFragment.setTip("\u8be5\u8239\u53ea\u5df2\u552e\u7f44");
            nullFragment.setResId(R.mipmap.img_null_ship);
            nullFragment.setOnClickNull(new NullFragment.onClickNull() {
                @Override
                public void onClickNull() {
                    // The reload runs onMsGoodsDetail again, which rebuilds the banner, tabs, date
                    // list and button state from fresh data.
                    mPresenter.findMsGoodsDetail(goodsId, msId, goodsDate, msDate);
                }
            });
            nullFragment.show(getSupportFragmentManager(), "");
        }
    }

    private void DataView(GoodsBean goodsBean) {
        // The bean is stored before the helpers run. TypeGoods and reviewsData take it as a
        // parameter, but later clicks read the field.
        this.goodsBean = goodsBean;
        TypeGoods(goodsBean);
        reviewsData(goodsBean);
        tv_wrap_boat_name.setText(goodsBean.getGoodsName());

        // The sales count is wrapped in text coloured #35476B on both sides through Html.fromHtml,
        // so the number itself keeps the view's own colour.
        wrap_boat_salesVolume.setText(Html.fromHtml("<font color='#35476B'>\u5df2\u62fc </font>" + goodsBean.getSales() + "<font color='#35476B'> \u6b21</font>"));
        tv_wrap_boat_type.setText(goodsBean.getAssetsTypeName());
        tv_wrap_boat_number.setText(goodsBean.getLoadNum() + "\u4eba");
        //是否有卫生间
        Drawable restroomIcon;
        // Only the exact value "Y" counts as having a restroom. null and every other value select
        // the "no" icon and text.
        if (goodsBean.getToilet() == null) {
            restroomIcon = getResources().getDrawable(R.drawable.home_icon_restroom_no);//默认没有
            tv_wrap_boat_restroom.setText("\u65e0\u536b\u751f\u95f4");
        } else if ("Y".equals(goodsBean.getToilet())) {
            restroomIcon = getResources().getDrawable(R.drawable.home_icon_restroom_yes);
            tv_wrap_boat_restroom.setText("\u6709\u536b\u751f\u95f4");
        } else {
            restroomIcon = getResources().getDrawable(R.drawable.home_icon_restroom_no);
            tv_wrap_boat_restroom.setText("\u65e0\u536b\u751f\u95f4");
        }
        // setCompoundDrawables draws the drawable within its current bounds. The bounds are
        // therefore set to the drawable's minimum size first, or the icon would not show.
        restroomIcon.setBounds(0, 0, restroomIcon.getMinimumWidth(), restroomIcon.getMinimumHeight());
        tv_wrap_boat_restroom.setCompoundDrawables(restroomIcon, null, null, null);

        //是否有休息室
        Drawable loungeIcon;
        // Uses the same rule as the restroom: only "Y" selects the "yes" lounge icon.
        if (goodsBean.getDrawingRoom() == null) {
            loungeIcon = getResources().getDrawable(R.drawable.home_icon_lounge_no);
            tv_wrap_boat_lounge.setText("\u65e0\u4f11\u606f\u5ba4");
        } else if ("Y".equals(goodsBean.getDrawingRoom())) {
            loungeIcon = getResources().getDrawable(R.drawable.home_icon_lounge_yes);
            tv_wrap_boat_lounge.setText("\u6709\u4f11\u606f\u5ba4");
        } else {
            loungeIcon = getResources().getDrawable(R.drawable.home_icon_lounge_no);
            tv_wrap_boat_lounge.setText("\u65e0\u4f11\u606f\u5ba4");
        }
        loungeIcon.setBounds(0, 0, loungeIcon.getMinimumWidth(), loungeIcon.getMinimumHeight());
        tv_wrap_boat_lounge.setCompoundDrawables(loungeIcon, null, null, null);
        // The address is the city name, or the district name when the city is empty, followed by a
        // separator and the wharf name when one exists. For example, a city "A" and wharf "B" give
        // A, the separator, then B.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(goodsBean.getCityName())) {
            stringBuilder.append(goodsBean.getCityName());
        } else {
            stringBuilder.append(goodsBean.getDistrictName());
        }
        if (!TextUtils.isEmpty(goodsBean.getWharfName())) {
            stringBuilder.append("\u00b7");
            stringBuilder.append(goodsBean.getWharfName());
        }
        tv_wrap_boat_address.setText(stringBuilder.toString());//地址
        tv_wrap_boat_basan.setText(GoodsAdapter.FishPlaceText(goodsBean.getFishPlaceList()));//垂钓地点
        tv_wrap_boat_embarkation.setText(goodsBean.getShopAddress());//码头
        // The service-detail section is hidden for a null or empty intro, and the guarantee
        // section below follows the same rule.
        if (TextUtils.isEmpty(goodsBean.getGoodsDetailIntro())) {
            lay_serviceDetails.setVisibility(View.GONE);
        } else {
            lay_serviceDetails.setVisibility(View.VISIBLE);
            tv_wrap_boat_serviceDetails.setText(goodsBean.getGoodsDetailIntro());//服务详情
        }

        if (TextUtils.isEmpty(goodsBean.getServiceTag())) {
            lay_serviceGuarantee.setVisibility(View.GONE);
        } else {
            lay_serviceGuarantee.setVisibility(View.VISIBLE);
            tv_wrap_boat_serviceGuarantee.setText(goodsBean.getServiceTag());//服务保障
        }
    }

    /**
     * Both modes show the same formatted price. Flash-sale mode also shows departure and return as
     * DateUtils.getMonthDay of the date, two spaces, then the time. If the first date fails to
     * parse, neither label changes. If only the second fails, only the departure label is set.
     */
    private void TypeGoods(GoodsBean goodsBean) {
        if (type == 2) {
            tv_wrap_boat_price.setText(TextUtlis.getPrice(goodsBean.getSpecDatePrice()));
            try {
                String startString = DateUtils.getMonthDay(goodsBean.getStartDate()) + "  " + goodsBean.getStartTime();
                //启航时间
                tv_wrap_boat_seaTime.setText(startString);
                String endString = DateUtils.getMonthDay(goodsBean.getEndDate()) + "  " + goodsBean.getEndTime();
                //返港时间
                tv_wrap_boat_returnTime.setText(endString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            tv_wrap_boat_price.setText(TextUtlis.getPrice(goodsBean.getSpecDatePrice()));
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Horizontal list of the bean's Timeprices, rebuilt with a new adapter on each detail
     * callback. Tapping any date opens the booking screen with the goods id and mode 1, the same
     * as the normal-mode order button.
     */
    private void initRecyclerView(GoodsBean goodsBean) {
        //日期
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRv_SeaDate.setLayoutManager(layoutManager);
        mSeaDateAdapter = new SeaDateAdapter(this, goodsBean.getTimeprices());
        mSeaDateAdapter.setOnItemClickListener(new SeaDateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String date) {
                BoatPlaceOrderActivity.startActivity(WrapBoatActivity.this, goodsId, 1);
            }
        });
        mRv_SeaDate.setAdapter(mSeaDateAdapter);
    }

    /**
     * 设置垂钓组合
     *
     * @param goodsBean
     */
    private void addTabToTabLayout(GoodsBean goodsBean) {
        // There is one tab per fish plus a leading recommended tab. For example, 2 fish give 3
        // titles: the recommended tab, fish 1 and fish 2. getFishInfoVoList must not be null,
        // since its size sets the array length.
        String[] titles = new String[goodsBean.getFishInfoVoList().size() + 1];//个数
        mEquipmentFragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            if (i == 0) {
                titles[0] = "\u63a8\u8350\u9493\u7ec4";
                mEquipmentFragments.add(FishingEquipmentFragment.newInstance(null, goodsBean.getRecommendFishGroupSimpleVo()));
            } else {
                FishInfoVoList bean = goodsBean.getFishInfoVoList().get(i - 1);
                titles[i] = bean.getFishName();
                // The group is looked up by the fish id converted to a string. A fish with no map
                // entry gets a fragment built with null.
                RecommendFishGroupSimpleVo fishGroupSimpleVo = goodsBean.getFishGroupInfoVoMap().get(String.valueOf(bean.getFishId()));
                mEquipmentFragments.add(FishingEquipmentFragment.newInstance(null, fishGroupSimpleVo));
            }
        }
        mFishingGroupTab.setViewPager(mVpEquipment, titles, this, mEquipmentFragments);
        // The first tab starts enlarged to 16sp, matching EQUIPMENT_JUDGE's initial value of 0.
        mFishingGroupTab.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(this, 16));
        mVpEquipment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Whenever the reported page index differs from the remembered one, the new title
                // grows to 16sp, the previous one shrinks to 12sp and the index is updated.
                // Repeated scroll events for the same page change nothing.
                if (EQUIPMENT_JUDGE != position) {
                    mFishingGroupTab.getTitleView(position).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(WrapBoatActivity.this, 16));
                    mFishingGroupTab.getTitleView(EQUIPMENT_JUDGE).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(WrapBoatActivity.this, 12));
                    EQUIPMENT_JUDGE = position;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {   //设置标题的背景颜色
            head_white_layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
            head_white_return.setImageResource(R.mipmap.icon_back_01);
            head_white_search.setImageResource(R.mipmap.icon_share_01);
            StatusBarUtils.setTranslucentForImageView(this, 1, head_white_layout);
            banner.startAutoPlay();
        } else if (y > 0 && y <= height) { //滑动距离小于banner高度的时候，改变标题栏透明度
            // alpha = 255 * y / height. For example, height 600 and y 150 give scale 0.25 and
            // alpha 63.75, cast to 63. The icons switch to the 02 set once alpha reaches 50, which
            // for height 600 happens from y = 118.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            head_white_title.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            head_white_layout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            StatusBarUtils.setTranslucentForImageView(this, (int) alpha, head_white_layout);
            head_white_title.setText("");
            if (alpha < 50) {
                head_white_return.setImageResource(R.mipmap.icon_back_01);
                head_white_search.setImageResource(R.mipmap.icon_share_01);
            } else {
                head_white_return.setImageResource(R.mipmap.icon_back_02);
                head_white_search.setImageResource(R.mipmap.icon_share_02);
            }
        } else { //滑动到banner下面设置普通颜色
            // statusBar透明度
            head_white_layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            head_white_title.setTextColor(Color.argb(255, 1, 24, 28));
            // The header title copies the name DataView set, so it is empty if no detail has
            // loaded.
            head_white_title.setText(tv_wrap_boat_name.getText().toString());
            StatusBarUtils.setTranslucentForImageView(this, 255, head_white_layout);
            StatusBarUtils.setColor(this, Color.argb(255, 255, 255, 255));
            head_white_return.setImageResource(R.mipmap.icon_back_02);
            head_white_search.setImageResource(R.mipmap.icon_share_02);
            banner.stopAutoPlay();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wrap_boat;
    }

    /**
     * Stopping auto-play here keeps the banner from cycling while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Auto-play resumes each time the activity becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }
}
