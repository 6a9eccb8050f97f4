/*
 * Declares presenter requests that list a ship's images and upload local image files for a ship,
 * both keyed by ship id. View callbacks receive an Images list or a String upload result.
 */
package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.Images;

import java.io.File;
import java.util.List;

public interface ShipImageContract {

    interface Presenter {
        /**
         * 查询久营船景图片
         *
         * @param shipId 船id
         */
        void queryShopImageList(String shipId);

        /**
         * 上传久营船景图片
         *
         * @param shipId 船id
         * @param imgs 图片路径
         */
        void uploadShopImage(String shipId, List<File> imgs);
    }

    interface View extends BaseView {
        void onQueryShopImageList(List<Images> result);

        void onUploadShopImage(String result);
    }

}
