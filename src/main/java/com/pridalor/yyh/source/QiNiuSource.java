/*
 * Requests a Qiniu upload token, delivered through the callback.
 */
package com.pridalor.yyh.source;

import com.pridalor.yyh.utils.net.HttpCallBack;

public interface QiNiuSource {
    /*获取七牛上传token*/
    void getQiNiuToken( HttpCallBack callBack);

}
