/*
 * Provides a search page for posts, where typing a keyword or tapping a hot label runs a paged
 * order-list query through PetCirclePresentImpl. Results come back asynchronously in statusChange,
 * which replaces the list on page 1 and appends on later pages. Scrolling to the last row asks for
 * the next page. curPage, isLoadFinish and searchKeyword are shared across the text watcher, the
 * label click, the scroll listener and the callback. Tapping a result opens UserInvitationActivity
 * with that post's type and id.
 */
package com.soldalix.petcircle.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseActivity;
import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.bean.HomeInvitationRVBean;
import com.soldalix.petcircle.bean.PetLabelRvBean;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.presenter.PetCirclePresentImpl;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.petcircle.view.adapter.HomeInvitationRvAdapter;
import com.soldalix.petcircle.view.adapter.PetLabelRvAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * "搜索" Page
 */
public class InvitationSearchActivity extends BaseActivity<IViewCallback,PetCirclePresentImpl> implements IViewCallback {
    /**
     * These fields are filled by InvitationSearchActivity_ViewBinding, so each id must exist in
     * activity_invitation_search.
     */
    @BindView(R.id.tv_invitation_search_cancelBtn)
    TextView cancelBtnTv;
    @BindView(R.id.rv_invitation_search_searchContent)
    RecyclerView hotSearchContentRv;
    @BindView(R.id.et_invitation_search_inputKeyWord)
    EditText inputSearchContentEt;
    @BindView(R.id.rv_invitation_search_hotLabel)
    RecyclerView hotSearchLabelContentRv;

    private HomeInvitationRvAdapter mHomeInvitationRvAdapter;
    private PetLabelRvAdapter mPetLabelRvAdapter;
    //热门分类标签
    final String HOT_SEARCH_LABELS = "我要寄养,我要领养,我要送养";

    /**
     * Becomes true once a later page returns no rows, and stops the scroll listener from asking
     * again until the keyword changes.
     */
    private boolean isLoadFinish;
    /**
     * Page number to request next. statusChange increments it after each page it accepts, so after
     * page 1 loads it is 2.
     */
    private int curPage = 1;
    private int pageSize = 10;
    private String searchKeyword = "";

