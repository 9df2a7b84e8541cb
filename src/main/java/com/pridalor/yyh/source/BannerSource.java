/*
 * Requests the banner list for a given type through the callback.
 */
package com.pridalor.yyh.source;

import com.pridalor.yyh.utils.net.HttpCallBack;

public interface BannerSource {
    /*首轮播图*/
    void banner(HttpCallBack callBack, String type );
}
