/*
 * Callback lookups of one city's record by name and of the city list.
 */
package com.pridalor.yyh.source;

import com.pridalor.yyh.utils.net.HttpCallBack;

public interface LocationSource {
    /*根据城市名称返回对应城市信息 城市信息中包含城市id*/
    void getCityId(HttpCallBack callBack, String name);
    /*选择城市列表*/
    void chooseCity(HttpCallBack callBack);
}
