/*
 * Wraps GroupChatSourceImpl requests for the group list, group members, joining and editing. Each
 * request gets an anonymous HttpCallBack that forwards its events to a public listener field.
 * Every listener here extends ServiceCallback, so onStart maps to loading(), onSuccess to the
 * typed success method and oncomplete to complete(). Listeners are read from their fields when an
 * event fires rather than captured at call time. Replacing or clearing one while a request is
 * pending therefore changes or silences who is told. No callback in this class overrides onError.
 */
package com.pridalor.yyh.service;

import com.pridalor.yyh.model.EditGroupInfo;
import com.pridalor.yyh.model.GroupResult;
import com.pridalor.yyh.model.JoinGroupResult;
import com.pridalor.yyh.source.ServiceCallback;
import com.pridalor.yyh.source.impl.GroupChatSourceImpl;
import com.pridalor.yyh.utils.net.HttpCallBack;

import java.util.List;

public class GroupChatService {
    private GroupChatSourceImpl groupChatSourceImpl = new GroupChatSourceImpl();

    /**
     * getGroupChatList and getGroupMembers both report through
     * onGroupChatCallback.onGroupChatSuccess. One listener therefore receives both kinds of
     * result, and nothing marks which request produced a given list. page and size go to the
     * source unchanged.
     */
    public void getGroupChatList(int page, int size) {
        HttpCallBack<List<GroupResult>> httpCallBack = new HttpCallBack<List<GroupResult>>() {
            @Override
            public void onStart() {
                if (onGroupChatCallback != null) {
                    onGroupChatCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, List<GroupResult> data) {
                if (onGroupChatCallback != null) {
                    onGroupChatCallback.onGroupChatSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onGroupChatCallback != null) {
                    onGroupChatCallback.complete();
                }
            }
        };
        groupChatSourceImpl.getGroupChatList(httpCallBack, page, size);
    }

    /**
     * groupId is passed to getGroupMember as given. The members arrive as List<GroupResult>, the
     * same type the chat list uses, through the shared listener.
     */
    public void getGroupMembers(String groupId) {
        HttpCallBack<List<GroupResult>> httpCallBack = new HttpCallBack<List<GroupResult>>() {
            @Override
            public void onStart() {
                if (onGroupChatCallback != null) {
                    onGroupChatCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, List<GroupResult> data) {
                if (onGroupChatCallback != null) {
                    onGroupChatCallback.onGroupChatSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onGroupChatCallback != null) {
                    onGroupChatCallback.complete();
                }
            }

        };
        groupChatSourceImpl.getGroupMember(httpCallBack, groupId);
    }


    /**
     * Shared by getGroupChatList and getGroupMembers. Each null check covers the listener being
     * unset, in which case the request still runs but its events are dropped.
     */
    public OnGroupChatCallback onGroupChatCallback;

    public interface OnGroupChatCallback extends ServiceCallback {
        void onGroupChatSuccess(String msg, List<GroupResult> result);
    }

    public void setOnGroupChatCallback(OnGroupChatCallback onGroupChatCallback) {
        this.onGroupChatCallback = onGroupChatCallback;
    }

    /**
     * Takes no arguments, so which group is joined is not chosen here but left to
     * GroupChatSourceImpl.joinGroup. The JoinGroupResult reaches onJoinGroupCallback together with
     * the server message.
     */
    public void joinGroup() {
        HttpCallBack<JoinGroupResult> httpCallBack = new HttpCallBack<JoinGroupResult>() {
            @Override
            public void onStart() {
                if (onJoinGroupCallback != null) {
                    onJoinGroupCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, JoinGroupResult data) {
                if (onJoinGroupCallback != null) {
                    onJoinGroupCallback.onJoinGroupSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onJoinGroupCallback != null) {
                    onJoinGroupCallback.complete();
                }
            }
        };

        groupChatSourceImpl.joinGroup(httpCallBack);
    }

    /**
     * Kept separate from onGroupChatCallback, so a listener for joins receives no list or member
     * results.
     */
    public OnJoinGroupCallback onJoinGroupCallback;

    public interface OnJoinGroupCallback extends ServiceCallback {
        void onJoinGroupSuccess(String msg, JoinGroupResult result);
    }

    public void setOnJoinGroupCallback(OnJoinGroupCallback onJoinGroupCallback) {
        this.onJoinGroupCallback = onJoinGroupCallback;
    }

    /**
     * Edits the group groupId with type passed through as given; no checks are made here.
     */
    public void editGroup(String groupId, String type) {
        // The anonymous callback reads onEditGroupCallback on every event. A listener set through
        // setOnEditGroupCallback after editGroup returns therefore still gets the message and the
        // EditGroupInfo.
        HttpCallBack<EditGroupInfo> httpCallBack = new HttpCallBack<EditGroupInfo>() {
            @Override
            public void onStart() {
                if (onEditGroupCallback != null) {
                    onEditGroupCallback.loading();
                }
            }

            @Override
            protected void onSuccess(String msg, EditGroupInfo data) {
                if (onEditGroupCallback != null) {
                    onEditGroupCallback.onEditGroupSuccess(msg, data);
                }
            }

            @Override
            protected void oncomplete() {
                if (onEditGroupCallback != null) {
                    onEditGroupCallback.complete();
                }
            }
        };
        groupChatSourceImpl.editGroup(httpCallBack, groupId, type);
    }

    public interface OnEditGroupCallback extends ServiceCallback{
        void onEditGroupSuccess(String msg, EditGroupInfo result);
    }

    public OnEditGroupCallback onEditGroupCallback;

    public void setOnEditGroupCallback(OnEditGroupCallback onEditGroupCallback) {
        this.onEditGroupCallback = onEditGroupCallback;
    }
}
