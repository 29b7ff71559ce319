/*
 * Shows the detail page of one post. init reads the post type and id from the launching intent,
 * and initView builds the banner, the tag list, two labelled sub-layouts, the cause and require
 * labels and the comment list over shared backing lists. initData then asks the presenter for the
 * post. Every network reply arrives in statusChange, which routes it by interface name; an
 * order/show reply goes to updateView, which refills those lists in place and notifies their
 * views. Commenting or following reloads the whole post on success, while comment/list appends one
 * page of replies to a single comment. A delete, or an edit reported through the event bus, is
 * announced on the bus when the activity is destroyed.
 */
package com.soldalix.petcircle.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseActivity;
import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.bean.CommentReplyBean;
import com.soldalix.petcircle.bean.PetLabelRvBean;
import com.soldalix.petcircle.bean.UserInvitationInfoBean;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.presenter.PetCirclePresentImpl;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.LogUtil;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.banner.NetWorkImageHolderView;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;
import com.soldalix.petcircle.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.petcircle.view.adapter.PetLabelRvAdapter;
import com.soldalix.petcircle.view.adapter.UserCommentRvAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帖子详细内容显示页面
 */
public class UserInvitationActivity extends BaseActivity<IViewCallback, PetCirclePresentImpl> implements IViewCallback {

    /**
     * Page size passed to comment/list each time one comment's replies are expanded.
     */
    private static int REPLY_PAGE_SIZE = 5;

    //标题
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;

    //---帖子详情图片
    @BindView(R.id.cb_user_invitation_petIcon)
    ConvenientBanner petIconContentCb;

    //---帖子标签
    @BindView(R.id.rv_user_invitation_petLabel)
    RecyclerView petLabelContentRv;

    //---帖子发布详情
    @BindView(R.id.include_user_invitation_subLayout1)
    ConstraintLayout releaseDetailLayout;//副布局一
    /**
     * These views are looked up by hand in initReleaseDetailLayout, because both included
     * sub-layouts use the same child ids and only the parent layouts are bound.
     */
    private TextView releaseTitleTv;//副布局一标题
    private TextView releasePeopleLabelTv;//副布局一标题1的标签
    private TextView releasePeopleContentTv;//副布局一标题1的内容
    private TextView releaseTimeLabelTv;//副布局一标题2的标签
    private TextView releaseTimeContentTv;//副布局一标题2的内容
    private TextView releaseCityLabelTv;//副布局一标题3的标签
    private TextView releaseCityContentTv;//副布局一标题3的内容

    //---帖子联系方式
    @BindView(R.id.include_user_invitation_subLayout2)
    ConstraintLayout contactMethodLayout;//副布局二
    /**
     * Same child ids as the first sub-layout, resolved against contactMethodLayout in
     * initContractMethodLayout so they point into the second include.
     */
    private TextView contactMethodTitleTv;//副布局二标题
    private TextView contactMethodPhoneLabelTv;//副布局二标题1的标签
    private TextView contactMethodPhoneContentTv;//副布局二标题1的内容
    private TextView contactMethodWeChatLabelTv;//副布局二标题2的标签
    private TextView contactMethodWeChatContentTv;//副布局二标题2的内容
    private TextView contactMethodAddressLabelTv;//副布局二标题3的标签
    private TextView contactMethodAddressContentTv;//副布局二标题3的内容

    //---送养原因和接养要求的标签
    @BindView(R.id.tv_send_receive_cause_sendCauseLabel)
    TextView causeLabelTv;//送养/寄养/领养的标签
    @BindView(R.id.tv_send_receive_cause_receiveRequireLabel)
    TextView requireLabelTv;//接养/领养的标签

    //---送养原因和接养要求的内容
    @BindView(R.id.tv_send_receive_cause_sendCauseContent)
    TextView sendCauseContentTv;//送养/寄养/领养的原因
    @BindView(R.id.tv_send_receive_cause_receiveRequireContent)
    TextView receiveRequireContentTv;//接养/领养的要求

    //---帖子评论区
    @BindView(R.id.tv_user_invitation_commentLabel)
    TextView commentBtnTv;//评论按钮

    @BindView(R.id.rv_user_invitation_commentContent)
    RecyclerView commentContentRv;//评论内容

