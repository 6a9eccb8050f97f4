package com.zenvatra.yntx.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.zenvatra.yntx.utlis.ImageUtils;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader that hands every image to ImageUtils.load instead of loading it here.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path is passed through untyped, exactly as the banner was given it.
        ImageUtils.load(context,path,imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
