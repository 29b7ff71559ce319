/*
 * Shows the signed-in user's profile page: nickname, avatar, order and follow counts, a rotating
 * banner of pet photos, pet tags in wrapping rows, and three fixed menu rows. initView builds both
 * lists and the banner over field-held lists, wires the click handlers, then asks the presenter
 * for user info behind a progress dialog. The reply comes back through statusChange, which hides
 * the dialog and fills the views through updateView. The lists are cleared and refilled in place
 * because the adapters and the banner keep these same instances. EventBus messages of types 112,
 * 115 and 116 repeat the fetch.
 */
package com.soldalix.petcircle.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseFragment;
import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.bean.OtherViewItemBean;
import com.soldalix.petcircle.bean.PetLabelRvBean;
import com.soldalix.petcircle.bean.SelfInfoBean;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.presenter.PetCirclePresentImpl;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.LogUtil;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.banner.NetWorkImageHolderView;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.imageloaderutils.ImageLoadUtils;
import com.soldalix.petcircle.view.activity.AboutActivity;
import com.soldalix.petcircle.view.activity.MyInvitationActivity;
import com.soldalix.petcircle.view.activity.MyPetArchiveActivity;
import com.soldalix.petcircle.view.activity.ShareActivity;
import com.soldalix.petcircle.view.activity.SuggestionActivity;
import com.soldalix.petcircle.view.adapter.OtherItemRvAdapter;
import com.soldalix.petcircle.view.adapter.PetLabelRvAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfFragment extends BaseFragment<IViewCallback, PetCirclePresentImpl> implements IViewCallback {

    @BindView(R.id.cb_fragment_self_petIcon)
    ConvenientBanner petIconContentCb;

    @BindView(R.id.tv_fragment_self_addArchive)
    TextView addArchiveBtnTv;

    @BindView(R.id.view_fragment_self_group)
    Group addArchiveGroup;

    @BindView(R.id.iv_fragment_self_editedBtn)
    ImageView editedPetHeaderBtnIv;

    @BindView(R.id.tv_fragment_self_userName)
    TextView userNameTv;

    @BindView(R.id.iv_fragment_self_userHeader)
    ImageView userHeaderIv;

    @BindView(R.id.rv_fragment_self_labelContent)
    RecyclerView petLabelContentRv;

    @BindView(R.id.tv_fragment_self_createOperationTip)
    TextView createOperationTipTv;

    @BindView(R.id.tv_fragment_self_invitationLabel)
    TextView invitationLabelTv;

    @BindView(R.id.tv_fragment_self_attentionLabel)
    TextView attentionLabelTv;

    @BindView(R.id.tv_fragment_self_invitationContent)
    TextView invitationNumberContentTv;

    @BindView(R.id.tv_fragment_self_attentionContent)
    TextView attentionNumberContentTv;

    @BindView(R.id.rv_fragment_self_otherItemContent)
    RecyclerView otherItemViewRv;


    private PetLabelRvAdapter mPetLabelRvAdapter;
    private OtherItemRvAdapter mOtherItemRvAdapter;

    /**
     * Mirrors the last value passed to havePetDataShow. The banner and both edit buttons read it
     * to send "sendIsEditPetArchives" as 1 after pet data was shown and 0 otherwise.
     */
    private boolean havePetData;

    /**
     * String resource ids read by index 0 to 2 in getOtherItemData, so their order must match the
     * Suggestion, About and Share activities paired with them there.
     */
    private int itemNames[] = new int[]{
            R.string.Self_Label_Suggestion,
            R.string.Self_Label_About,
            R.string.Self_Label_RecommendFriend
    };

    /**
     * Replaced once in initView before its adapter is built. The row click handler indexes this
     * same list, so it must stay the list the adapter holds.
     */
    private List<OtherViewItemBean> otherItemData = new ArrayList<>(); // 其它item的数据源

    /**
     * Owned by mPetLabelRvAdapter after initView, so updateView clears and refills it instead of
     * reassigning it.
     */
    private List<PetLabelRvBean> petLabelData = new ArrayList<>(); // 宠物标签item的数据源

    /**
     * Handed to the banner in initBanner. updateView refills this instance and then calls
     * notifyDataSetChanged on the banner.
     */
    private List<String> bannerUrls = new ArrayList<>(); // 宠物图标item的数据源

    /**
     * Sets an empty argument Bundle; nothing in this class reads arguments back.
     */
    public static SelfFragment newInstance() {
        SelfFragment fragment = new SelfFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PetCirclePresentImpl setPresenter() {
        return new PetCirclePresentImpl();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_main_self;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        LogUtil.i("initView()");
        // Skips all setup when there is no host activity, because the layout managers, the divider
        // and the banner holders use it as their Context.
        if (getActivity() == null) { // 未attach到activity时不初始化
            return;
        }
        // Shows the no-pet layout until the server reply decides otherwise.
        havePetDataShow(false); // 初始值为：无宠物数据

        mPetLabelRvAdapter = new PetLabelRvAdapter(petLabelData);
        //设置 RecyclerView 布局管理器为 流式布局 管理器
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getActivity());
        // ROW with WRAP lays tags left to right and moves them to a new line when a row is full.
        layoutManager.setFlexDirection(FlexDirection.ROW); // 设置主轴排列方式
        layoutManager.setFlexWrap(FlexWrap.WRAP); // 设置是否换行
        petLabelContentRv.setLayoutManager(layoutManager);
        petLabelContentRv.setAdapter(mPetLabelRvAdapter);

        otherItemData = getOtherItemData();
        mOtherItemRvAdapter = new OtherItemRvAdapter(otherItemData);
        otherItemViewRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        otherItemViewRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL)); // 增加分隔线
        otherItemViewRv.setAdapter(mOtherItemRvAdapter);

        // The order matters. initListener attaches to mOtherItemRvAdapter, which is built above,
        // and initData comes last so every view is ready before the request returns.
        initBanner();
        initListener();
        initData();
    }

    private void initBanner() {
        // Each banner page is a NetWorkImageHolderView inflated from item_pet_icon_rv, one page
        // per entry in bannerUrls. The two drawables are the indicator dot styles.
        petIconContentCb.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetWorkImageHolderView(getActivity(), itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_pet_icon_rv;
            }
        }, bannerUrls)
                .setPageIndicator(new int[]{R.drawable.indicator_gray_solid_8dp, R.drawable.indicator_white_solid_8dp});
        // Every page opens the pet archive screen with the same flag as the edit buttons; position
        // is only logged.
        petIconContentCb.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.i("点击了第 " + position + " 个Banner");
                Bundle bundle = new Bundle();
                bundle.putInt("sendIsEditPetArchives", havePetData ? 1 : 0);
                openActivity(MyPetArchiveActivity.class, bundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        petIconContentCb.startTurning();
    }


    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        petIconContentCb.stopTurning();
    }

    /**
     * Builds the three menu rows, each pairing a label from itemNames with the activity it opens.
     */
    private List<OtherViewItemBean> getOtherItemData() {
        List<OtherViewItemBean> data = new ArrayList<>();

        OtherViewItemBean bean = new OtherViewItemBean();
        bean.setContent(UiUtils.getString(itemNames[0]));
        bean.setActivityClass(SuggestionActivity.class);
        data.add(bean);

        bean = new OtherViewItemBean();
        bean.setContent(UiUtils.getString(itemNames[1]));
        bean.setActivityClass(AboutActivity.class);
        data.add(bean);

        bean = new OtherViewItemBean();
        bean.setContent(UiUtils.getString(itemNames[2]));
        bean.setActivityClass(ShareActivity.class);
        data.add(bean);

        return data;
    }

    private void initListener() {
        addArchiveBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("sendIsEditPetArchives", havePetData ? 1 : 0);
                openActivity(MyPetArchiveActivity.class, bundle);
            }
        });
        editedPetHeaderBtnIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("sendIsEditPetArchives", havePetData ? 1 : 0);
                openActivity(MyPetArchiveActivity.class, bundle);
            }
        });
        userHeaderIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            }
        });
        // position indexes otherItemData. For example, tapping row 1 opens AboutActivity.
        mOtherItemRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            openActivity(otherItemData.get(position).getActivityClass());
        });
        invitationLabelTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                openActivity(MyInvitationActivity.class);
            }
        });
        attentionLabelTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            }
        });
    }


    /**
     * 根据有无宠物数据，显示对应的视图
     */
    private void havePetDataShow(Boolean havePetData) {
        // Stored before the views toggle so later clicks send the matching flag. In the no-pet
        // case the banner is INVISIBLE and keeps its space, while the tag list is GONE and
        // collapses.
        this.havePetData = havePetData;
        if (havePetData) {
            petIconContentCb.setVisibility(View.VISIBLE);
            addArchiveGroup.setVisibility(View.GONE);
            petLabelContentRv.setVisibility(View.VISIBLE);
            createOperationTipTv.setVisibility(View.GONE);
        } else {
            petIconContentCb.setVisibility(View.INVISIBLE);
            addArchiveGroup.setVisibility(View.VISIBLE);
            petLabelContentRv.setVisibility(View.GONE);
            createOperationTipTv.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        sendGetUserInfoCmd();
    }

    /**
     * 发请求-获取用户信息
     */
    private void sendGetUserInfoCmd(){
        // The dialog shown here is hidden either in statusChange or in showNetworkError.
        showCenterProgressDialog(true);
        // Sends the stored login token. The reply reaches statusChange under the interface name
        // "my".
        mPresenter.my(CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
    }


    @Override
    public void statusChange(int code, String interfaceName, Object data) {
        // Hides the dialog on every callback, before the interface name is checked.
        showCenterProgressDialog(false);
        if (CommonUtils.interfaceNameIsSame("my", interfaceName)) {
            // Only code 200 casts data to SelfInfoBean. Any other code treats data as
            // BaseCallbackData and shows its message as a toast.
            if (200 == code) {
                updateView(((SelfInfoBean) data).getData().getUserInfo());
            } else {
                showToast(((BaseCallbackData) data).getMsg());
            }
        }
    }

    /**
     * 更新页面数据
     *
     * @param userInfoBean
     */
    private void updateView(SelfInfoBean.DataBean.UserInfoBean userInfoBean) {
        userNameTv.setText(userInfoBean.getNickname());
        invitationNumberContentTv.setText(String.valueOf(userInfoBean.getOrder_count()));
        attentionNumberContentTv.setText(String.valueOf(userInfoBean.getFollow_count()));
        // Loads the avatar with 5dp rounded corners, using the app logo mipmap as the fallback
        // image.
        ImageLoadUtils.loadRoundedImageWithUrl(getActivity(), userInfoBean.getAvatar(), UiUtils.dip2px(5),
                R.mipmap.ic_pet_circle_logo, userHeaderIv);
        // When pet is null the old banner and tag lists are not cleared; havePetDataShow(false)
        // only hides them.
        if (userInfoBean.getPet() != null) { // 有宠物数据
            bannerUrls.clear();
            CommonUtils.listAddAllAvoidNPE(bannerUrls, getBannerIconData(userInfoBean.getPet().getPhotos()));
            petIconContentCb.notifyDataSetChanged(); // 刷新宠物信息图标
            havePetDataShow(true);
            petLabelData.clear();
            CommonUtils.listAddAllAvoidNPE(petLabelData, getPetLabelData(userInfoBean.getPet().getTags()));
            mPetLabelRvAdapter.notifyDataSetChanged();
        } else {
            havePetDataShow(false);
        }


    }

    /**
     * Splits the comma-separated tags and skips empty pieces, so "cute,,calm" yields two labels.
     * Each label gets setColoursBg(false).
     */
    private List<PetLabelRvBean> getPetLabelData(String tags) {
        List<PetLabelRvBean> list = new ArrayList<>();
        String[] temp = tags.split(",");
        for (String petLabel : temp) {
            if (!petLabel.isEmpty()) {
                PetLabelRvBean bean = new PetLabelRvBean();
                bean.setContent(petLabel);
                bean.setColoursBg(false);
                CommonUtils.listAddAvoidNull(list, bean);
            }
        }
        return list;
    }

    /**
     * Splits the comma-separated photo URLs without filtering, one banner page per piece. For
     * example, "a.jpg,b.jpg" gives two pages.
     */
    private List<String> getBannerIconData(String icons) {
        List<String> iconList = new ArrayList<>();
        String[] temp = icons.split(",");
        for (String url : temp) {
            CommonUtils.listAddAvoidNull(iconList, url);
        }
        return iconList;
    }

    @Override
    public void showNetworkError(String errorInfo) {
        // Closes the dialog opened by sendGetUserInfoCmd, then shows the error text.
        showCenterProgressDialog(false);
        showToast(errorInfo);
    }


    @Override
    public boolean isActive() {
        // Reports active only while the fragment is added and resumed.
        return isAdded() && isResumed();
    }

    /**
     * Runs on the main thread. Types 112, 115 and 116 re-request the user info, and all other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessageHandler(EventMessage message) {
        switch (message.getMsgType()) {
            // 这些消息类型需要重新获取用户信息
            case 112:
            case 115:
            case 116:
                sendGetUserInfoCmd();
                break;
        }
    }

    /**
     * Hide and show changes trigger no refresh; the profile reloads only through initView and the
     * events above.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }
}
