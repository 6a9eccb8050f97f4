package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.HwxTags;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Calls on Presenter are answered through View: addSubmitcommet through onSubmitcommet,
 * getCommentTags through onCommentTags. Score is passed as a String, and images are at most three.
 */
public interface EvaluateOrderContract {

    interface Presenter {
        /**
         * 添加商品评价
         *
         * @param orderId      系统订单号
         * @param level        评分
         * @param isAnony      是否匿名 Y/N
         * @param commentLabel 标签
         * @param context      评价 文字
         * @param images       图片 最多三张
         */
        void addSubmitcommet(String orderId, String level, String isAnony, String commentLabel, String context, List<LocalMedia> images);

        /**
         * 获取商品评价配置标签
         */
        void getCommentTags();
    }

    interface View extends BaseView {

        /**
         * 评论成功
         *
         * @param result
         */
        void onSubmitcommet(String result);

        /**
         * 获取标签
         *
         * @param result
         */
        void onCommentTags(List<HwxTags> result);
    }

}
