/*
 * Shows the referral reward page, with a back button and a share button. The share button builds a
 * share dialog whose link carries the current Position token. When the dialog's download action
 * fires, getRecommendImage fetches an image address from the API service, Glide decodes it into a
 * bitmap, and ImageUtils saves it to the photo album. Other screens open this activity through
 * setStartActivity.
 */
package com.zenvatra.yntx.module.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.StatusBarUtils;
import com.zenvatra.yntx.widget.dialog.OnShareCallback;
import com.zenvatra.yntx.widget.share.HwxShare;
import com.zenvatra.yntx.widget.share.ShareDialogFragment;
import com.zenvatra.yntx.widget.share.ShareVo;
import com.tendcloud.dot.DotOnclickListener;

import java.util.Objects;

/**
 * 推荐有奖页面
 *
 */
public class RecommendActivity extends BaseActivity {

    /**
     * Share headline used for both share targets built in initView.
     */
    private String title = "你的好友在渔你同行上送你200元现金券，快来领取吧";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Status bar is made transparent before the click handlers are set up.
        StatusBarUtils.setTransparentes(this);


        //返回上一页
        findViewById(R.id.iv_recommend_return).setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                finish();
            }
        }));
        //推荐好友
        findViewById(R.id.but_recommend).setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                HwxShare hwxShare = new HwxShare();
                ShareVo shareVo = new ShareVo();
                // The share link ends with the current token, so it is built at tap time and
                // follows the login in effect then.
                shareVo.setWebUrl("https://app.share-host.example/recommendprice/v1/recommendindex.html?token=" + Position.getInstance().getToken());
                shareVo.setTitle(title);
                shareVo.setContent("渔你同行@你");
                // Only this first share target gets the logo bitmap; the second one shares the
                // same link, title and text without an image.
                shareVo.setBitmapId(R.drawable.share_img_logo);
                hwxShare.setWxSceneSession(shareVo);

                ShareVo shareVo_QQ = new ShareVo();
                shareVo_QQ.setWebUrl("https://app.share-host.example/recommendprice/v1/recommendindex.html?token=" + Position.getInstance().getToken());
                shareVo_QQ.setTitle(title);
                shareVo_QQ.setContent("渔你同行@你");
                hwxShare.setQqTypeDefault(shareVo_QQ);
                // "Y" turns on the picture-download option, which is handled by the
                // onDownloadPictures callback below.
                hwxShare.setIsPictureDownload("Y");

                ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(hwxShare, "", "");
                shareDialog.setOnShareCallback(new OnShareCallback() {
                    @Override
                    public void onDownloadPictures() {
                        //下载图片
                        getRecommendImage();
                    }
                });
                // Shown with an empty tag on this activity's support fragment manager.
                shareDialog.show(getSupportFragmentManager(), "");
            }
        }));

    }

    /**
     * 获取推荐有奖图片
     *
     */
    private void getRecommendImage() {
        RetrofitHelper.getHwxApiService()
                .getRecommendImage()
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String url) {
                        // The returned string is used as the image address and loaded as a bitmap,
                        // not into a view.
                        Glide.with(Objects.requireNonNull(RecommendActivity.this))
                                .asBitmap()
                                .load(url)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        //保存到相册
                                        ImageUtils.saveImageToPhotos(RecommendActivity.this, resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    /**
     * 跳转
     *
     * @param context
     */
    public static void setStartActivity(Context context) {
        // The Bundle is empty, so the activity opens without any extras; context must be non-null
        // because startActivity is called on it.
        Intent intent = new Intent(context, RecommendActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


}
