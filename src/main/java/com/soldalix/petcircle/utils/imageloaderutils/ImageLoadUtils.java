/*
 * Loads a URL into an ImageView with Glide in three shapes: centered crop, centered crop with
 * rounded corners, and circle. The rounded and circle versions show the same drawable while
 * loading and on failure.
 */
package com.soldalix.petcircle.utils.imageloaderutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 描述: 图片加载工具类（Glide）
 */
public class ImageLoadUtils {

    /**
     * 居中裁剪 + 圆角
     *
     * @param radius      圆角半径(px)
     * @param placeholder 加载中/失败时显示的图片
     */
    @SuppressWarnings("unchecked")
    public static void loadRoundedImageWithUrl(Context context, String url, int radius, int placeholder, ImageView imageView) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image; in
        // the reverse order the crop would cut the rounded corners away.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .placeholder(placeholder)
                .error(placeholder);
        // Glide.with(context) ties the request to that context's lifecycle, so with an activity
        // context the load stops when the activity is destroyed.
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 居中裁剪
     */
    public static void loadImageWithCenterCrop(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    /**
     * 圆形图片
     *
     * @param placeholder 加载中/失败时显示的图片
     */
    public static void loadCircleImageWithUrl(Context context, String url, int placeholder, ImageView imageView) {
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
