/*
 * Shows a paged list of invitations, fetched through the presenter's orderList call using the
 * saved login token. initData and pull-to-refresh both reset paging to page 1, and the scroll
 * listener asks for the next page when the list comes to rest on its last item. statusChange
 * receives each response: it clears the list for page 1, appends the new items and advances
 * curPage, while an empty later page marks loading as finished. Tapping a row, or its pet icon
 * overlay, opens UserInvitationActivity for that entry.
 */
package com.soldalix.petcircle.view.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseActivity;
import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.bean.HomeInvitationRVBean;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.presenter.PetCirclePresentImpl;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.petcircle.view.adapter.HomeInvitationRvAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的邀约界面
 */
public class MyInvitationActivity extends BaseActivity<IViewCallback, PetCirclePresentImpl> implements IViewCallback {

    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.srl_my_invitation_content_layout)
    SwipeRefreshLayout invitationContentLayoutSrl;
    @BindView(R.id.rv_my_invitation_content)
    RecyclerView invitationContentRv;

    private HomeInvitationRvAdapter mHomeInvitationRvAdapter;
    /**
     * The adapter is handed this same list object, so statusChange edits it in place and then
     * calls notifyDataSetChanged.
     */
    private List<HomeInvitationRVBean.DataBean.ListsBean> invitationData = new ArrayList<>();
    /**
     * Page to request next: starts at 1, rises by one after every successful response except an
     * empty later page, and is reset by refreshData.
     */
    private int curPage = 1;
    private int pageSize = 10;
    /**
     * Set when a page after the first comes back empty; stops the scroll listener from requesting
     * more until refreshData clears it.
     */
    private boolean isLoadFinish;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_invitation;
    }

    @Override
    protected PetCirclePresentImpl setPresenter() {
        return new PetCirclePresentImpl();
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        backBtnIV.setOnClickListener(v -> finish());
        titleACTV.setText(UiUtils.getString(R.string.MyInvitation_Label_title));
        mHomeInvitationRvAdapter = new HomeInvitationRvAdapter(invitationData);
        invitationContentRv.setLayoutManager(new LinearLayoutManager(this));
        invitationContentRv.setAdapter(mHomeInvitationRvAdapter);
        invitationContentRv.addOnScrollListener(mOnScrollListener);
        invitationContentLayoutSrl.setOnRefreshListener(() -> refreshData());
        initListener();
    }

    private void initListener() {
        mHomeInvitationRvAdapter.setOnItemClickListener((adapter, view, position) -> itemClickHandler(position));
        // Tapping the share count does nothing; the pet icon overlay acts like tapping the row.
        mHomeInvitationRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_home_sub_rv_shareNumber:
                    break;
                case R.id.view_home_sub_rv_petIcon_OverView:
                    itemClickHandler(position);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Passes the entry's type and id as sendReleaseType and sendOrderId; position must fall within
     * invitationData.
     */
    private void itemClickHandler(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("sendReleaseType", invitationData.get(position).getType());
        bundle.putInt("sendOrderId", invitationData.get(position).getId());
        openActivity(UserInvitationActivity.class, bundle);
    }

    @Override
    protected void initData() {
        refreshData();
    }

    private void refreshData() {
        curPage = 1;
        isLoadFinish = false;
        sendGetOrderListCmd();
    }


    private void sendGetOrderListCmd() {
        showCenterProgressDialog(true);
        // The response for curPage arrives later through statusChange or showNetworkError, which
        // hide the dialog again.
        mPresenter.orderList(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, 3, curPage, pageSize, "", "");
    }

    @Override
    public void statusChange(int status, String interfaceName, Object object) {
        // The dialog and refresh spinner are cleared for every response, whichever endpoint it
        // came from.
        showCenterProgressDialog(false);
        if (invitationContentLayoutSrl.isRefreshing()) {
            invitationContentLayoutSrl.setRefreshing(false);
        }
        if (CommonUtils.interfaceNameIsSame("order/list", interfaceName)) {
            if (status == 200) {
                HomeInvitationRVBean homeInvitationRVBean = (HomeInvitationRVBean) object;
                // Example: the first call returns 10 items, so the list holds 10 and curPage
                // becomes 2; scrolling to the end requests page 2, and if that page is empty the
                // toast shows, isLoadFinish is set and curPage stays 2.
                if (curPage == 1) {
                    invitationData.clear();
                }
                if (curPage != 1 && homeInvitationRVBean.getData().getLists().size() == 0) {
                    showToast(UiUtils.getString(R.string.Common_Msg_DataLoadFinish));
                    isLoadFinish = true;
                    return;
                }
                CommonUtils.listAddAllAvoidNPE(invitationData, homeInvitationRVBean.getData().getLists());
                mHomeInvitationRvAdapter.notifyDataSetChanged();
                curPage++;
            } else {
                // A non-200 status is expected to carry a BaseCallbackData, and its message is
                // shown.
                showToast(((BaseCallbackData) object).getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String str) {
        showCenterProgressDialog(false);
        // A failed pull-to-refresh must also stop the spinner, or it would keep turning.
        if (invitationContentLayoutSrl.isRefreshing()) {
            invitationContentLayoutSrl.setRefreshing(false);
        }
        showToast(str);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    // loads the next page once scrolling stops at the last item
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the idle state is handled, so a request goes out once per stop and not on every
            // scroll step.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Stays -1 if the layout manager is not a LinearLayoutManager or no row is
                    // visible, which blocks the request; with 10 rows and row 9 visible, the next
                    // page is requested.
                    int lastVisibleItem = -1;
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    if (lastVisibleItem != -1 &&
                            lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1 &&
                            !isLoadFinish) {
                        sendGetOrderListCmd();
                    }

                    break;
            }
        }
    };
}
