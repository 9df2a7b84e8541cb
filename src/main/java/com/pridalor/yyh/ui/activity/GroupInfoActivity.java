/*
 * Shows a group chat's members in a five-column grid and lets the user leave the group. On start
 * it reads the group id from the intent, binds the adapter to an empty list and asks
 * GroupChatService for the members; the member callback then hands the returned list to the
 * adapter. Tapping the toolbar's right text opens a confirm dialog whose positive action calls
 * editGroup; when that succeeds the activity posts EditGroupEvent and closes. The service's
 * loading and complete callbacks show and hide the loading indicator.
 */
package com.pridalor.yyh.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.event.EditGroupEvent;
import com.pridalor.yyh.model.EditGroupInfo;
import com.pridalor.yyh.model.GroupResult;
import com.pridalor.yyh.service.GroupChatService;
import com.pridalor.yyh.ui.adapter.GroupMemberAdapter;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;
import com.dorvafen.android.commonlib.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群聊信息activity
 */
public class GroupInfoActivity extends BaseUiActivity implements GroupChatService.OnGroupChatCallback,GroupChatService.OnEditGroupCallback{

    @BindView(R.id.rvGroupMember)
    RecyclerView rvGroupMember;

    private GroupMemberAdapter groupMemberAdapter;
    private List<GroupResult> groupResultList = new ArrayList<>();
    private GroupChatService groupChatService;
    private String groupId;
    /**
     * Passed as the second argument of every editGroup call in this class and never changed.
     */
    private String type = "2";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_info;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle("附近群聊");
        setToolbarTitleRight(R.string.out);

        // Every service call below uses this id; if the extra is missing it stays null and is sent
        // as null.
        groupId = getIntent().getStringExtra("groupId");

        // Five member avatars per row.
        rvGroupMember.setLayoutManager(new GridLayoutManager(this, 5));
        groupMemberAdapter = new GroupMemberAdapter(this, groupResultList,R.layout.item_group_members);
        rvGroupMember.setAdapter(groupMemberAdapter);

        groupChatService = new GroupChatService();
        groupChatService.setOnGroupChatCallback(this);
        groupChatService.getGroupMembers(groupId);

        // The edit callback is only used after the user confirms leaving, so registering it after
        // the member request is soon enough.
        groupChatService.setOnEditGroupCallback(this);
    }


    @OnClick({R.id.tvToolbarRight})
    public void click(View view){
        switch (view.getId()){
            case R.id.tvToolbarRight://退群
                ShowDialog.showMsgDialog(this, R.string.sure_lou_group, R.string.cancel, R.string.sure, new ShowDialog.OnPositiveCallback() {
                    @Override
                    public void onPositiveSuccess() {
                        editGroup();
                    }
                });
                break;
        }
    }

    /**
     * 编辑群组
     */
    public void editGroup(){
        groupChatService.editGroup(groupId,type);
    }

    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void onGroupChatSuccess(String msg, List<GroupResult> data) {
        // A null list leaves the grid as it was; otherwise the field is replaced and the adapter
        // gets the same list.
        if(data != null){
            groupResultList = data;

            groupMemberAdapter.setDatas(groupResultList);
        }
    }

    @Override
    public void onEditGroupSuccess(String msg, EditGroupInfo data) {
        T.show("已退出群聊");
        // Posted before finish so subscribers on the default bus learn the group was left while
        // this screen is still closing.
        EventBus.getDefault().post(new EditGroupEvent());
        finish();
    }
}
