// Stand-in for ShareSDK's QQ platform class: only its NAME, the key for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
