/*
 * Fills a RecyclerView with goods reviews from a list of CommentListVo, one item_goods_reviews row
 * each. For each review, onBindViewHolder loads the avatar and picks the name to show from the
 * anonymity flag and the nickname. It also fills in a placeholder for an empty date or empty
 * content. Each review's image URLs go into a nine-grid view that shares the single
 * OnItemPictureClickListener given to the constructor.
 */
package com.zenvatra.yntx.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.module.bean.CommentListVo;
import com.zenvatra.yntx.module.bean.Images;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.widget.QMUIRadiusImageView;
import com.zenvatra.yntx.widget.evaluate.EvaluateNineGridLayout;
import com.zenvatra.yntx.widget.evaluate.OnItemPictureClickListener;
import com.zenvatra.yntx.widget.textview.FoldTextView;

import java.util.ArrayList;
import java.util.List;

public class GoodsReviewsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<CommentListVo> mReviewsBeanList;
    /**
     * A single listener is given by the caller and set on every row's picture grid during bind, so
     * it receives picture clicks from any row.
     */
    private OnItemPictureClickListener listener;

    public GoodsReviewsAdapter(Context context, List<CommentListVo> reviewsList, OnItemPictureClickListener listener) {
        mContext = context;
        mReviewsBeanList = reviewsList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // gives it layout params.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_reviews, parent, false);
        return new GoodsReviewsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommentListVo reviewsBean = mReviewsBeanList.get(position);
        GoodsReviewsHolder viewHolder = (GoodsReviewsHolder) holder;


        // A null avatar is turned into an empty string for loadHead; an empty but non-null avatar
        // is passed through as is.
        if (reviewsBean.getUserAvatar()!=null){
            ImageUtils.loadHead(mContext, reviewsBean.getUserAvatar(), viewHolder.iv_item_goods_reviews);
        }else{
            ImageUtils.loadHead(mContext,"",viewHolder.iv_item_goods_reviews);
        }

        // Only the exact value "Y" marks a review as anonymous. Any other value, null included,
        // shows the nickname, or a fixed placeholder name when the nickname is null or empty.
        if ("Y".equals(reviewsBean.getIsAnony())){
            viewHolder.tv_item_goods_reviews_name.setText("匿名用户");
        }else {
            viewHolder.tv_item_goods_reviews_name.setText(TextUtils.isEmpty(reviewsBean.getUserNick())?"用户5**6":reviewsBean.getUserNick());
        }
        // A null or empty date shows as an empty string, so a recycled row never keeps an earlier
        // review's date.
        viewHolder.tv_item_goods_reviews_date.setText(!TextUtils.isEmpty(reviewsBean.getCommentDate())?reviewsBean.getCommentDate():"");
        // Empty content is replaced by a fixed placeholder message.
        viewHolder.ftv_item_goods_reviews_content.setText(TextUtils.isEmpty(reviewsBean.getContext())?"暂无评价内容":reviewsBean.getContext());

        // The imageUrls field is replaced on every bind, and only this row's image URLs are added to
        // it.
        imageUrls = new ArrayList<>();



        // Every row sets the grid's URL list, empty for a review without images, so a recycled
        // row shows no earlier review's pictures.
        if (reviewsBean.getCommentImageList()!=null&&reviewsBean.getCommentImageList().size()!=0){
            for (Images image : reviewsBean.getCommentImageList()) {
                imageUrls.add(image.getImageUrl());
            }
        }
        // Each bind builds a new list, so a list already given to another row's grid is not
        // changed by a later bind.
        viewHolder.ngl_item_goods_reviews_picture.setUrlList(imageUrls);
        viewHolder.ngl_item_goods_reviews_picture.setListener(listener);
    }

    /**
     * Package-visible and shared by all rows; outside a bind it holds the URL list of the last
     * review bound.
     */
    List<String> imageUrls;


    @Override
    public int getItemCount() {
        return mReviewsBeanList.size();
    }

    /**
     * Looks up the avatar, name, date, foldable content and picture grid once per inflated row so
     * binds can reuse them.
     */
    private class GoodsReviewsHolder extends RecyclerView.ViewHolder {

        private QMUIRadiusImageView iv_item_goods_reviews;
        private TextView tv_item_goods_reviews_name;
        private TextView tv_item_goods_reviews_date;
        private FoldTextView ftv_item_goods_reviews_content;//折叠布局
        private EvaluateNineGridLayout ngl_item_goods_reviews_picture;

        public GoodsReviewsHolder(@NonNull View itemView) {
            super(itemView);
            iv_item_goods_reviews = itemView.findViewById(R.id.iv_item_goods_reviews);
            tv_item_goods_reviews_name = itemView.findViewById(R.id.tv_item_goods_reviews_name);
            tv_item_goods_reviews_date = itemView.findViewById(R.id.tv_item_goods_reviews_date);
            ftv_item_goods_reviews_content = itemView.findViewById(R.id.ftv_item_goods_reviews_content);
            ngl_item_goods_reviews_picture = itemView.findViewById(R.id.ngl_item_goods_reviews_picture);
        }
    }
}
