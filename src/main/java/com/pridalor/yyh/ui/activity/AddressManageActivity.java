/*
 * Shows the user's delivery addresses in a paged, pull-to-refresh list and lets them add, edit,
 * delete or pick one. UserInfoService fetches pages and deletes, and reports back through the two
 * callback interfaces this activity implements. Refresh and load-more both set pageNo first and
 * then go through getAddressList, and onAddressListSuccess replaces or appends rows depending on
 * that page. Tapping a row hands it back to the caller. The add and edit screens are opened with
 * request code 2, and the list reloads when they return with data.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.AddressResult;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.adapter.AddressAdapter;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvafen.android.commonlib.utils.T;
import com.dorvafen.android.commonlib.view.ContainerLayout;

import java.util.ArrayList;
import java.util.List;

public class AddressManageActivity extends BaseUiActivity implements UserInfoService.OnAddressListCallback, UserInfoService.OnDeleteAddressCallback {

    @BindView(R.id.rvAddress)
    RecyclerView rvAddress;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    /**
     * Starts out sharing dataList. After each successful page, rows are pushed in through setDatas
     * or addDatas.
     */
    private AddressAdapter addressAdapter;
    private List<AddressResult> dataList = new ArrayList<>();
    private UserInfoService userInfoService;

    /**
     * pageNo is the page about to be requested. pageSize is sent with each request and is also the
     * threshold for a short, last page.
     */
    private int pageNo = 1, pageSize = 20;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    /**
     * The row picked for deletion, kept so onDeleteAddressSuccess knows what to remove. A second
     * delete tap before the reply overwrites it.
     */
    private AddressResult deleteAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_manage;
    }

    @Override
    protected void initDataAndView() {
        setToolbarRightIcon(R.drawable.ic_add_address);
        setToolbarCenterTitle(R.string.receive_address);
        userInfoService = new UserInfoService();
        userInfoService.setOnAddressListCallback(this);
        userInfoService.setOnDeleteAddressCallback(this);

        rvAddress.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        addressAdapter = new AddressAdapter(this, dataList, R.layout.item_address);
        addressAdapter.setOnItemCallback(new AddressAdapter.OnItemCallback() {
            @Override
            public void onEditCallback(int pos, AddressResult result) {
                Intent intent = new Intent(AddressManageActivity.this, AddAddressActivity.class);
                intent.putExtra("addressData", result);
                // Request code 2, so onActivityResult reloads the list when the editor returns an
                // intent.
                startActivityForResult(intent, 2);
            }

            @Override
            public void onDeleteCallback(int pos, AddressResult result) {
                deleteAddress = result;
                deleteAddress(result);
            }
        });
        addressAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<AddressResult>() {
            @Override
            public void onItemClick(AddressResult data, int pos) {
                // Reuses the launching intent, so the caller receives the chosen address under
                // "data" with result code 2.
                Intent intent = getIntent();
                intent.putExtra("data", data);
                setResult(2, intent);
                finish();
            }
        });
        rvAddress.setAdapter(addressAdapter);

        // Starts the first load; the refresh path resets pageNo to 1.
        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: pages 1 to 3 have arrived and the request for page 4 failed. loadedPage
                // is still 3, so the next load-more asks for page 4 again.
                pageNo = loadedPage + 1;
                getAddressList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getAddressList();
            }
        });
    }

    /**
     * Page number and size are sent as strings. Rows arrive in onAddressListSuccess.
     */
    public void getAddressList() {
        userInfoService.getAddressList(String.valueOf(pageNo), String.valueOf(pageSize));
    }

    /**
     * The delete request is sent only from the dialog's positive button; cancelling leaves the
     * list and server untouched.
     */
    public void deleteAddress(AddressResult data) {
        ShowDialog.showMsgDialog(this, getString(R.string.sure_delete_address), getString(R.string.cancel), getString(R.string.sure), new ShowDialog.OnPositiveCallback() {
            @Override
            public void onPositiveSuccess() {
                userInfoService.deleteAddress(data.getId());
            }
        });
    }

    @OnClick(R.id.viewToolbarIconRight)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.viewToolbarIconRight:
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return that carries an intent reloads the list from page 1.
        if (data != null) {
            switch (requestCode) {
                case 2:
                    smartRefresh.autoRefresh();
                    break;
            }
        }
    }

    @Override
    public void loading() {
        // Restores the content view at the start of each request, which clears an empty state left
        // by an earlier empty first page.
        containerLayout.show(ContainerLayout.CONTENT);
    }

    @Override
    public void complete() {
        containerLayout.show(ContainerLayout.CONTENT);
        // Both are finished, so whichever gesture started the request stops its indicator.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onAddressListSuccess(List<AddressResult> result) {
        // A null result leaves the rows and loadedPage unchanged, so load-more asks for the same
        // page again.
        if (result != null) {
            loadedPage = pageNo;
            dataList = result;
            // Page 1 replaces all rows; later pages are appended to the rows already shown.
            if (pageNo == 1) {
                addressAdapter.setDatas(dataList);
            } else {
                addressAdapter.addDatas(dataList);
            }
            if (pageNo == 1 && dataList.size() == 0) {
                containerLayout.show(ContainerLayout.EMPTY);
            }
            // A page shorter than pageSize, such as 12 of 20, marks the end, so load-more reports
            // no more data.
            if (result.size() < pageSize) {
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onDeleteAddressSuccess(String result) {
        T.show(result);
        // Removes the stored object rather than using a position, then redraws the whole list.
        addressAdapter.removeData(deleteAddress);
        addressAdapter.notifyDataSetChanged();
    }
}
