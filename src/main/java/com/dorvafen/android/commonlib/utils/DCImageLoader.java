package com.dorvafen.android.commonlib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class DCImageLoader {

    /**
     * A picture from an address, cropped to fill the view.
     */
    public static void load(Context context, String url, ImageView imageView) {
        // Glide ties the request to the context's lifecycle. DiskCacheStrategy.ALL keeps both the
        // downloaded source and the cropped result on disk.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * A drawable resource.
     */
    public static void load(int drawableRes, ImageView imageView) {
        // Bound to the view itself, so this variant needs no context. The resource is packaged, so
        // there is no download to cache.
        Glide.with(imageView)
                .load(drawableRes)
                .into(imageView);
    }

    /**
     * A whole picture from an address, not cropped.
     */
    public static void loadPic(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * A picture from an address, cut to a circle (head pictures).
     */
    public static void loadRound(Context context, String url, ImageView imageView) {
        // circleCropTransform() returns new options, so the disk cache setting is chained straight
        // onto them.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }
}
