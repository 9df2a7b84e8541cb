/*
 * Callback operations for red packets: claiming one by id, fetching activity info, joining a
 * planting, and listing current plantings.
 */
package com.pridalor.yyh.source;

import com.pridalor.yyh.utils.net.HttpCallBack;

public interface RedPacketSource {
    /*领红包*/
    void drawRedEnvelope(HttpCallBack httpCallBack, String id);
    void getRedPacketInfo(HttpCallBack httpCallBack);
    void plantRedPacket(HttpCallBack httpCallBack);
    void getPlantingRedPacket(HttpCallBack httpCallBack);
}
