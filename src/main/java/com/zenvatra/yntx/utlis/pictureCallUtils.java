package com.zenvatra.yntx.utlis;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

/**
 * Opens the gallery picker with a camera button, 1:1 circular crop when enabled, and compression.
 * Results arrive in the activity's onActivityResult with request code 188.
 */
public class pictureCallUtils {
    public static void Create(Activity activity, int mimeType,int maxSelectNum,int selectionMode, boolean isCrop){
        // minSelectNum is fixed at 1, so maxSelectNum should be at least 1 for a selection to be
        // possible.
        PictureSelector.create(activity)
                .openGallery(mimeType)//全部：PictureMimeType.ofAll()，图片：PictureMimeType.ofImage()，视频：PictureMimeType.ofVideo()，音频：PictureMimeType.ofAudio()
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(selectionMode)// 多选 or 单选 MULTIPLE or SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(isCrop)//裁剪
                .compress(true)//是否压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)//是否隐藏底部容器，默认显示 true or false
                .freeStyleCropEnabled(true)//裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .cropCompressQuality(90)//裁剪质量 int
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .rotateEnabled(true)//是否旋转
                .scaleEnabled(true)//是否放大缩小
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调 onActivityResult Code

    }

    public static void CreatePhotograph() {



    }

}