    /**
     * Backing list shared with mHomeInvitationRvAdapter. It is cleared and refilled in place so
     * the adapter keeps seeing the same list object.
     */
    private List<HomeInvitationRVBean.DataBean.ListsBean> invitationData = new ArrayList<>();
    private List<PetLabelRvBean> petLabelData = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_invitation_search;
    }

    @Override
    protected PetCirclePresentImpl setPresenter() {
        return new PetCirclePresentImpl();
    }

    @Override
    protected void initView() {
        // Makes the status bar translucent and switches its icons to light mode, which is suited
        // to a light background behind them.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Hides the soft keyboard before finishing, so it does not stay open over the previous
        // screen.
        cancelBtnTv.setOnClickListener(v->{
            CommonUtils.hideInputSoftKey(this,inputSearchContentEt);
            finish();
        });

        inputSearchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKeyword = s.toString();
                // a changed keyword starts a new search from the first page
                curPage = 1;
                isLoadFinish = false;
                // An emptied box clears the results locally without a request. isLoadFinish has
                // just been reset, though, so scrolling to the end of an empty list can still
                // trigger sendGetOrderListCmd.
                if (searchKeyword.isEmpty()){
                    invitationData.clear();
                    mHomeInvitationRvAdapter.notifyDataSetChanged();
                }else {
                    // Cancels the answers still pending for the earlier keyword, so they are not
                    // appended to this keyword's first page.
                    mPresenter.detachView();
                    mPresenter.attachView(InvitationSearchActivity.this);
                    sendGetOrderListCmd();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The adapters are created here, so both init calls must run before initListener, which
        // registers click listeners on them.
        initPetLabelRv();
        initInvitationContentRv();
        initListener();
    }

    /**
     * 初始化热搜帖子内容
     */
    private void initInvitationContentRv(){
        // The adapter wraps invitationData itself, so the list changes made in statusChange show
        // up after notifyDataSetChanged.
        mHomeInvitationRvAdapter = new HomeInvitationRvAdapter(invitationData);
        hotSearchContentRv.setLayoutManager(new LinearLayoutManager(this));
        hotSearchContentRv.setAdapter(mHomeInvitationRvAdapter);
        hotSearchContentRv.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 初始化热搜标签
     */
    private void initPetLabelRv(){
        // Built once per activity from the constant. The labels start without the coloured
        // background.
        CommonUtils.listAddAllAvoidNPE(petLabelData,getPetLabelData(HOT_SEARCH_LABELS));
        mPetLabelRvAdapter = new PetLabelRvAdapter(petLabelData);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        hotSearchLabelContentRv.setLayoutManager(layoutManager);
        hotSearchLabelContentRv.setAdapter(mPetLabelRvAdapter);
    }

    private List<PetLabelRvBean> getPetLabelData(String labelContent){
        List<PetLabelRvBean> list = new ArrayList<>();
        // Empty segments are skipped, so "a,,b" yields two labels and a trailing comma adds none.
        for (String content:labelContent.split(",")) {
            if (!content.isEmpty()){
                PetLabelRvBean mPetLabelRvBean = new PetLabelRvBean();
                mPetLabelRvBean.setContent(content);
                mPetLabelRvBean.setColoursBg(false);
                CommonUtils.listAddAvoidNull(list,mPetLabelRvBean);
            }
        }
        return list;
    }

    private void initListener() {
        // Tapping a label restarts paging and searches with the label text as keyword: setText()
        // sends the request through the text watcher.
        mPetLabelRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            curPage = 1;
            isLoadFinish = false;
            searchKeyword = petLabelData.get(position).getContent();
            inputSearchContentEt.setText(searchKeyword);
        });
        mHomeInvitationRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            itemClickHandler(position);
        });
        // Only taps on the pet icon overview child open the post. Clicks on any other child view
        // are ignored.
        mHomeInvitationRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.view_home_sub_rv_petIcon_OverView:
                    itemClickHandler(position);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * The receiving activity reads the post's type and id under the keys "sendReleaseType" and
     * "sendOrderId". Renaming a key here breaks that handoff.
     */
    private void itemClickHandler(int position){
        Bundle mBundle = new Bundle();
        mBundle.putInt("sendReleaseType",invitationData.get(position).getType());
        mBundle.putInt("sendOrderId",invitationData.get(position).getId());
        openActivity(UserInvitationActivity.class,mBundle);
    }

    /**
     * 发送搜索帖子的订单请求
     */
    private void sendGetOrderListCmd(){
        // Shows the blocking progress dialog. statusChange or showNetworkError hides it when the
        // answer arrives.
        showCenterProgressDialog(true);
        // Sends the current curPage and pageSize, so each call asks for the page after the last
        // one accepted.
        mPresenter.orderList(CommonUtils.LAST_LOGIN_TOKEN_CONTENT,4,curPage,pageSize,"",searchKeyword);
    }

    @Override
    public void statusChange(int status, String whichInterface, Object backObject) {
        // The dialog is dismissed for every callback, before the interface name is checked.
        showCenterProgressDialog(false);
        if (CommonUtils.interfaceNameIsSame("order/list",whichInterface)) {
            if (status == 200) {
                HomeInvitationRVBean mHomeInvitationRVBean = (HomeInvitationRVBean) backObject;
                // A first-page answer replaces the old results. This also clears them when a new
                // keyword returns nothing.
                if (curPage == 1){
                    invitationData.clear();
                }
                // Page 1 is always accepted, even when empty, so an empty first search still moves
                // curPage to 2. A later page is accepted only when it has rows: for example page 2
                // with 10 rows appends them and moves curPage to 3.
                if (curPage == 1 || mHomeInvitationRVBean.getData().getLists().size() > 0){
                    CommonUtils.listAddAllAvoidNPE(invitationData,mHomeInvitationRVBean.getData().getLists());
                    mHomeInvitationRvAdapter.notifyDataSetChanged();
                    curPage++;
                }else {
                    showToast(UiUtils.getString(R.string.Common_Msg_DataLoadFinish));
                    isLoadFinish = true;
                }
            }else {
                // When the status is not 200, the callback object is read as BaseCallbackData and
                // its message is shown.
                showToast(((BaseCallbackData) backObject).getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String msg) {
        showCenterProgressDialog(false);
        showToast(msg);
    }

    /**
     * Reports the view as active until the activity starts finishing.
     */
    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            switch (newState){
                // Only checks for more data once scrolling stops, so one fling causes at most one
                // request.
                case RecyclerView.SCROLL_STATE_IDLE:
                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                    // Stays at -1 for any layout manager that is not a LinearLayoutManager, which
                    // turns off paging.
                    if (mLayoutManager instanceof LinearLayoutManager){
                        lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                    }
                    // Loads more only when the last adapter row is visible. With 10 rows that
                    // means position 9.
                    if (lastVisibleItemPosition != -1 && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1){
                        if (!isLoadFinish) {
                            sendGetOrderListCmd();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
