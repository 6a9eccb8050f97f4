/*
 * Lists and uploads the images of one shop for a fragment screen. queryShopImageList passes a
 * non-null list to the view and ignores failures. uploadShopImage turns local files into multipart
 * parts and passes the server's string to the view, or reports 上传失败 when the request fails.
 */
package com.zenvatra.yntx.module.presenter;

import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.Images;
import com.zenvatra.yntx.module.contract.ShipImageContract;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ShipImagePresenter extends BasePresenter<ShipImageContract.View> implements ShipImageContract.Presenter {

    public ShipImagePresenter(RxFragment rxFragment) {
        this.mFragment = rxFragment;
    }

    @Override
    public void queryShopImageList(String shopid) {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .queryShopImageList(shopid)
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<List<Images>>() {
                    @Override
                    public void onSuccess(List<Images> images) {
                        if (images != null) {
                            mView.onQueryShopImageList(images);
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    @Override
    public void uploadShopImage(String shopid, List<File> files) {

        if (!isViewAttached()) {
            return;
        }

        List<MultipartBody.Part> fileList = new ArrayList<>();
        // files must not be null, since size() is called on it; an empty list sends one empty form
        // part instead of no parts.
        if (files.size() != 0) {
            for (File file : files) {
                // Files that do not exist are skipped without notice; if every file is missing,
                // the part list stays empty, because the empty form part is added only for an
                // empty input list.
                if (file.exists()) {
                    LogUtils.e("uploadShopImage: " + file.getPath());
                    // Each file becomes a part named imageList with an empty file name and the
                    // media type multipart/form-data.
                    fileList.add(MultipartBody.Part.createFormData("imageList", "", RequestBody.create(MediaType.parse("multipart/form-data"), file)));
                }
            }
        } else {
            fileList.add(MultipartBody.Part.createFormData("", ""));
        }
        RetrofitHelper.getHwxApiService()
                .uploadShopImage(shopid, fileList)
                .compose(RxUtil.rxSchedulerHelper(mFragment))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            mView.onUploadShopImage(result);
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.onError(new Exception("上传失败"));
                    }
                });
    }
}
