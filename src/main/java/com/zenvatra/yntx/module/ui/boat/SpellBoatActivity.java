/*
 * Shows one goods item's details from an id and price passed in the launching intent. initView
 * binds the views, then asks GoodsDetailsPresenter for the detail; onGoodsDetail later fills a
 * banner carousel, text fields, a horizontal date list and a tab strip with one
 * FishingEquipmentFragment per page. After the banner's first layout, a scroll listener fades the
 * header from a dark mask to opaque white as the page scrolls. Clicks close the page, open a share
 * dialog, open BoatPlaceOrderActivity, or offer to dial the customer service number. The views
 * must be bound before the presenter result arrives, since the callbacks write straight into them.
 */
package com.zenvatra.yntx.module.ui.boat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.module.adapter.GoodsAdapter;
import com.zenvatra.yntx.module.adapter.SeaDateAdapter;
import com.zenvatra.yntx.module.bean.FishInfoVoList;
import com.zenvatra.yntx.module.bean.GoodsBean;
import com.zenvatra.yntx.module.bean.Images;
import com.zenvatra.yntx.module.bean.RecommendFishGroupSimpleVo;
import com.zenvatra.yntx.module.contract.GoodsDetailsContract;
import com.zenvatra.yntx.module.presenter.GoodsDetailsPresenter;
import com.zenvatra.yntx.module.ui.fragment_item.FishingEquipmentFragment;
import com.zenvatra.yntx.utlis.DisplayUtil;
import com.zenvatra.yntx.utlis.StatusBarUtils;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.widget.GradationScrollView;
import com.zenvatra.yntx.widget.banner.GlideImageLoader;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.zenvatra.yntx.widget.share.ShareDialogFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the contract view for GoodsDetailsPresenter and listens to its own scroll view and click
 * targets. Only onGoodsDetail among the presenter callbacks does any work.
 */
public class SpellBoatActivity extends BaseMvpActivity<GoodsDetailsPresenter> implements  GradationScrollView.ScrollViewListener ,View.OnClickListener, GoodsDetailsContract.View {
    LinearLayout head_white_layout;
    ImageView head_white_return;
    ImageView head_white_search;
    TextView head_white_title;
    private GradationScrollView gradation_scroll_spell;
    private RelativeLayout banner_spell;
    /**
     * Scroll offset in pixels at which the header becomes fully opaque. It is the banner's
     * measured height minus 100 and stays 0 until the first global layout sets it.
     */
    private int height;
    /**
     * Intent extra keys written by startActivity and read back in initView.
     */
    private static String GOODS_ID = "GoodsId";
    private static String PRICE = "Price";
    private Banner spell_boat_banner;
    private TextView tv_spell_boat_name,tv_spell_boat_price,tv_spell_boat_stock,
            tv_spell_boat_salesVolume,tv_spell_boat_type,tv_spell_boat_number,
            tv_spell_boat_restroom,tv_spell_boat_lounge,tv_spell_boat_address
            ,tv_spell_boat_basan  ,tv_spell_boat_serviceGuarantee;
    private LinearLayout lay_serviceGuarantee;
    private RecyclerView Rv_spell_boat_SeaDate;
    private SeaDateAdapter mSeaDateAdapter;
    private SlidingTabLayout stl_spell_boat;
    private ArrayList<Fragment> mEquipmentFragments;
    private ViewPager vp_spell_boat;
    /**
     * Index of the tab whose title is currently drawn at 16sp. It starts at 0 to match the
     * enlargement done right after the tabs are built.
     */
    private int EQUIPMENT_JUDGE = 0;
    private String goodsId;
    private String specDatePrice;

