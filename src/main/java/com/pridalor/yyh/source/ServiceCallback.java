/*
 * Two hooks marking when loading starts and when it finishes.
 */
package com.pridalor.yyh.source;

public interface ServiceCallback {
    /*加载中...*/
    void loading();
    /*加载完成*/
    void complete();

}
