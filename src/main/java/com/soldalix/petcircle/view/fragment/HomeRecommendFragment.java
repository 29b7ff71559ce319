/*
 * Shows the recommended tab's paged, pull-to-refresh invitation list. Each request uses type 1 and
 * an empty city, unlike the city tab's location filter. refreshData resets the paging state,
 * sendGetOrderListCmd asks the presenter for one page, and statusChange either replaces the rows
 * on page 1 or appends them on later pages. A scroll listener fetches further pages until an empty
 * page arrives. Pull-to-refresh, becoming visible again and four event bus message types all
 * restart from page 1.
 */
package com.soldalix.petcircle.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseFragment;
import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.bean.HomeInvitationRVBean;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.presenter.PetCirclePresentImpl;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.LogUtil;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.view.activity.UserInvitationActivity;
import com.soldalix.petcircle.view.adapter.HomeInvitationRvAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 主页-推荐
 */
public class HomeRecommendFragment extends BaseFragment<IViewCallback, PetCirclePresentImpl> implements IViewCallback {

    @BindView(R.id.srl_home_invitationContentLayout)
    SwipeRefreshLayout homeRecommendContentLayoutSrl;
    @BindView(R.id.rv_home_invitationContent)
    RecyclerView homeRecommendContentRv;

    /**
     * The adapter gets this same instance in initView, and itemClickHandler reads it by position;
     * statusChange only clears and appends, so the list is never reassigned.
     */
    private List<HomeInvitationRVBean.DataBean.ListsBean> invitationData = new ArrayList<>();
    private HomeInvitationRvAdapter mHomeInvitationRvAdapter;
    /**
     * One-based number of the next page to request; it is reset by refreshData and incremented by
     * statusChange after each accepted page, so after page 1 has loaded it is 2.
     */
    private int curPage = 1;
    private int pageSize = 10;
    /**
     * Set when a page after the first returns no rows; it blocks further scroll-triggered requests
     * until refreshData clears it.
     */
    private boolean isLoadFinish;

    public static HomeRecommendFragment newInstance() {
        HomeRecommendFragment fragment = new HomeRecommendFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_main_home_sub;
    }

    @Override
    public PetCirclePresentImpl setPresenter() {
        return new PetCirclePresentImpl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The adapter and listeners are set before initData, since the first request's reply in
     * statusChange uses both the adapter and the refresh layout.
     */
    @Override
    public void initView(View view) {
        LogUtil.i("initView()");
        mHomeInvitationRvAdapter = new HomeInvitationRvAdapter(invitationData);
        homeRecommendContentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeRecommendContentRv.setAdapter(mHomeInvitationRvAdapter);
        homeRecommendContentRv.addOnScrollListener(mOnScrollListener);
        homeRecommendContentLayoutSrl.setOnRefreshListener(() -> refreshData());
        initListener();
        initData();
    }

    private void initListener() {
        mHomeInvitationRvAdapter.setOnItemClickListener((adapter, view, position) -> itemClickHandler(position));
        mHomeInvitationRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.view_home_sub_rv_petIcon_OverView:
                    itemClickHandler(position);
                    break;
                case R.id.tv_home_sub_rv_shareNumber:
                    // 点击分享按钮
                    break;
            }
        });
    }

    /**
     * The position indexes invitationData directly, so it must follow the adapter's row order; the
     * row's type and id go to UserInvitationActivity as ints under sendReleaseType and
     * sendOrderId.
     */
    private void itemClickHandler(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("sendReleaseType", invitationData.get(position).getType());
        bundle.putInt("sendOrderId", invitationData.get(position).getId());
        openActivity(UserInvitationActivity.class, bundle);
    }

    private void initData() {
        refreshData();
    }


    /**
     * Shows the progress dialog and requests page curPage of pageSize rows with type 1 and empty
     * strings for the last two arguments; statusChange or showNetworkError hides the dialog again.
     */
    private void sendGetOrderListCmd() {
        showCenterProgressDialog(true);
        mPresenter.orderList(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, 1, curPage, pageSize, "", "");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads from page 1 whenever HomeFragment shows this tab again after hiding it.
        if (!hidden) refreshData();
    }

    /**
     * Paging is reset before the request so that statusChange treats the reply as page 1 and
     * replaces the old rows.
     */
    private void refreshData() {
        curPage = 1;
        isLoadFinish = false;
        sendGetOrderListCmd();
    }

    /**
     * Hides the dialog and stops the refresh spinner for every reply, then handles only
     * order/list. Trace: at curPage 1 a reply with 10 rows clears the list, adds them, and curPage
     * becomes 2. An empty reply at curPage 3 shows the load-finished toast, sets isLoadFinish and
     * keeps curPage at 3. For a non-200 code the object is read as BaseCallbackData to show its
     * message.
     */
    @Override
    public void statusChange(int code, String interfaceName, Object object) {
        showCenterProgressDialog(false);
        if (homeRecommendContentLayoutSrl.isRefreshing()) homeRecommendContentLayoutSrl.setRefreshing(false);
        if (CommonUtils.interfaceNameIsSame("order/list", interfaceName)) {
            if (code == 200) {
                HomeInvitationRVBean result = (HomeInvitationRVBean) object;
                // Clearing comes before the empty check, so an empty first page still removes the
                // old rows and is accepted, advancing curPage to 2.
                if (curPage == 1) invitationData.clear();
                if (curPage != 1 && result.getData().getLists().size() == 0) {
                    showToast(UiUtils.getString(R.string.Common_Msg_DataLoadFinish));
                    isLoadFinish = true;
                    return;
                }
                CommonUtils.listAddAllAvoidNPE(invitationData, result.getData().getLists());
                mHomeInvitationRvAdapter.notifyDataSetChanged();
                curPage++;
            } else showToast(((BaseCallbackData) object).getMsg());
        }
    }

    @Override
    public void showNetworkError(String errorMessage) {
        showCenterProgressDialog(false);
        if (homeRecommendContentLayoutSrl.isRefreshing()) homeRecommendContentLayoutSrl.setRefreshing(false);
        showToast(errorMessage);
    }

    @Override
    public boolean isActive() {
        // Being hidden by a transaction does not pause the fragment, so this stays true while the
        // city tab is in front.
        return this.isAdded() && this.isResumed();
    }

    /**
     * 滚动监听
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: // 滚动停止
                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    if (lastVisibleItemPosition != -1 && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1 && !isLoadFinish) {
                        sendGetOrderListCmd();// 这里加载下一页数据
                    }
                    break;
            }
        }
    };


    /**
     * @param message For Invitation Page
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessageHandler(EventMessage message) {
        // Delivered on the main thread as the Subscribe annotation requests; types 112, 115, 117
        // and 119 each reload from page 1, and every other type is ignored.
        switch (message.getMsgType()) {
            case 112:
                refreshData();
                break;
            case 115:
                refreshData();
                break;
            case 117:
                refreshData();
                break;
            case 119:
                refreshData();
                break;
        }
    }
}
