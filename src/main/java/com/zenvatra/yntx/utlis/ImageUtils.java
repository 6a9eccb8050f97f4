/*
 * Wraps Glide for the app's image views. Plain loads fall back to a light grey colour drawable,
 * and avatar loads are circle-cropped with the default head drawable. saveImageToPhotos inserts a
 * bitmap into MediaStore and toasts the outcome. Glide.with(context) ties each request to that
 * context's lifecycle.
 */
package com.zenvatra.yntx.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvatra.yntx.R;

import java.io.File;

/**
 * Glide 图片加载与保存
 */
public class ImageUtils {
    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    /** A URL (or any Glide model); an empty or failing one shows a grey placeholder. */
    public static void load(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model)
                .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                .error(new ColorDrawable(PLACEHOLDER_COLOR))
                .into(imageView);
    }

    /** An in-memory bitmap; null clears the view. */
    public static void load(Context context, Bitmap bitmap, ImageView imageView) {
        // Java picks this overload over the Object one only when the argument's static type is
        // Bitmap. No placeholder is set here.
        Glide.with(context).load(bitmap).into(imageView);
    }

    /** A round avatar from a URL; empty shows the default head. */
    public static void loadHead(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(headOptions()).into(imageView);
    }

    /** A round avatar from a local file, read afresh because a new crop may reuse the path. */
    public static void loadHeades(Context context, String path, ImageView imageView) {
        // skipMemoryCache together with DiskCacheStrategy.NONE makes Glide decode the file on
        // every call, instead of returning a cached image for the same path.
        Glide.with(context).load(new File(path)).apply(headOptions())
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    private static RequestOptions headOptions() {
        // Builds new options on every call. ic_default_head covers both the loading and the failed
        // state.
        return RequestOptions.circleCropTransform().placeholder(R.drawable.ic_default_head).error(R.drawable.ic_default_head);
    }

    /** Adds the bitmap to the gallery (Pictures) and tells the user. */
    public static void saveImageToPhotos(Context context, Bitmap bitmap) {
        String uri = null;
        try {
            // insertImage returns the new content URI as a string, or null when the image could
            // not be stored; the toast below relies on that.
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "yntx_" + System.currentTimeMillis(), null);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // A SecurityException also leaves uri null, so a missing permission shows the failure
        // toast instead of crashing.
        ToastUtils.show(uri != null ? "图片已保存到相册" : "保存失败，请检查存储权限");
    }
}