    @BindView(R.id.view_user_invitation_comment_group)
    Group commentGroupLayout;//上半区评论组件

    //---关注按钮
    @BindView(R.id.tv_user_invitation_attentionBtn)
    TextView attentionBtnTv;//关注按钮

    //---帖子写评论区域
    @BindView(R.id.et_comment_sendInput)
    EditText inputCommentContentEt;//写评论的输入框

    @BindView(R.id.tv_comment_releaseBtn)
    TextView releaseCommentBtnTv;//发送评论的按钮

    @BindView(R.id.view_user_invitation_inputComment_group)
    Group inputCommentGroupLayout;//写评论按钮的区域

    @BindView(R.id.view_user_invitation_comment_placeHolder)
    View emptyPlaceHolderView;//底部透明区域

    //---标题右边更多操作按钮
    @BindView(R.id.rl_right_btn)
    RelativeLayout rightLayout;//标题栏右侧的按钮

    @BindView(R.id.view_user_invitation_comment_moreGroup)
    Group moreOperationGroup;//更多按钮下方弹出的区域

    @BindView(R.id.tv_invitation_dialog_editBtn)
    TextView moreOperationEditBtnTv;//编辑按钮

    @BindView(R.id.tv_invitation_dialog_cancelBtn)
    TextView moreOperationDeleteBtnTv;//删除按钮

    @BindView(R.id.view_user_invitation_comment_morePlaceHolder)
    View moreOperationPlaceHolderView;//底部那片透明区域

    //---返回按钮
    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;

    /**
     * Post from the latest successful order/show reply; null until that reply arrives, and passed
     * whole to the edit screen.
     */
    private UserInvitationInfoBean.DataBean.InfoBean curShowData;

    //数据---------------------------------------------------------------------------------------------------------------

    private int invitationType = 3;//帖子类型

    /**
     * Id of the comment being replied to, sent with the next comment; it stays 0 when the input
     * was opened by the comment button rather than a reply link, and hideInputCommentLayout resets
     * it to 0.
     */
    private int curCommentId = 0;//当前评论的评论id

    /**
     * Adapter position whose replies are being fetched; set on a "see more" tap, read when the
     * comment/list reply arrives, and reset to -1 after a successful one.
     */
    private int curGetReplyPosition = -1;//当前评论的评论位置

    /**
     * The banner holds this exact list, so updateView clears and refills it rather than assigning
     * a new one.
     */
    private List<String> bannerUrls = new ArrayList<>();//顶部banner图片资源

    private PetLabelRvAdapter mPetLabelRvAdapter;
    /**
     * Owned by mPetLabelRvAdapter; refilled in place by updateView, for the same reason as
     * bannerUrls.
     */
    private List<PetLabelRvBean> petLabelData = new ArrayList<>();//顶部banner图片底下的标签数据

    private UserCommentRvAdapter mUserCommentRvAdapter;
    /**
     * Comments shown by mUserCommentRvAdapter; each entry also carries its own loaded replies,
     * reply page number and "all shown" flag, which comment/list updates.
     */
    private List<UserInvitationInfoBean.DataBean.InfoBean.CommentsBean> commentData = new ArrayList<>();//用户评论帖子的数据

    /**
     * Both flags are read only in onDestroy, so each matching event is posted once as the screen
     * goes away rather than at every change.
     */
    private boolean haveDeleteOrder;//是否已经删除了帖子
    private boolean haveEditData;//是否已经编辑了帖子

    /**
     * Post id from the intent extras; every presenter request on this screen is keyed by it.
     */
    private int orderId;

    @Override
    protected void init() {
        // Without extras the defaults stay: type 3 and post id 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt gives 0 for a missing key, which matches none of the 1/2/3 cases;
            // setTitleByType then leaves the title as laid out and setCauseAndRequireLabel sets
            // both labels to empty.
            invitationType = bundle.getInt("sendReleaseType");
            orderId = bundle.getInt("sendOrderId");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stopTurning in onPause, so the banner auto-scrolls only while the screen is
        // in the foreground.
        petIconContentCb.startTurning();//开启轮播
    }

    @Override
    protected void onPause() {
        super.onPause();
        petIconContentCb.stopTurning();//停止轮播
    }

