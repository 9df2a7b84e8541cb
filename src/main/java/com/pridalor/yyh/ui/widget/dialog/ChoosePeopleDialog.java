/*
 * Shows a bottom-sheet list of people loaded from UserInfoService, where the user can pick, edit
 * or delete entries. onCreateView inflates the layout, and init wires the adapter callbacks and
 * starts the list request. When the list arrives, onPeopleListSuccess checks every item whose id
 * matches an entry in choosedPeoples. A pick is passed on to the host through
 * OnGetChoosePeopleCallback. Editing an entry or tapping the title opens AddPeopleActivity and
 * closes the sheet, and a confirmed delete removes the stored item once the service reports
 * success.
 */
package com.pridalor.yyh.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.activity.AddPeopleActivity;
import com.pridalor.yyh.ui.adapter.AddPeopleAdapter;
import com.dorvafen.android.commonlib.utils.T;

import java.util.ArrayList;
import java.util.List;

public class ChoosePeopleDialog extends BottomSheetDialogFragment implements View.OnClickListener,
        UserInfoService.OnPeopleListCallback, UserInfoService.OnDeletePeopleCallback {
    private View view;
    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private TextView tvTitle;
    private AddPeopleAdapter addPeopleAdapter;
    private RecyclerView rvPeople;
    private UserInfoService userInfoService;
    private List<MyUserInfo> peopleList = new ArrayList<>();
    /**
     * People the caller has already chosen. The two-argument constructor replaces this with the
     * caller's own list reference, which is only read here to match ids.
     */
    private List<MyUserInfo> choosedPeoples = new ArrayList<>();
    /**
     * Read once in init to pick the title text and sent as the "type" extra on a title tap, so
     * setType must run before onCreateView to affect the title.
     */
    private int type = 2;
    /**
     * Incremented once for each id match in onPeopleListSuccess and then handed to the adapter.
     */
    private int choosedCount = 0;

    /**
     * Passed to the adapter through setMaxNumber. It stays 0 when the no-argument constructor is
     * used.
     */
    private int maxChoose;
    /**
     * Holds the item awaiting deletion between the confirm dialog and the service's success
     * callback, so onDeletePeopleSuccess knows what to remove.
     */
    private MyUserInfo deletePeople;

    /**
     * Fragments are re-created through a public no-argument constructor. This one leaves
     * choosedPeoples empty and maxChoose at 0.
     */
    public ChoosePeopleDialog() {

    }

    /**
     * Lint flags fragment constructors with arguments. Values given here live only in fields, not
     * in the fragment's arguments Bundle.
     */
    @SuppressLint("ValidFragment")
    public ChoosePeopleDialog(List<MyUserInfo> userInfoList, int maxChoose) {
        this.choosedPeoples = userInfoList;
        this.maxChoose = maxChoose;
    }

    /**
     * Makes the sheet container fill the height, then after layout sets the peek height to half
     * the display. For example, a 1920 px display gives a 960 px peek.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        final View view = getView();
        // Posted so it runs after the view is attached and laid out, when its parent is the sheet
        // container whose CoordinatorLayout params carry the BottomSheetBehavior.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                mBottomSheetBehavior = (BottomSheetBehavior) behavior;
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                int height = display.getHeight();
                mBottomSheetBehavior.setPeekHeight(height / 2);
                // Clears the container's background so only the inflated layout's own background
                // shows.
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_choose_people, container, false);
        init();
        return view;
    }

    /**
     * Needs view to be inflated first. The adapter is created over peopleList and attached before
     * the request starts, so the response has somewhere to land.
     */
    private void init() {
        tvTitle = view.findViewById(R.id.tvTitle);
        rvPeople = view.findViewById(R.id.rvPeople);
        tvTitle.setText(this.type == 1 ? "" : "");
        tvTitle.setOnClickListener(this);
        rvPeople.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        addPeopleAdapter = new AddPeopleAdapter(getContext(), peopleList, R.layout
                .item_people_list);
        addPeopleAdapter.setMaxNumber(maxChoose);
        addPeopleAdapter.setOnItemClickCallback(new AddPeopleAdapter.OnItemClickCallback() {
            @Override
            public void onItemEditSuccess(int position, MyUserInfo data) {
                Intent intent = new Intent(getContext(), AddPeopleActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("data", data);
                startActivity(intent);
                // Closes the sheet once the edit screen has been launched.
                dismiss();
            }

            @Override
            public void onItemDeleteSuccess(int position, MyUserInfo data) {
                // Saved before confirmation because the service callback only returns a message,
                // not the deleted item.
                deletePeople = data;
                deletePeople(data.getId());
            }
        });
        addPeopleAdapter.setOnChoosePeopleCallback(new AddPeopleAdapter.OnChoosePeopleCallback() {
            @Override
            public void onChoosePeopleSuccess(int position, MyUserInfo userInfo) {
                if (onGetChoosePeopleCallback != null) {
                    onGetChoosePeopleCallback.onGetChoosePeopleSuccess(userInfo);
                }
            }
        });
        rvPeople.setAdapter(addPeopleAdapter);

        userInfoService = new UserInfoService();
        // The list callback is registered before the request is sent. The delete callback is only
        // needed after a user action.
        userInfoService.setOnPeopleListCallback(this);
        userInfoService.getPeopleList(String.valueOf(1), String.valueOf(100000));
        userInfoService.setOnDeletePeopleCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTitle:
                Intent intent = new Intent(getContext(), AddPeopleActivity.class);
                intent.putExtra("type", this.type);
                startActivity(intent);
                dismiss();
                break;
        }
    }

    /**
     * Deletes only if the user presses the positive button. On cancel nothing is sent, and
     * deletePeople keeps its last value.
     */
    public void deletePeople(final String id) {
        ShowDialog.showMsgDialog(getContext(), R.string.are_you_sure_delete, R.string.cancel, R.string.submit, new
                ShowDialog.OnPositiveCallback() {
                    @Override
                    public void onPositiveSuccess() {
                        userInfoService.deletePeople(id);
                    }
                });
    }

    @Override
    public void loading() {

    }

    @Override
    public void complete() {

    }

    /**
     * Null data is ignored and the adapter is left unchanged. Example: chosen ids {a, b} against
     * data ids {a, c, b} gives choosedCount 2 with a and b checked. A chosen id that appears twice
     * in data is counted twice.
     */
    @Override
    public void onPeopleListSuccess(List<MyUserInfo> data) {
        if (data != null) {
            if (choosedPeoples != null && choosedPeoples.size() > 0) {
                for (int i = 0; i < choosedPeoples.size(); i++) {
                    for (int j = 0; j < data.size(); j++) {
                        if (choosedPeoples.get(i).getId().equals(data.get(j).getId())) {
                            choosedCount++;
                            data.get(j).setCheck(true);
                        }
                    }
                }
            }
            addPeopleAdapter.setChoosedCount(choosedCount);
            addPeopleAdapter.setDatas(data);
        }
    }

    @Override
    public void onDeletePeopleSuccess(String msg) {
        // Shows the server's message, then drops the stored item from the adapter.
        T.show(msg);
        addPeopleAdapter.removeData(deletePeople);
        addPeopleAdapter.notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * When null, picks made in the list are silently ignored.
     */
    public OnGetChoosePeopleCallback onGetChoosePeopleCallback;

    public void setOnGetChoosePeopleCallback(OnGetChoosePeopleCallback onGetChoosePeopleCallback) {
        this.onGetChoosePeopleCallback = onGetChoosePeopleCallback;
    }

    public interface OnGetChoosePeopleCallback {
        void onGetChoosePeopleSuccess(MyUserInfo userInfo);
    }
}
