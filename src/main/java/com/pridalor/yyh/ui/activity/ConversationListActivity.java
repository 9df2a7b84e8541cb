/*
 * Lists group chats page by page, with pull-to-refresh and load-more. Tapping a group connects to
 * RongIM if the user has no token of their own, then fetches the members and opens the group
 * conversation. One service callback, onGroupChatSuccess, receives both list pages and member
 * lists. An empty first page offers a join dialog. A successful join, or an EditGroupEvent,
 * triggers a refresh.
 */
package com.pridalor.yyh.ui.activity;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.event.EditGroupEvent;
import com.pridalor.yyh.model.GroupResult;
import com.pridalor.yyh.model.JoinGroupResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.GroupChatService;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.GroupChatAdapter;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;
import com.dorvafen.android.commonlib.view.ContainerLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 会话列表
 */
public class ConversationListActivity extends BaseUiActivity implements GroupChatService.OnGroupChatCallback,
        GroupChatService.OnJoinGroupCallback {
    @BindView(R.id.rvGroupChat)
    RecyclerView rvGroupChat;
    @BindView(R.id.clGroup)
    ContainerLayout clGroup;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    private GroupChatAdapter groupChatAdapter;
    private List<GroupResult> groupChatList = new ArrayList<>();
    private GroupChatService groupChatService;
    /**
     * The group tapped most recently, read when the RongIM connect succeeds and when its member
     * list arrives.
     */
    private GroupResult groupResult;
    /**
     * Page being requested: refresh sets it to 1 and load-more sets it to loadedPage + 1.
     */
    private int pageNo = 1;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    /**
     * A page shorter than this ends load-more.
     */
    private int pageSize = 20;
    private MyUserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation_list;
    }

    @Override
    protected void initDataAndView() {
        groupChatService = new GroupChatService();
        groupChatService.setOnGroupChatCallback(this);
        groupChatService.setOnJoinGroupCallback(this);
        getGroupList();
        userInfo = SP.getObj("userInfo", MyUserInfo.class);
        rvGroupChat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        groupChatAdapter = new GroupChatAdapter(this, groupChatList, R.layout.item_group_chat);
        groupChatAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<GroupResult>() {
            @Override
            public void onItemClick(GroupResult data, int position) {
                showLoading();
                groupResult = data;
                // A user without a RongIM token connects with the group's token first, and the
                // member fetch follows on success; otherwise the members are fetched at once.
                if (isEmpty(userInfo.getRongToken())) {
                    rongImConnect(data.getRongToken());
                } else {
                    groupChatService.getGroupMembers(data.getGroupId());
                }
                SP.put("groupId", data.getGroupId());
                SP.put("groupName", data.getGroupName());

            }
        });
        rvGroupChat.setAdapter(groupChatAdapter);

        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With pages 1 and 2 loaded, this asks for page 3; if page 3 never arrives,
                // loadedPage stays 2 and the next load-more asks for 3 again.
                pageNo = loadedPage + 1;
                getGroupList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getGroupList();
            }
        });
    }

    public void getGroupList() {
        groupChatService.getGroupChatList(pageNo, pageSize);
    }

    /**
     * Shown when the first page is empty; confirming calls intoGroup.
     */
    public void showGroupHint() {
        ShowDialog.showMsgDialog(this, R.string.sure_into_group, R.string.cancel, R.string.sure, new ShowDialog.OnPositiveCallback() {
            @Override
            public void onPositiveSuccess() {
                intoGroup();
            }
        });
    }

    public void intoGroup() {
        groupChatService.joinGroup();
    }


    /**
     * All three outcomes hide the loading indicator from the tap, and only success goes on to
     * fetch the members of groupResult.
     */
    public void rongImConnect(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                hideLoading();
                T.show(R.string.net_connect_fail);
            }

            @Override
            public void onSuccess(String userId) {
                hideLoading();
                L.e("融云连接成功 == " + userId);
                groupChatService.getGroupMembers(groupResult.getGroupId());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                hideLoading();
                T.show(R.string.net_connect_fail);
                L.e("融云error == " + errorCode.getMessage() + "\n" + "value" + errorCode.getValue());
            }
        });
    }

    @Override
    public void loading() {
        // Both loading and complete show the content child rather than a separate loading view.
        clGroup.show(ContainerLayout.CHILDRENCONTENT);
    }

    @Override
    public void complete() {
        // Ends whichever of refresh or load-more is running, since one callback serves both.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        clGroup.show(ContainerLayout.CHILDRENCONTENT);
    }

    @Override
    public void onGroupChatSuccess(String message, List<GroupResult> data) {
        // One callback serves two requests. An empty first page prompts the user to join a group,
        // and an empty later page ends load-more (the page before it was the last, and full). A
        // first entry with a cityId is a group list page. Any other list is the member list of
        // groupResult and opens the group chat.
        if (data != null) {
            if (data.size() == 0 && pageNo > 1) {
                smartRefresh.finishLoadMoreWithNoMoreData();
            } else if (data.size() == 0) {
                showGroupHint();
            } else if (!TextUtils.isEmpty(data.get(0).getCityId())) {
                loadedPage = pageNo;
                if (pageNo == 1 && data.size() == 0) {
                    clGroup.show(ContainerLayout.CHILDRENEMPTY);
                }
                // Page 1 replaces the adapter data and later pages append. A page of 20 followed
                // by a page of 7 gives 27 rows, and load-more ends because 7 is less than 20.
                groupChatList = data;
                if (pageNo == 1) {
                    groupChatAdapter.setDatas(groupChatList);
                } else {
                    groupChatAdapter.addDatas(groupChatList);
                }
                if (data.size() < pageSize) {
                    smartRefresh.finishLoadMoreWithNoMoreData();
                }

            } else {
                // Hides the indicator shown on the item tap before opening the chat.
                hideLoading();
                // The member list is saved to SP under "groupPeople" before the conversation
                // opens.
                SP.putObj("groupPeople", data);
                Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                RongIM.getInstance().startConversation(this, conversationType, groupResult.getGroupId(),
                        groupResult.getGroupName(), null);
            }
        }

    }

    @Override
    public void onJoinGroupSuccess(String message, JoinGroupResult data) {
        T.show(message);
        // A one-second countdown with no tick work; when it finishes, the list refreshes so the
        // joined group appears.
        CountDownTimer timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                smartRefresh.autoRefresh();
            }
        };
        timer.start();

    }

    /**
     * Opting in to events lets editGrouSuccess receive EditGroupEvent posts.
     */
    @Override
    protected boolean canReceiveEvent() {
        return true;
    }

    /**
     * Any group edit reloads the list from page 1 through onRefresh.
     */
    @Subscribe
    public void editGrouSuccess(EditGroupEvent event) {
        smartRefresh.autoRefresh();
    }
}