    @Override
    protected void onDestroy() {

        // 117 is posted only if a delete succeeded here, and 119 only if message 118 arrived while
        // this screen was open.
        if (haveDeleteOrder)
            GlobalEventBus.getBus().post(new EventMessage(117));

        if (haveEditData)
            GlobalEventBus.getBus().post(new EventMessage(119));

        super.onDestroy();
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Hides the soft keyboard tied to the comment input before closing the screen.
        backBtnIV.setOnClickListener(v -> {
            CommonUtils.hideInputSoftKey(this, inputCommentContentEt);
            finish();
        });

        // Adds the "more" icon to the title bar before the listeners are attached in initListener.
        addEditBtn();

        setTitleByType(invitationType);

        initBanner();

        initPetLabelRv();

        // Order matters: the sub-layout views must be found here and in initContractMethodLayout
        // before the set...Data methods write their labels, and initCommentRv must create the
        // adapter before initListener registers its child-click listener.
        initReleaseDetailLayout();

        initContractMethodLayout();

        setReleaseDetailLayoutData();

        setContractMethodLayoutData();

        setCauseAndRequireLabel();

        initCommentRv();

        initListener();
    }

    /**
     * Adds a 20 by 40 dp "more" icon to the title bar's right container and reveals it; the click
     * listener sits on rightLayout itself, so a tap anywhere in the container opens the
     * more-operations group.
     */
    private void addEditBtn() {
        ImageView editBtnIV = new ImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtils.dip2px(20), UiUtils.dip2px(40));
        editBtnIV.setLayoutParams(layoutParams);
        editBtnIV.setImageResource(R.drawable.ic_invitation_more);
        rightLayout.addView(editBtnIV);
        rightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化适配器
     */
    private void initPetLabelRv() {
        // The adapter is built over petLabelData, which starts empty and is filled once the post
        // loads.
        mPetLabelRvAdapter = new PetLabelRvAdapter(petLabelData);
        //布局管理器
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        //设置布局的排列方向,主轴水平显示
        manager.setFlexDirection(FlexDirection.ROW);
        //是否换行显示
        manager.setFlexWrap(FlexWrap.WRAP);
        // Flexbox with ROW direction and WRAP lays the tags out left to right and moves a tag onto
        // a new line when it would overflow the width.
        petLabelContentRv.setLayoutManager(manager);
        petLabelContentRv.setAdapter(mPetLabelRvAdapter);
    }

    /**
     * 初始化评论内容
     */
    private void initCommentRv() {
        // Built over commentData; the group is shown at once, even while the list is still empty.
        mUserCommentRvAdapter = new UserCommentRvAdapter(commentData);
        commentContentRv.setLayoutManager(new LinearLayoutManager(this));
        commentContentRv.setAdapter(mUserCommentRvAdapter);
        commentGroupLayout.setVisibility(View.VISIBLE);
    }

    private void initListener() {

        //标题栏右侧更多按钮
        rightLayout.setOnClickListener(v -> {
            // Opens the more-operations group; its transparent area and both of its buttons close
            // it again.
            isShowMoreOperationLayout(true);
        });

        //更多按钮的透明区域
        moreOperationPlaceHolderView.setOnClickListener(v -> {
            isShowMoreOperationLayout(false);
        });

        //更多操作界面的编辑按钮
        moreOperationEditBtnTv.setOnClickListener(v -> {
            // Closes the group first, then passes curShowData, the post as last loaded by
            // order/show, as a serializable extra.
            isShowMoreOperationLayout(false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("sendInvitationEditData", curShowData);
            openActivity(InvitationReleaseActivity.class, bundle);
        });

        //更多操作界面的删除按钮
        moreOperationDeleteBtnTv.setOnClickListener(v -> {
            isShowMoreOperationLayout(false);
            sendDeleteOrderCmd();
        });

        //关注按钮
        attentionBtnTv.setOnClickListener(v -> {
            // The button text doubles as the follow state: once it reads the already-followed
            // string, taps are ignored and no follow request is sent.
            String text = UiUtils.getString(R.string.FragmentSelf_Label_AlreadyAttention);
            if (text.contentEquals(attentionBtnTv.getText()))//如果已经关注了
                return;

            sendFollowCmd();
        });

        //点击评论按钮执行代码
        commentBtnTv.setOnClickListener(v -> {
            commentBtnClickHandler();
        });

        //回复按钮和查看所有评论按钮
        mUserCommentRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Child clicks inside a comment row: one id expands more replies, the other starts a
            // reply to that comment.
            switch (view.getId()) {
                case R.id.tv_all_comment_lockMoreBtn://查看更多
                    // Stored so statusChange knows which row to update when the comment/list reply
                    // comes back.
                    curGetReplyPosition = position;
                    // Requests the next REPLY_PAGE_SIZE replies of that comment, using the page
                    // number the comment carries. The comment/list branch advances it after a
                    // non-empty page. The progress dialog keeps the row from being tapped again
                    // until the page has come back.
                    showCenterProgressDialog(true);
                    mPresenter.commentList(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, orderId, commentData.get(position).getId(), commentData.get(curGetReplyPosition).getReplyPage(), REPLY_PAGE_SIZE);
                    break;
                case R.id.tv_all_comment_revertLabel://回复
                    // Records the reply target, then opens the same input as the post-level
                    // comment button.
                    curCommentId = commentData.get(position).getId();
                    commentBtnClickHandler();
                    break;
            }
        });

