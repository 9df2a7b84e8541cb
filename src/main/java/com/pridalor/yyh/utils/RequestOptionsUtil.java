/*
 * Builds Glide request options that show the given drawable both while loading and on failure, and
 * that cache images on disk with the ALL strategy.
 */
package com.pridalor.yyh.utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class RequestOptionsUtil {

    public static RequestOptions getRequestOptions(int res){
      return   new RequestOptions().placeholder(res)
                .error(res)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

}