    @Override
    protected void initView(Bundle savedInstanceState) {
       // Either extra may be missing; only the goods id is checked.
       goodsId = getIntent().getStringExtra(GOODS_ID);
       specDatePrice = getIntent().getStringExtra(PRICE);
        // An empty or null id ends the screen before any presenter or view setup. The return keeps
        // the request below from being sent with no id.
        if (TextUtils.isEmpty(goodsId)) {
            toastException();
            finish();
            return;
        }
        // The presenter is created and attached here, before getGoodsDetail further down uses it.
        mPresenter = new GoodsDetailsPresenter(this);
        mPresenter.attachView(this);
        // The header views must be found first, because statusBar receives head_white_layout.
        initHead();
        statusBar(this,1,head_white_layout);
        gradation_scroll_spell = findViewById(R.id.gradation_scroll_spell);
        banner_spell = findViewById(R.id.banner_spell);
        tv_spell_boat_name = findViewById(R.id.tv_spell_boat_name);
        spell_boat_banner = findViewById(R.id.spell_boat_banner);
        tv_spell_boat_price = findViewById(R.id.tv_spell_boat_price);
        tv_spell_boat_stock = findViewById(R.id.tv_spell_boat_stock);
        tv_spell_boat_salesVolume = findViewById(R.id.tv_spell_boat_salesVolume);
        tv_spell_boat_type = findViewById(R.id.tv_spell_boat_type);
        tv_spell_boat_number = findViewById(R.id.tv_spell_boat_number);
        tv_spell_boat_restroom = findViewById(R.id.tv_spell_boat_restroom);
        tv_spell_boat_lounge = findViewById(R.id.tv_spell_boat_lounge);
        tv_spell_boat_address = findViewById(R.id.tv_spell_boat_address);
        tv_spell_boat_basan = findViewById(R.id.tv_spell_boat_basan);
        tv_spell_boat_serviceGuarantee = findViewById(R.id.tv_spell_boat_serviceGuarantee);
        lay_serviceGuarantee = findViewById(R.id.lay_serviceGuarantee);
        Rv_spell_boat_SeaDate = findViewById(R.id.Rv_spell_boat_SeaDate);
        stl_spell_boat = findViewById(R.id.stl_spell_boat);
        vp_spell_boat = findViewById(R.id.vp_spell_boat);
        // banner_spell must already be assigned, because its tree observer is read at once. The
        // scroll view is used later, inside the layout callback.
        initListeners();
        // The result comes back asynchronously through onGoodsDetail, or through onError on
        // failure.
        mPresenter.getGoodsDetail(goodsId, BaseApplication.getApp().LOCALCOORDINATES,specDatePrice);
        // Sends all four targets to onClick, including the search view that initHead hides.
        setOnClickListener( this,R.id.head_white_return, R.id.head_white_search,R.id.but_spell_boat_order
                ,R.id.lay_spell_boat_customerService);
    }

