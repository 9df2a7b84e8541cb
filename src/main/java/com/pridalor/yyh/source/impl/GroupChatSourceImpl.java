/*
 * Handles group chat requests: listing groups page by page, listing a group's members, joining a
 * group and editing a group. Each method builds a Retrofit call on the inherited apiService and
 * passes it, with the caller's HttpCallBack, to doRequestData. The class keeps no state of its
 * own, and the arguments go through unchanged and in order.
 */
package com.pridalor.yyh.source.impl;

import com.pridalor.yyh.model.EditGroupInfo;
import com.pridalor.yyh.model.GroupResult;
import com.pridalor.yyh.model.HttpResult;
import com.pridalor.yyh.model.JoinGroupResult;
import com.pridalor.yyh.source.GroupChatSource;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.pridalor.yyh.utils.net.RequestSource;

import java.util.List;

import retrofit2.Call;

public class GroupChatSourceImpl extends RequestSource implements GroupChatSource {
    @Override
    public void getGroupChatList(HttpCallBack httpCallBack, int pageNo, int pageSize) {
        Call<HttpResult<List<GroupResult>>> groupList = apiService.getGroupList(pageNo, pageSize);
        doRequestData(httpCallBack,groupList);
    }

    @Override
    public void getGroupMember(HttpCallBack httpCallBack, String groupId) {
        // The members reply parses as a list of GroupResult, the same element type as the group
        // list.
        Call<HttpResult<List<GroupResult>>> groupMembers = apiService.getGroupMembers(groupId);
        doRequestData(httpCallBack,groupMembers);
    }

    @Override
    public void joinGroup(HttpCallBack httpCallBack) {
        // joinGroup takes no arguments, so no parameter of this method selects which group is
        // joined.
        Call<HttpResult<JoinGroupResult>> httpResultCall = apiService.joinGroup();
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void editGroup(HttpCallBack httpCallBack, String groupId, String type) {
        Call<HttpResult<EditGroupInfo>> httpResultCall = apiService.editGroup(groupId, type);
        doRequestData(httpCallBack,httpResultCall);
    }
}
