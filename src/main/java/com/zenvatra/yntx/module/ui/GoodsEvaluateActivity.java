/*
 * Shows the reviews for one item: the item id, good-review rate and summary tags come from the
 * launching intent, and a first page of comments is loaded from the server. Without an id the
 * screen shows the base class's error toast and sets up nothing else. The rate defaults to "100%"
 * when missing, and the tags are rendered by GoodsAdapter.addTextView. Fetched comments replace
 * the list bound to GoodsReviewsAdapter. Tapping a review picture opens PictureSelector's
 * full-screen preview over all that review's images.
 */
package com.zenvatra.yntx.module.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.adapter.GoodsAdapter;
import com.zenvatra.yntx.module.adapter.GoodsReviewsAdapter;
import com.zenvatra.yntx.module.bean.CommentListVo;
import com.zenvatra.yntx.module.bean.HwxTags;
import com.zenvatra.yntx.widget.evaluate.OnItemPictureClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 钓友评价界面
 * <p>
 */
public class GoodsEvaluateActivity extends BaseActivity {


    private static final String TAG = "GoodsEvaluateActivity";

    /**
     * Extra keys shared by startActivity, which writes them, and initView, which reads them.
     */
    private static String GOODS_ID = "GoodsId";

    private static String CommentRate = "CommentRate";

    private static String listHwxTags = "HwxTags";


    private RecyclerView rv_goods_evaluate_reviews;

    private TextView tv_goods_praise;//好评率
    private LinearLayout lay_goods_praise;//诚信评等标签

    private GoodsReviewsAdapter mGoodsReviewsAdapter;
    private List<CommentListVo> mReviewsBeanList = new ArrayList<>();

    private List<HwxTags> hwxTags;

    private String GoodCommentRate;//好评率
    private String goodsId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_evaluate;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        statusBar(this);
        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra(GOODS_ID);
            GoodCommentRate = getIntent().getStringExtra(CommentRate);
            hwxTags = (List<HwxTags>) getIntent().getSerializableExtra(listHwxTags);
        }
        // Returns before headView and any findViewById call, so without an id none of the views
        // below are set up and no request is sent.
        if (TextUtils.isEmpty(goodsId)) {
            toastException();
            return;
        }
        headView();
        head_search.setVisibility(View.INVISIBLE);
        setTitle("钓友评价");
        tv_goods_praise = findViewById(R.id.tv_goods_praise);
        tv_goods_praise.setText(TextUtils.isEmpty(GoodCommentRate) ? "100%" : GoodCommentRate);

        lay_goods_praise = findViewById(R.id.lay_goods_praise);
        // A null or empty tag list adds no tag views.
        if (hwxTags != null && hwxTags.size() != 0) {
            GoodsAdapter.addTextView(lay_goods_praise, hwxTags, this);
        }

        rv_goods_evaluate_reviews = findViewById(R.id.rv_goods_evaluate_reviews);
        mGoodsReviewsAdapter = new GoodsReviewsAdapter(this, mReviewsBeanList, new OnItemPictureClickListener() {

            @Override
            public void onItemPictureClick(int itemPosition, int position, String url, List<String> images, ImageView view) {
                //图片预览
                List<LocalMedia> selectList = new ArrayList<>();
                // Image URLs are wrapped as LocalMedia paths for the previewer. position (the
                // picture's index) indexes into images.
                for (String image : images) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(image);
                    selectList.add(localMedia);
                }
                // position is the tapped picture's index in images, so the preview opens on that
                // picture, for example index 2 of four URLs opens on the third.
                PictureSelector.create(GoodsEvaluateActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
            }
        });
        rv_goods_evaluate_reviews.setLayoutManager(new LinearLayoutManager(this));
        rv_goods_evaluate_reviews.setAdapter(mGoodsReviewsAdapter);

        // Only page "1" with size "10" is requested, so at most the first page of ten comments is
        // shown.
        getCommetList(goodsId, "1", "10");


    }


    /**
     * Clears and refills the list the adapter was constructed with instead of swapping in a new
     * list.
     */
    private void reviewsData(List<CommentListVo> reviews) {
        mReviewsBeanList.clear();
        mReviewsBeanList.addAll(reviews);
        mGoodsReviewsAdapter.notifyDataSetChanged();

    }


    /**
     * The tags are cast to Serializable for the intent, so the passed list must be a serializable
     * type such as ArrayList, or the cast throws ClassCastException.
     */
    public static void startActivity(Context context, String goodsId, String commentRate, List<HwxTags> tags) {
        Intent intent = new Intent(context, GoodsEvaluateActivity.class);
        intent.putExtra(GOODS_ID, goodsId);
        intent.putExtra(GoodsEvaluateActivity.CommentRate, commentRate);
        intent.putExtra(GoodsEvaluateActivity.listHwxTags, (Serializable) tags);
        context.startActivity(intent);
    }

    /**
     * 获取评论列表
     *
     * @param value     查询值
     * @param pageNum   当前分页
     * @param pageSize  每页数量
     */
    private void getCommetList(String value, String pageNum, String pageSize) {
        // Queries comments of type "order_comment_type" for the given id, and the RxUtil helper
        // applies its schedulers, tied to this activity, before the observer runs.
        RetrofitHelper.getHwxApiService().getCommetList("order_comment_type", value, pageNum, pageSize)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<List<CommentListVo>>() {
                    @Override
                    public void onSuccess(List<CommentListVo> comments) {
                        // A null body leaves the current list unchanged; onFailed is empty, so a
                        // failed request also leaves it as it was.
                        if (comments != null) {
                            reviewsData(comments);
                        }
                    }


                    @Override
                    public void onFailed() {

                    }
                });

    }
}
