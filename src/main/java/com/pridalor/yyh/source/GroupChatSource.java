/*
 * Callback operations for group chats: paged listing, joining, member lookup, and membership
 * changes by type code.
 */
package com.pridalor.yyh.source;

import com.pridalor.yyh.utils.net.HttpCallBack;

public interface GroupChatSource {
    void getGroupChatList(HttpCallBack callBack,int offset,int limit);
    void joinGroup(HttpCallBack callBack);
    void getGroupMember(HttpCallBack callBack,String groupId);
    void editGroup(HttpCallBack callBack,String groupId,String type);
}