    /**
     * Finds the header views and hides the search icon. onClick and onScrollChanged still treat
     * that icon as the share button.
     */
    private void initHead() {
        head_white_layout = findViewById(R.id.head_white_layout);
        head_white_return = findViewById(R.id.head_white_return);
        head_white_search = findViewById(R.id.head_white_search);
        head_white_search.setVisibility(View.GONE);
        head_white_title = findViewById(R.id.head_white_title);
    }
    /**
     * Entry point for other screens. It stores the id and price under the same keys that initView
     * reads.
     */
    public static void startActivity(Context context, String goodsId, String price) {
        Intent intent  = new Intent(context,SpellBoatActivity.class);
        intent.putExtra(GOODS_ID,goodsId);
        intent.putExtra(PRICE,price);
        context.startActivity(intent);
    }
    private void initListeners() {
        // Waits for a layout pass so the banner's real height is known before the fade threshold
        // is computed.
        banner_spell.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                head_white_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, a 600px banner gives a threshold of 500. A banner 100px tall or
                // shorter leaves the threshold at zero or below.
                height = banner_spell.getHeight() - 100;
                // Attaching the listener only here means onScrollChanged never runs before height
                // has been measured.
                gradation_scroll_spell.setScrollViewListener(SpellBoatActivity.this);
            }
        });
    }

    /**
     * The header has three states: at the top (y ≤ 0) it shows a dark mask with light icons and a
     * near-transparent status bar, past height it is opaque white, and in between it fades.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            head_white_layout.setBackgroundResource(R.mipmap.home_bg_blackmask);
            head_white_return.setImageResource(R.mipmap.icon_back_01);
            head_white_search.setImageResource(R.mipmap.icon_share_01);
            StatusBarUtils.setTranslucentForImageView(this, 1, head_white_layout);
        } else {
            // Offsets past height show the fully opaque white header with the goods name as title.
            // Offsets from 1 to height fade.
            if (y > height) {
                head_white_layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                head_white_title.setTextColor(Color.argb(255, 1, 24, 28));
                head_white_title.setText( tv_spell_boat_name.getText().toString());
                StatusBarUtils.setTranslucentForImageView(SpellBoatActivity.this, 255, head_white_layout);
                StatusBarUtils.setColor(SpellBoatActivity.this, Color.argb(255, 255, 255, 255));
                head_white_return.setImageResource(R.mipmap.icon_back_02);
                head_white_search.setImageResource(R.mipmap.icon_share_02);
            } else {
                // Alpha grows linearly with the offset. With height 500 and y 250, scale is 0.5
                // and alpha is 127.5, which becomes 127 when cast.
                float scale = (float) y / height;
                float alpha = (255 * scale);
                head_white_title.setTextColor(Color.argb((int) alpha, 1, 24, 28));
                head_white_layout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                StatusBarUtils.setTranslucentForImageView(SpellBoatActivity.this, (int) alpha, head_white_layout);
                // The title stays blank during the fade. The goods name appears only once the
                // offset passes height.
                head_white_title.setText("");
                // Icons switch to the dark set from alpha 80. With height 500 that happens at y ≥
                // 157, because 157/500·255 ≈ 80.07.
                if (alpha < 80) {
                    head_white_return.setImageResource(R.mipmap.icon_back_01);
                    head_white_search.setImageResource(R.mipmap.icon_share_01);
                } else {
                    head_white_return.setImageResource(R.mipmap.icon_back_02);
                    head_white_search.setImageResource(R.mipmap.icon_share_02);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_white_return:
                finish();
                break;
            case R.id.head_white_search:
                // Shares by goods id with the "share_goods" type. The dialog is given no tag.
                ShareDialogFragment.newInstance(null,goodsId,"share_goods")
                        .show(getSupportFragmentManager(),"");
                break;
            case R.id.but_spell_boat_order:
                // Opens ordering for this goods with the value 2, the same call a date tap makes.
                BoatPlaceOrderActivity.startActivity(this,goodsId,2);
                break;
            case R.id.lay_spell_boat_customerService:
                // Shows the customer service number as the dialog title. The positive button opens
                // the dialer with that number filled in; ACTION_DIAL does not place the call
                // itself.
                final TipsDialog dialog = new TipsDialog(this);
                dialog.setTitle(getResources().getString(R.string.customerService_phone)).setNegtive("取消").setPositive("拨打").
                        setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + getResources().getString(R.string.customerService_phone)));
                                startActivity(intent);
                            }
                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Fills the screen in this order: banner, fields, date list, tabs. addBanner iterates the
     * image list, so getImages must not return null.
     */
    @Override
    public void onGoodsDetail(GoodsBean goodsBean) {
        addBanner(goodsBean.getImages());
        DataView(goodsBean);
        initRecyclerView(goodsBean);
        addTabToTabLayout(goodsBean);
    }

    /**
     * The remaining contract callbacks have no effect on this screen.
     */
    @Override
    public void onMsGoodsDetail(GoodsBean goodsBean) {

    }

    @Override
    public void onGoodsTimeStatus(boolean goodsTimeStatus) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onGoodsCollection(String result) {

    }

    @Override
    public void onCancelCollection(String result) {

    }

    /**
     * This layout must contain every id looked up in initView and initHead.
     */
    @Override
    protected int getLayoutId() {
        return  R.layout.activity_spell_boat;
    }
    /**
     * Turns each image into its URL for the carousel. The style and gravity numbers are constants
     * of the banner library.
     */
    private void addBanner(final List<Images> list) {
        List<String> listImage = new ArrayList<>();
        for (Images item : list) {
            listImage.add(item.getImageUrl());
        }
        //设置banner样式
        spell_boat_banner.setImageLoader(new GlideImageLoader());
        spell_boat_banner.setImages(listImage);
        spell_boat_banner.setBannerStyle(2);
        //设置指示器位置
        spell_boat_banner.setIndicatorGravity(7);
        spell_boat_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // On a tap, builds a preview list from the same images in the same order, so the
                // tapped position opens the matching picture.
                List<LocalMedia> previewList = new ArrayList<>();
                for (Images image : list) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(image.getImageUrl());
                    previewList.add(media);
                }
                PictureSelector.create(SpellBoatActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .openExternalPreview(position, previewList);
            }
        });
        //设置轮播时间间隔
        spell_boat_banner.setDelayTime(3000);
        spell_boat_banner.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every return to the foreground, even before the detail has supplied images.
        // onStop pauses auto-play while the screen is hidden.
        spell_boat_banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        spell_boat_banner.stopAutoPlay();
    }

    private void DataView(GoodsBean item) {
        tv_spell_boat_name.setText(item.getGoodsName());
        tv_spell_boat_price.setText(TextUtlis.getPrice(item.getSpecDatePrice()));
        // The stock count is followed by the unit "位". The sales count below sits between two
        // coloured HTML labels.
        tv_spell_boat_stock.setText(item.getStock() + "位");
        String sales = "<font color='#35476B'>已拼 </font>" + item.getSales() + "<font color='#35476B'> 次</font>";
        tv_spell_boat_salesVolume.setText(Html.fromHtml(sales));
        tv_spell_boat_type.setText(item.getAssetsTypeName());
        tv_spell_boat_number.setText(item.getLoadNum() + "人");
        Drawable restroomIcon;
        // Only the value "Y" counts as having a restroom. Null and every other value show the "no
        // restroom" icon and text, and the lounge block below follows the same rule.
        if (null == item.getToilet()) {
            restroomIcon = getResources().getDrawable(R.drawable.home_icon_restroom_no);
            tv_spell_boat_restroom.setText("无卫生间");
        } else if ("Y".equals(item.getToilet())) {
            restroomIcon = getResources().getDrawable(R.drawable.home_icon_restroom_yes);
            tv_spell_boat_restroom.setText("有卫生间");
        } else {
            restroomIcon = getResources().getDrawable(R.drawable.home_icon_restroom_no);
            tv_spell_boat_restroom.setText("无卫生间");
        }
        // setCompoundDrawables draws the drawable at its own bounds. Without setBounds the icon
        // would have zero size.
        restroomIcon.setBounds(0, 0, restroomIcon.getMinimumWidth(), restroomIcon.getMinimumHeight());
        tv_spell_boat_restroom.setCompoundDrawables(restroomIcon, null, null, null);
        Drawable loungeIcon;
        if (null == item.getDrawingRoom()) {
            loungeIcon = getResources().getDrawable(R.drawable.home_icon_lounge_no);
            tv_spell_boat_lounge.setText("无休息室");
        } else if ("Y".equals(item.getDrawingRoom())) {
            loungeIcon = getResources().getDrawable(R.drawable.home_icon_lounge_yes);
            tv_spell_boat_lounge.setText("有休息室");
        } else {
            loungeIcon = getResources().getDrawable(R.drawable.home_icon_lounge_no);
            tv_spell_boat_lounge.setText("无休息室");
        }
        loungeIcon.setBounds(0, 0, loungeIcon.getMinimumWidth(), loungeIcon.getMinimumHeight());
        tv_spell_boat_lounge.setCompoundDrawables(loungeIcon, null, null, null);

        // Uses the city name, falling back to the district name when the city is empty. " · wharf"
        // is appended only when a wharf name exists, for example city A and wharf B give "A·B".
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(item.getCityName())) {
            address.append(item.getCityName());
        } else {
            address.append(item.getDistrictName());
        }
        if (!TextUtils.isEmpty(item.getWharfName())) {
            address.append("·");
            address.append(item.getWharfName());
        }
        tv_spell_boat_address.setText(address.toString());
        // Fishing place text is formatted by GoodsAdapter's static helper, shared with that
        // adapter.
        tv_spell_boat_basan.setText(GoodsAdapter.FishPlaceText(item.getFishPlaceList()));
        // When the service tag is null or empty, the whole guarantee row is hidden rather than
        // left blank.
        if(TextUtils.isEmpty(item.getServiceTag())){
            lay_serviceGuarantee.setVisibility(View.GONE);
        }else {
            lay_serviceGuarantee.setVisibility(View.VISIBLE);
            tv_spell_boat_serviceGuarantee.setText(item.getServiceTag());
        }
    }

    /**
     * Lays the time-price entries out horizontally. A tap on any date opens the same order screen
     * as the order button, with the goods id and 2.
     */
    private void initRecyclerView(GoodsBean goodsBean) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Rv_spell_boat_SeaDate.setLayoutManager(layoutManager);
        mSeaDateAdapter = new SeaDateAdapter(this,goodsBean.getTimeprices());
        mSeaDateAdapter.setOnItemClickListener(new SeaDateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String date) {
                BoatPlaceOrderActivity.startActivity(SpellBoatActivity.this,goodsId,2);
            }
        });
        Rv_spell_boat_SeaDate.setAdapter(mSeaDateAdapter);
    }

    private void addTabToTabLayout(GoodsBean goodsBean) {
        // There is one tab per fish plus a leading recommended tab. For example, two fish entries
        // give three titles and three fragments.
        String[] mTitleData = new String[goodsBean.getFishInfoVoList().size()+1];
        mEquipmentFragments = new ArrayList<>();
        for (int i = 0; i < mTitleData.length; i++) {
            RecommendFishGroupSimpleVo simpleVo;
            if(i == 0){
                mTitleData[0] = "推荐钓组";
                   simpleVo = goodsBean.getRecommendFishGroupSimpleVo();
            }else {
                // Tab i maps to fish i−1. Its fish group is looked up in the map under the fish id
                // as a string, and Map.get returns null for a missing id, which is passed on to
                // the fragment.
                final FishInfoVoList fishInfoVoList = goodsBean.getFishInfoVoList().get(i - 1);
                mTitleData[i] = (fishInfoVoList.getFishName());
                    simpleVo = goodsBean.getFishGroupInfoVoMap().get(String.valueOf(fishInfoVoList.getFishId()));
            }
            mEquipmentFragments.add(FishingEquipmentFragment.newInstance(null,simpleVo));
        }
        stl_spell_boat.setViewPager(vp_spell_boat, mTitleData,this, mEquipmentFragments);
        // Enlarges the first title to 16sp, converted to pixels, matching the starting
        // EQUIPMENT_JUDGE of 0.
        stl_spell_boat.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(this, 16));
        vp_spell_boat.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a drag. The comparison makes the resize
                // happen only when the reported position changes: the new title grows to 16sp, the
                // previous one shrinks to 12sp, and the index is recorded.
                if (EQUIPMENT_JUDGE != position) {
                    stl_spell_boat.getTitleView(position).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(SpellBoatActivity.this, 16));
                    stl_spell_boat.getTitleView(EQUIPMENT_JUDGE).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(SpellBoatActivity.this, 12));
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




}