        // Tapping the transparent area below the input closes it, clears its text and resets the
        // reply target.
        emptyPlaceHolderView.setOnClickListener(v -> hideInputCommentLayout());

        //发表评论按钮
        releaseCommentBtnTv.setOnClickListener(v -> releaseCommentHandler());
    }

    private void sendDeleteOrderCmd() {
        // The order/delete branch of statusChange hides the dialog and, on success, closes the
        // screen.
        showCenterProgressDialog(true);
        mPresenter.orderDelete(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, orderId);
    }

    /**
     * Each branch checks the current visibility first, so repeated calls with the same argument
     * change nothing.
     */
    private void isShowMoreOperationLayout(boolean isShow) {
        if (isShow) {
            if (moreOperationGroup.getVisibility() != View.VISIBLE)
                moreOperationGroup.setVisibility(View.VISIBLE);
        } else {
            if (moreOperationGroup.getVisibility() == View.VISIBLE)
                moreOperationGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 点击关注按钮
     */
    private void sendFollowCmd() {
        showCenterProgressDialog(true);
        mPresenter.follow(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, orderId);
    }

    /**
     * Opens the input only when it is hidden; if it is already visible nothing changes here,
     * though a reply tap has by then updated curCommentId.
     */
    private void commentBtnClickHandler() {
        if (inputCommentGroupLayout.getVisibility() != View.VISIBLE) {
            inputCommentGroupLayout.setVisibility(View.VISIBLE);
            CommonUtils.showInputSoftKey(this, inputCommentContentEt);//记得将焦点切换到输入框上
        }
    }

    /**
     * 执行发表评论代码内容
     */
    private void releaseCommentHandler() {
        // Only an exactly empty string is rejected; whitespace-only text still goes to the
        // presenter.
        String commentContent = inputCommentContentEt.getText().toString();
        if (commentContent.isEmpty()) {
            showToast("请输入要评论内容");
            return;
        }

        showCenterProgressDialog(true);
        // curCommentId picks the reply target; the result comes back through the comment branch of
        // statusChange.
        mPresenter.comment(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, orderId, commentContent, curCommentId);
    }

    private void setCauseAndRequireLabel() {
        String causeContent, requireContent;
        // Cases 1, 2 and 3 differ only in the type word. The require line is formatted first
        // because it uses the plain word still held in causeContent; that variable is then
        // overwritten with the formatted cause. For type 2, the adopt word fills both templates.
        switch (invitationType) {
            case 3:
                causeContent = UiUtils.getString(R.string.UserInvitation_Label_Board);
                requireContent = String.format(UiUtils.getString(R.string.UserInvitation_Label_Require), causeContent);
                causeContent = String.format(UiUtils.getString(R.string.UserInvitation_Label_Cause), causeContent);
                break;
            case 1:
                causeContent = UiUtils.getString(R.string.UserInvitation_Label_Foster);
                requireContent = String.format(UiUtils.getString(R.string.UserInvitation_Label_Require), causeContent);
                causeContent = String.format(UiUtils.getString(R.string.UserInvitation_Label_Cause), causeContent);
                break;
            case 2:
                causeContent = UiUtils.getString(R.string.UserInvitation_Label_Adopt);
                requireContent = String.format(UiUtils.getString(R.string.UserInvitation_Label_Require), causeContent);
                causeContent = String.format(UiUtils.getString(R.string.UserInvitation_Label_Cause), causeContent);
                break;
            default:
                // Any other type sets both labels to empty.
                requireContent = causeContent = "";
                break;
        }

        causeLabelTv.setText(causeContent);
        requireLabelTv.setText(requireContent);
    }

    @Override
    protected void initData() {
        sendGetOrderContentCmd();
    }

    /**
     * Shows the progress dialog; the order/show branch of statusChange hides it again, including
     * when a successful comment or follow led to this call.
     */
    private void sendGetOrderContentCmd() {
        showCenterProgressDialog(true);
        mPresenter.orderShow(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, orderId);
    }

    /**
     * 根據類型設置標題
     */
    private void setTitleByType(int sendInvitationType) {
        // Types 3, 2 and 1 put the board, adopt and foster words into the title template; any
        // other value leaves the title unchanged.
        switch (sendInvitationType) {
            case 3:
                titleACTV.setText(String.format(UiUtils.getString(R.string.UserInvitation_Label_Title), UiUtils.getString(R.string.UserInvitation_Label_Board)));
                break;
            case 2:
                titleACTV.setText(String.format(UiUtils.getString(R.string.UserInvitation_Label_Title), UiUtils.getString(R.string.UserInvitation_Label_Adopt)));
                break;
            case 1:
                titleACTV.setText(String.format(UiUtils.getString(R.string.UserInvitation_Label_Title), UiUtils.getString(R.string.UserInvitation_Label_Foster)));
                break;
        }
    }

    private void initBanner() {
        // Pages are built from bannerUrls, which is still empty here and is filled by updateView
        // before notifyDataSetChanged.
        petIconContentCb.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetWorkImageHolderView(UserInvitationActivity.this, itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_pet_icon_rv;
            }
        }, bannerUrls)//设置OnItemClick要在该项之下
                .setPageIndicator(new int[]{R.drawable.indicator_gray_solid_8dp, R.drawable.indicator_white_solid_8dp});

        // A banner click only writes the position to the log.
        petIconContentCb.setOnItemClickListener(position -> {
            LogUtil.i("点击了第 " + position + " 个Banner");
        });
    }

    /**
     * 设置帖子详情布局的数据
     */
    private void setReleaseDetailLayoutData() {
        // Static labels only; the matching content views are filled later by updateView.
        releaseTitleTv.setText(R.string.UserInvitation_Label_ReleaseDetail);
        releasePeopleLabelTv.setText(R.string.UserInvitation_Label_ReleasePeople);
        releaseTimeLabelTv.setText(R.string.UserInvitation_Label_Time);
        releaseCityLabelTv.setText(R.string.UserInvitation_Label_City);
    }

    /**
     * 设置联系方式布局的数据
     */
    private void setContractMethodLayoutData() {
        contactMethodTitleTv.setText(R.string.UserInvitation_Label_ContractMethod);
        contactMethodPhoneLabelTv.setText(R.string.UserInvitation_Label_Phone);
        contactMethodWeChatLabelTv.setText(R.string.UserInvitation_Label_WeChat);
        contactMethodAddressLabelTv.setText(R.string.UserInvitation_Label_Address);
    }

    /**
     * 初始帖子详情内容布局
     */
    private void initReleaseDetailLayout() {
        // Each lookup runs on releaseDetailLayout because the second include uses the same ids,
        // and a lookup from the activity root could not tell the two apart.
        releaseTitleTv = releaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subTitle);//副布局一标题

        releasePeopleLabelTv = releaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subLabel1);//副布局一标题1的标签
        releasePeopleContentTv = releaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subContent1);//副布局一标题1的内容

        releaseTimeLabelTv = releaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subLabel2);//副布局一标题2的标签
        releaseTimeContentTv = releaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subContent2);//副布局一标题2的内容

        releaseCityLabelTv = releaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subLabel3);//副布局一标题3的标签
        releaseCityContentTv = releaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subContent3);//副布局一标题3的内容
    }

    /**
     * 初始联系方式布局
     */
    private void initContractMethodLayout() {
        // Same ids as initReleaseDetailLayout, resolved inside contactMethodLayout so they reach
        // the second include.
        contactMethodTitleTv = contactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subTitle);//副布局二标题

        contactMethodPhoneLabelTv = contactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subLabel1);//副布局二标题1的标签
        contactMethodPhoneContentTv = contactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subContent1);//副布局二标题1的内容

        contactMethodWeChatLabelTv = contactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subLabel2);//副布局二标题2的标签
        contactMethodWeChatContentTv = contactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subContent2);//副布局二标题2的内容

        contactMethodAddressLabelTv = contactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subLabel3);//副布局二标题3的标签
        contactMethodAddressContentTv = contactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subContent3);//副布局二标题3的内容
    }

    @Override
    protected PetCirclePresentImpl setPresenter() {
        return new PetCirclePresentImpl();
    }

    @Override
    public void statusChange(int status, String funcFlag, Object object) {
        // Replies are routed by the interface name in funcFlag. Each branch either hides the
        // progress dialog or, on comment and follow success, leaves it showing for the order/show
        // request it starts.
        if (CommonUtils.interfaceNameIsSame("order/show", funcFlag)) {//获取帖子返回数据
            showCenterProgressDialog(false);
            // On success the object is read as UserInvitationInfoBean; on failure it is read as
            // BaseCallbackData for its message.
            if (status == 200) {
                updateView(((UserInvitationInfoBean) object).getData().getInfo());
            } else {
                showToast(((BaseCallbackData) object).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("comment", funcFlag)) {//发表评论返回数据
            if (status == 200) {
                // Clears and hides the input and resets the reply target, then reloads the whole
                // post so the new comment appears; the dialog stays up until that reload returns.
                hideInputCommentLayout();
                sendGetOrderContentCmd();
            } else {
                showCenterProgressDialog(false);
                showToast(((BaseCallbackData) object).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("follow", funcFlag)) {//关注帖子返回数据
            if (status == 200) {
                // Reloads the post so updateAttentionBtnStatus reflects the new follow state.
                sendGetOrderContentCmd();//当关注成功后，更新界面
            } else {
                showCenterProgressDialog(false);
                showToast(((BaseCallbackData) object).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("comment/list", funcFlag)) {//查看所有回复结果
            showCenterProgressDialog(false);
            if (status == 200) {
                CommentReplyBean commentReplyBean = (CommentReplyBean) object;
                // A missing or empty page marks that comment's replies as fully shown. Otherwise
                // the page is appended to the comment's own reply list and its page number goes up
                // by one, so a tap that fetched page n makes the next tap ask for page n + 1.
                if (commentReplyBean.getData().getList() == null || commentReplyBean.getData().getList().size() == 0) {
                    commentData.get(curGetReplyPosition).setReplyIsShowAll(true);
                } else {
                    CommonUtils.listAddAllAvoidNPE(commentData.get(curGetReplyPosition).getReplys(), commentReplyBean.getData().getList());
                    commentData.get(curGetReplyPosition).setReplyPage(commentData.get(curGetReplyPosition).getReplyPage() + 1);
                }
                // Only that one row is redrawn, and then the stored position is cleared.
                mUserCommentRvAdapter.notifyItemChanged(curGetReplyPosition);
                curGetReplyPosition = -1;
            } else {
                showToast(((BaseCallbackData) object).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("order/delete", funcFlag)) {
            showCenterProgressDialog(false);
            if (status == 200) {
                // Recorded for onDestroy, which follows finish, where event 117 is posted.
                haveDeleteOrder = true;
                showToast("帖子删除成功");
                finish();
            } else {
                showToast(((BaseCallbackData) object).getMsg());
            }
        }
    }

    /**
     * 隐藏输入评论控件
     */
    private void hideInputCommentLayout() {
        // Hides the keyboard, clears the text and hides the input group, then sets the reply
        // target back to the post itself (0).
        CommonUtils.hideInputSoftKey(this, inputCommentContentEt);
        inputCommentContentEt.setText("");
        inputCommentGroupLayout.setVisibility(View.GONE);
        curCommentId = 0;
    }

    /**
     * Replaces all shown content with infoBean. Each backing list is cleared, refilled in place
     * and then notified, and the text views are set directly from the bean. This runs on every
     * order/show success, so replies loaded earlier through comment/list give way to the comments
     * in the new reply.
     */
    private void updateView(UserInvitationInfoBean.DataBean.InfoBean infoBean) {
        curShowData = infoBean;
        bannerUrls.clear();
        // Photos arrive as one comma-separated string and are split into one URL per entry.
        CommonUtils.listAddAllAvoidNPE(bannerUrls, getBannerIconData(infoBean.getPhotos()));//复制Banner图片
        petIconContentCb.notifyDataSetChanged();//通知banner更新布局

        //设置宠物标签
        petLabelData.clear();
        CommonUtils.listAddAllAvoidNPE(petLabelData, getPetLabelData(infoBean.getTags()));
        mPetLabelRvAdapter.notifyDataSetChanged();

        //根据关注情况设置按钮的状态
        updateAttentionBtnStatus(infoBean.getIs_follow());

        //---1 发表者、发表时间以及发表地点
        releasePeopleContentTv.setText(infoBean.getUser_info().getNickname());
        releaseTimeContentTv.setText(infoBean.getUpdated_at());
        releaseCityContentTv.setText(infoBean.getCity());

        //---2 联系方式
        //电话
        contactMethodPhoneContentTv.setText(infoBean.getPhone());
        //微信
        contactMethodWeChatContentTv.setText(infoBean.getWechat());
        //地址
        contactMethodAddressContentTv.setText(infoBean.getAddress());

        //---3 送养/寄养原因和接养/寄养要求
        sendCauseContentTv.setText(infoBean.getCause());
        receiveRequireContentTv.setText(infoBean.getRequire());

        //---4 评论部分
        commentData.clear();
        CommonUtils.listAddAllAvoidNPE(commentData, infoBean.getComments());
        mUserCommentRvAdapter.notifyDataSetChanged();
    }

    /**
     * 根据关注状态更新关注按钮
     */
    private void updateAttentionBtnStatus(int isFollow) {
        // Values other than 0, 1 and 2 leave the button unchanged.
        switch (isFollow) {
            case 0://= 帖子没有被当前用户关注
                attentionBtnTv.setText(UiUtils.getString(R.string.FragmentSelf_Label_Attention));
                break;
            case 1://= 帖子已被当前用户关注
                attentionBtnTv.setText(UiUtils.getString(R.string.FragmentSelf_Label_AlreadyAttention));
                break;
            case 2://= 帖子所属用户为当前用户
                attentionBtnTv.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 获取标签数据
     */
    private List<PetLabelRvBean> getPetLabelData(String labels) {
        List<PetLabelRvBean> temp = new ArrayList<>();
        // Tags arrive as one comma-separated string; empty pieces are skipped, so "a,,b" yields
        // two tags, each shown without the coloured background.
        String[] labelArray = labels.split(",");
        for (String curLabel : labelArray) {
            if (curLabel.isEmpty())
                continue;
            PetLabelRvBean curLabelBean = new PetLabelRvBean();
            curLabelBean.setContent(curLabel);
            curLabelBean.setColoursBg(false);
            CommonUtils.listAddAvoidNull(temp, curLabelBean);
        }
        return temp;
    }

    /**
     * 获取Banner图片数据
     */
    private List<String> getBannerIconData(String bannerPathUrl) {
        List<String> temp = new ArrayList<>();
        // Empty pieces are not filtered here as they are for tags: String.split drops only
        // trailing empty strings, so "u1,,u2" splits into three pieces, and each one is passed to
        // listAddAvoidNull.
        String[] bannerArray = bannerPathUrl.split(",");
        for (String curBannerUrl : bannerArray) {
            CommonUtils.listAddAvoidNull(temp, curBannerUrl);
        }
        return temp;
    }

    @Override
    public void showNetworkError(String msg) {
        // Hides any progress dialog left open by the failed request and shows the error text.
        showCenterProgressDialog(false);
        showToast(msg);
    }

    @Override
    public boolean isActive() {
        // Based on isFinishing, so it turns false as soon as finish has been called, before
        // onDestroy runs.
        return !isFinishing();
    }


    /**
     * Delivered on the main thread because it starts a reload that updates views. Message 118 sets
     * haveEditData, so onDestroy will post 119, and the post is reloaded right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessageHandler(EventMessage eventMessage) {
        switch (eventMessage.getMsgType()) {
            case 118:
                haveEditData = true;
                sendGetOrderContentCmd();//重新获取帖子数据
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_invitation;
    }
}
