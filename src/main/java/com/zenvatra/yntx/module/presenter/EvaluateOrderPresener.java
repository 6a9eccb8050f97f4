/*
 * Submits an order review with optional images and loads the tags a review can carry.
 * addSubmitcommet puts the text fields into the inherited request map and turns each compressed
 * image still on disk into a multipart part. It posts both, and the view gets onSubmitcommet on
 * success. getCommentTags fetches the tag list and hands it to onCommentTags when it is not null.
 * Both return early with no view attached, and neither reports failures to the view.
 */
package com.zenvatra.yntx.module.presenter;

import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.HwxTags;
import com.zenvatra.yntx.module.contract.EvaluateOrderContract;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EvaluateOrderPresener extends BasePresenter<EvaluateOrderContract.View> implements EvaluateOrderContract.Presenter {

    public EvaluateOrderPresener(RxAppCompatActivity mRxAppCompatActivity) {
        this.mRxAppCompatActivity = mRxAppCompatActivity;
    }

    @Override
    public void addSubmitcommet(String orderId, String level, String isAnony, String commentLabel, String context, List<LocalMedia> images) {
        if (!isViewAttached()) {
            //如果没有View引用就不加载数据
            return;
        }
        // A new map is made per call, so fields from an earlier request do not carry into this
        // one.
        request = new HashMap<>();
        request.put("orderId", orderId);
        request.put("commentLabel", commentLabel);
        // The comment type is a fixed value that callers cannot set.
        request.put("commentType", "order_comment_type");
        request.put("context", context);
        request.put("isAnony", isAnony);
        request.put("level", level);
        List<MultipartBody.Part> parts = new ArrayList<>();
        // With images, each becomes an "imageList" part. With none, a single part with an empty
        // name and value is sent in place of any file.
        if (images.size() != 0) {
            for (LocalMedia localMedia : images) {
                // The compressed path is read, not the original; images whose compressed file is
                // missing are skipped, so the list can still end up empty.
                File file = new File(localMedia.getCompressPath());
                if (file.exists()) {
                    LogUtils.e("uploadShopImage: " + file.getPath());
                    RequestBody imgFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    // Every file is added under the same "imageList" field name with an empty file
                    // name.
                    parts.add(MultipartBody.Part.createFormData("imageList", "", imgFile));
                }
            }
        } else {
            parts.add(MultipartBody.Part.createFormData("", ""));
        }
        RetrofitHelper.getHwxApiService().addSubmitcommet(request, parts)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<String>() {
                               @Override
                               public void onSuccess(String data) {
                                   // The server's reply string is dropped; the view always gets
                                   // the fixed success text.
                                   mView.onSubmitcommet("成功");
                               }

                               @Override
                               public void onFailed() {

                               }
                           }
                );
    }

    @Override
    public void getCommentTags() {
        if (!isViewAttached()) {
            //如果没有View引用就不加载数据
            return;
        }
        RetrofitHelper.getHwxApiService().getCommentTags()
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<List<HwxTags>>() {
                               @Override
                               public void onSuccess(List<HwxTags> data) {
                                   // A null list is not passed to the view.
                                   if (data != null) {
                                       mView.onCommentTags(data);
                                   }
                               }

                               @Override
                               public void onFailed() {

                               }
                           }
                );
    }

}
