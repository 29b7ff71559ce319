/*
 * Runs a four-step form for publishing or editing a pet post of one of three types, then submits
 * it through the presenter. Steps 1 to 3 collect pet details, contact data and the cause and
 * requirement texts. Step 4 copies every field into sendDataBean and shows a preview, and a second
 * tap on the next button there validates and sends it. Picked photos are compressed and uploaded
 * with a token fetched through the presenter, and their URLs are kept in uploadPhotoPath, which
 * the photo grid, the preview banner and the submitted comma-joined photos string all share.
 * Server replies arrive in statusChange, keyed by interface name, and a successful submit sets a
 * flag that onDestroy turns into a bus event.
 */
package com.soldalix.petcircle.view.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseActivity;
import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.bean.CardBean;
import com.soldalix.petcircle.bean.JsonBean;
import com.soldalix.petcircle.bean.LoginCallbackData;
import com.soldalix.petcircle.bean.PetLabelRvBean;
import com.soldalix.petcircle.bean.QiNiuCallbackData;
import com.soldalix.petcircle.bean.UploadPhotoBean;
import com.soldalix.petcircle.bean.UserInvitationInfoBean;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.presenter.PetCirclePresentImpl;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.CustomPickerUtils;
import com.soldalix.petcircle.utils.LogUtil;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.banner.NetWorkImageHolderView;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;
import com.soldalix.petcircle.utils.qiniu.QnUploadHelper;
import com.soldalix.petcircle.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.petcircle.view.adapter.PetIconRvAdapter;
import com.soldalix.petcircle.view.adapter.PetLabelRvAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * The screen is also the presenter's view callback, so request results come back to this instance
 * through statusChange and showNetworkError.
 */
public class InvitationReleaseActivity extends BaseActivity<IViewCallback, PetCirclePresentImpl> implements IViewCallback {

    /**
     * 当前发布的类型，1 寄养，2 领养，3 上门喂养
     */
    private int releaseType = 3;
    /**
     * 当前处于编辑的第几步
     */
    private int curStep = 1;

    /**
     * Adapter for the step-1 photo grid; its data list is petIconData, whose first item is the add
     * button.
     */
    private PetIconRvAdapter mPetIconRvAdapter;
    private PetLabelRvAdapter mPetLabelRvAdapter;
    /**
     * Grid items: index 0 is the add button made by getPetIconData, followed by one item per photo
     * in the same order as uploadPhotoPath, so grid position p matches upload index p - 1.
     */
    private List<UploadPhotoBean> petIconData = new ArrayList<>();
    /**
     * Next index given to a photo item. It starts at 1 and only grows, because 0 marks the add
     * button and the click listener only needs to tell the two apart.
     */
    private int photoIndex = 1;
    /**
     * URLs of photos already on the image host, taken from edit data or from finished uploads. The
     * preview banner is bound to this same list, and getPetImageUrls joins it into the submitted
     * photos string.
     */
    private List<String> uploadPhotoPath = new ArrayList<>();

    /**
     * Option rows for the three single-column pickers built in initView; each picker reports the
     * chosen row's text.
     */
    private ArrayList<CardBean> petAgeItem = new ArrayList<>();
    private ArrayList<CardBean> petSexItem = new ArrayList<>();
    private ArrayList<CardBean> boardMethodItem = new ArrayList<>();

    /**
     * Created in initView and shown from the click listeners in initListener.
     */
    private OptionsPickerView petAgePicker, petSexPicker, boardMethodPicker;

    /**
     * Three-level region picker; it is built after initProvinceJsonData so that it receives the
     * filled lists, because that method replaces options1Items with a new list.
     */
    private OptionsPickerView provincePicker;
    /**
     * Parallel lists indexed by province and then by city: options2Items at p holds the city names
     * of province p, and options3Items at p and c holds the districts of that city.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Preview tags, rebuilt from sendDataBean each time step 4 is entered.
     */
    private List<PetLabelRvBean> petLabelData = new ArrayList<>();

    /**
     * 是否有图片上传发生失败的情况
     */
    private boolean haveUploadFailPic = false;
    /**
     * Paths from the most recent gallery pick. The token reply reads them to compress and upload,
     * and the delete listener trims them when the position is in range.
     */
    private List<String> mSelectedFilePaths;

    /**
     * 是否处于预览状态
     */
    private boolean isPreview;
    /**
     * 待提交的帖子数据
     */
    private UserInvitationInfoBean.DataBean.InfoBean sendDataBean = new UserInvitationInfoBean.DataBean().getInfo();

    /**
     * 判断当前是否处于编辑模式，true 编辑模式 false 创建模式
     */
    private boolean isEditModel;

    /**
     * Set only by a successful order/create reply, the first for a new post and the second for an
     * edit, and read in onDestroy to decide which bus event to post.
     */
    private boolean haveInvitationRelease, haveEditOrder;
    /**
     * 七牛上传回调
     */
    private QnUploadHelper.UploadCallBack qnUploadCallBack = new QnUploadHelper.UploadCallBack() {

        // Appends the full URL (the petcircle.image.url setting, by default the real image host,
        // plus the returned key) in callback order, not selection order.
        @Override
        public void uploadSuccess(String key) {
            LogUtil.i("uploadSuccess() url = " + key);
            String picUrl = System.getProperty("petcircle.image.url", "http://images.petcircle.example/") + key;
            // Because URLs are appended as results arrive, the grid refresh in onComplete picks
            // the new ones by position, not by file.
            uploadPhotoPath.add(picUrl);
        }

        @Override
        public void uploadProgress(String key, double percent) {
            // Progress is only logged; the center dialog stays up until the batch completes or a
            // photo fails.
            LogUtil.i("uploadSuccess() key = " + key + "; percent = " + percent);
        }

        @Override
        public void uploadFail(String key, ResponseInfo info) {
            // The flag holds until the next batch gets its token, so this batch skips the grid
            // refresh in onComplete.
            LogUtil.i("uploadSuccess() key = " + key + "; info = " + info);
            haveUploadFailPic = true;
            // The dialog is hidden here because onComplete leaves it open when a failure has been
            // flagged.
            showCenterProgressDialog(false);
            showToast(UiUtils.getString(R.string.Common_Msg_PicUploadFail));
        }
    };

    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.iv_invitation_release_step3Iv)
    ImageView step3Iv;
    @BindView(R.id.iv_invitation_release_step2Iv)
    ImageView step2Iv;
    @BindView(R.id.iv_invitation_release_step1Iv)
    ImageView step1Iv;
    @BindView(R.id.rv_invitation_release_step1_petIconContent)
    RecyclerView step1PetIconRv;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.tv_invitation_release_pre_step)
    TextView preStepBtnTv;
    @BindView(R.id.tv_invitation_release_next_step)
    TextView nextStepBtnTv;
    @BindView(R.id.tv_invitation_release_step1_boardMethodContent)
    TextView step1BoardMethodTv;
    @BindView(R.id.tv_invitation_release_step1_petSexContent)
    TextView step1PetSexTv;
    @BindView(R.id.tv_invitation_release_step1_petAgeContent)
    TextView step1PetAgeTv;
    @BindView(R.id.tv_invitation_release_step1_petSexLabel)
    TextView step1PetSexLabelTv;
    @BindView(R.id.tv_invitation_release_step1_petAgeLabel)
    TextView step1PetAgeLabelTv;
    @BindView(R.id.tv_invitation_release_step1_isVaccinateLabel)
    TextView step1VaccinateLabelTv;
    @BindView(R.id.tv_invitation_release_step1_isSterilizationLabel)
    TextView step1SterilizationLabelTv;
    @BindView(R.id.tv_invitation_release_step1_isChargeLabel)
    TextView step1ChargeLabelTv;
    @BindView(R.id.tv_invitation_release_step2_addressContent)
    TextView step2AddressContentTv;
    @BindView(R.id.tv_invitation_release_step3_causeLabel)
    TextView step3CauseLabelTv;
    @BindView(R.id.tv_invitation_release_step3_requireLabel)
    TextView step3RequireLabelTv;
    @BindView(R.id.tv_send_receive_cause_sendCauseLabel)
    TextView step4CauseLabelTv;
    @BindView(R.id.tv_send_receive_cause_sendCauseContent)
    TextView step4CauseContentTv;
    @BindView(R.id.tv_send_receive_cause_receiveRequireLabel)
    TextView step4RequireLabelTv;
    @BindView(R.id.tv_send_receive_cause_receiveRequireContent)
    TextView step4RequireContentTv;
    @BindView(R.id.tv_invitation_release_step3Content)
    TextView step3ContentTv;
    /**
     * Group holding the pet-name row; switchViewByType hides it for type 2.
     */
    @BindView(R.id.view_invitation_release_step1_group7)
    Group step1PetNameLayout;
    /**
     * Group holding the foster-way row; visible only for type 3.
     */
    @BindView(R.id.view_invitation_release_step1_group4)
    Group step1BoardMethodLayout;
    /**
     * Preview banner on step 4, whose pages are the URLs in uploadPhotoPath.
     */
    @BindView(R.id.cb_user_invitation_petIcon)
    ConvenientBanner step4PetImageShowBanner;
    /**
     * Step indicator strip, shown on steps 1 to 3 and hidden on the preview step.
     */
    @BindView(R.id.view_invitation_release_stepLayout)
    Group stepLayoutGroup;
    @BindView(R.id.include_invitation_release_step1Layout)
    ConstraintLayout step1Layout;
    @BindView(R.id.include_invitation_release_step2Layout)
    ConstraintLayout step2Layout;
    @BindView(R.id.include_invitation_release_step3Layout)
    ConstraintLayout step3Layout;
    @BindView(R.id.include_invitation_release_step4Layout)
    ConstraintLayout step4Layout;
    @BindView(R.id.rv_user_invitation_petLabel)
    RecyclerView step4PetLabelContentRv;
    @BindView(R.id.tv_user_invitation_attentionBtn)
    TextView step4AttentionBtnTv;
    @BindView(R.id.et_invitation_release_step1_petName)
    EditText step1PetNameEt;
    @BindView(R.id.et_invitation_release_step1_petBreed)
    EditText step1PetBreedEt;
    @BindView(R.id.et_invitation_release_step3_causeContent)
    EditText step3CauseInputEt;
    @BindView(R.id.et_invitation_release_step3_requireContent)
    EditText step3RequireContentEt;
    @BindView(R.id.et_invitation_release_step2_masterPhone)
    EditText step2InputPhoneEt;
    @BindView(R.id.et_invitation_release_step2_masterWeChat)
    EditText step2InputWeChatEt;
    /**
     * Two includes of the same sub-layout; their children share ids, so they are looked up inside
     * each include rather than bound directly.
     */
    @BindView(R.id.include_user_invitation_subLayout1)
    ConstraintLayout step4ReleaseDetailLayout;
    @BindView(R.id.include_user_invitation_subLayout2)
    ConstraintLayout step4ContactMethodLayout;
    @BindView(R.id.cb_invitation_release_step1_isVaccinateSwitch)
    CheckBox step1VaccinateCb;
    @BindView(R.id.cb_invitation_release_step1_isSterilizationSwitch)
    CheckBox step1SterilizationCb;
    @BindView(R.id.cb_invitation_release_step1_isChargeSwitch)
    CheckBox step1ChargeCb;

    /**
     * Children of the two preview sub-layouts, filled in by initPreviewReleaseDetailLayout and
     * initPreviewContactMethodLayout.
     */
    private TextView releasePeopleLabelTv, releaseTimeLabelTv, releaseCityLabelTv;
    private TextView releasePeopleContentTv, releaseTimeContentTv, releaseCityContentTv;
    private TextView contactPhoneLabelTv, contactWeChatLabelTv, contactAddressLabelTv;
    private TextView contactPhoneContentTv, contactWeChatContentTv, contactAddressContentTv;
    private TextView releaseTitleTv, contactTitleTv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_invitation_release;
    }

    @Override
    protected PetCirclePresentImpl setPresenter() {
        // A new presenter for this screen; calls made through mPresenter reply to statusChange or
        // showNetworkError.
        return new PetCirclePresentImpl();
    }

    /**
     * Reads the launch extras before any view work. A passed post switches to edit mode and takes
     * its type from that post; otherwise a blank bean with an empty user-info object is made and
     * the type comes from sendReleaseType. With no extras at all the field defaults stay, so
     * releaseType remains 3.
     */
    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getSerializable returns null when the key is absent, which selects create mode
            // below.
            sendDataBean = (UserInvitationInfoBean.DataBean.InfoBean) bundle.getSerializable("sendInvitationEditData");

            if (sendDataBean == null) {
                sendDataBean = new UserInvitationInfoBean.DataBean.InfoBean();
                sendDataBean.setUser_info(new UserInvitationInfoBean.DataBean.InfoBean.UserInfoBean());
                // Bundle.getInt gives 0 when the key is missing, and switchViewByType has no case
                // for 0, so the titles and the bean's type would stay unset.
                releaseType = bundle.getInt("sendReleaseType");
            } else {
                isEditModel = true;
                releaseType = sendDataBean.getType();
            }
        }
    }

    /**
     * Builds the screen in an order later steps depend on: type texts and step 1 first, region
     * data before the region picker, the grid adapter before setViewData refreshes it, the preview
     * sub-layout views before initReleasePeopleData writes to them, and listeners before any edit
     * data is shown.
     */
    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // The top back button and the system back key share backHandler, so both step back before
        // leaving.
        backBtnIV.setOnClickListener((view) -> backHandler());

        // Also writes the type into sendDataBean, which the submit call later reads.
        switchViewByType(releaseType);
        switchViewByStep(curStep);

        initProvinceJsonData();
        // Seeds petIconData with the add button before the adapter is created.
        getPetIconData(null);
        mPetIconRvAdapter = new PetIconRvAdapter(petIconData);
        // Four columns; with at most three photos plus the add button, the grid never needs a
        // second row.
        step1PetIconRv.setLayoutManager(new GridLayoutManager(this, 4));
        step1PetIconRv.setAdapter(mPetIconRvAdapter);

        // Placeholder texts. Age and sex reach the bean only through their pickers, but
        // getConfigPetData reads the foster-way text back, so a new post sends the shown default
        // unless another option is picked.
        step1PetAgeTv.setText("年龄");
        step1PetSexTv.setText("性别");
        step1BoardMethodTv.setText("上门喂养");
        step2AddressContentTv.setText("地址");

        //选择器数据
        petAgeItem.add(new CardBean(0, "三个月"));
        petAgeItem.add(new CardBean(1, "半年"));
        petAgeItem.add(new CardBean(2, "一年"));
        petAgeItem.add(new CardBean(3, "两年以上"));
        petAgeItem.add(new CardBean(4, "未知"));

        //选择器 宠物年龄
        petAgePicker = CustomPickerUtils.getInstance().createCustomOptionPicker(InvitationReleaseActivity.this, petAgeItem, new CustomPickerUtils.IMyPickerCallBack() {
            @Override
            public void selectContentCallBack(String pickerContent) {
                // The chosen text is both shown and stored as the bean's age; the bean keeps the
                // display text, not the CardBean id.
                step1PetAgeTv.setText(pickerContent);
                sendDataBean.setAge(pickerContent);
            }

            @Override
            public void confirmClickCallBack() {
                // returnData hands the wheel's current choice to the picker's select listener
                // before the dialog is closed.
                petAgePicker.returnData();
                petAgePicker.dismiss();
            }

            @Override
            public void cancelClickCallBack() {
                petAgePicker.dismiss();
            }
        });

        // Sex options; the chosen text is stored as the bean's gender.
        petSexItem.add(new CardBean(0, "男孩子"));
        petSexItem.add(new CardBean(1, "女孩子"));

        //选择器 宠物性别
        petSexPicker = CustomPickerUtils.getInstance().createCustomOptionPicker(InvitationReleaseActivity.this, petSexItem, new CustomPickerUtils.IMyPickerCallBack() {
            @Override
            public void selectContentCallBack(String pickerContent) {
                step1PetSexTv.setText(pickerContent);
                sendDataBean.setGender(pickerContent);
            }

            @Override
            public void confirmClickCallBack() {
                petSexPicker.returnData();
                petSexPicker.dismiss();
            }

            @Override
            public void cancelClickCallBack() {
                petSexPicker.dismiss();
            }
        });

        // Foster-way options; the row that opens this picker is visible only for type 3.
        boardMethodItem.add(new CardBean(0, "上门喂养"));
        boardMethodItem.add(new CardBean(1, "场所喂养"));

        //选择器 寄养方式选择
        boardMethodPicker = CustomPickerUtils.getInstance().createCustomOptionPicker(InvitationReleaseActivity.this, boardMethodItem, new CustomPickerUtils.IMyPickerCallBack() {
            @Override
            public void selectContentCallBack(String pickerContent) {
                step1BoardMethodTv.setText(pickerContent);
                sendDataBean.setFoster_way(pickerContent);
            }

            @Override
            public void confirmClickCallBack() {
                boardMethodPicker.returnData();
                boardMethodPicker.dismiss();
            }

            @Override
            public void cancelClickCallBack() {
                boardMethodPicker.dismiss();
            }
        });

        //选择器 省市区选择
        provincePicker = CustomPickerUtils.getInstance().createProvincePicker(InvitationReleaseActivity.this, options1Items, options2Items, options3Items, new CustomPickerUtils.IMyPickerCallBack() {
            @Override
            public void selectContentCallBack(String pickerContent) {
                // Stores the joined region text as the address, replacing the location default set
                // by initCityData; the city field is left as it was.
                step2AddressContentTv.setText(pickerContent);
                sendDataBean.setAddress(pickerContent);
            }

            @Override
            public void confirmClickCallBack() {
                provincePicker.returnData();
                provincePicker.dismiss();
            }

            @Override
            public void cancelClickCallBack() {
                provincePicker.dismiss();
            }
        });

        // The banner is bound to uploadPhotoPath once here; setPreviewData later only notifies it
        // of changes.
        initBanner();
        // Keeps the attention button of the preview layout out of sight; no listener is set on it
        // here.
        step4AttentionBtnTv.setVisibility(View.INVISIBLE);

        mPetLabelRvAdapter = new PetLabelRvAdapter(petLabelData);
        // Tags flow in rows and wrap, so tags of different widths pack together.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        step4PetLabelContentRv.setLayoutManager(flexboxLayoutManager);
        step4PetLabelContentRv.setAdapter(mPetLabelRvAdapter);

        // Must run before initReleasePeopleData, which writes into releasePeopleContentTv found
        // here.
        initPreviewReleaseDetailLayout();
        initPreviewContactMethodLayout();

        initListener();

        // Create mode fills the address from the current location and the poster's nickname from
        // saved login data; edit mode instead copies the stored post into the views below.
        if (!isEditModel) {
            initCityData();
            initReleasePeopleData();
        }

        if (isEditModel) setViewData();
    }

    /**
     * 设置视图中涉及到的数据
     */
    private void setViewData() {
        //宠物姓名
        step1PetNameEt.setText(sendDataBean.getName());
        //宠物品种
        step1PetBreedEt.setText(sendDataBean.getBreed());
        //宠物年龄
        step1PetAgeTv.setText(sendDataBean.getAge());
        //宠物性别
        step1PetSexTv.setText(sendDataBean.getGender());
        //寄养方式
        step1BoardMethodTv.setText(sendDataBean.getFoster_way());
        //是否已打疫苗
        step1VaccinateCb.setChecked(sendDataBean.getIs_vaccine() == 1);
        //是否已绝育
        step1SterilizationCb.setChecked(sendDataBean.getIs_sterilization() == 1);
        //是否收费
        step1ChargeCb.setChecked(sendDataBean.getIs_fee() == 1);
        //手机号码
        step2InputPhoneEt.setText(sendDataBean.getPhone());
        //微信号
        step2InputWeChatEt.setText(sendDataBean.getWechat());
        //地址
        step2AddressContentTv.setText(sendDataBean.getAddress());
        //招养原因
        step3CauseInputEt.setText(sendDataBean.getCause());
        //招养要求
        step3RequireContentEt.setText(sendDataBean.getRequire());

        //图片地址Tip：编辑模式是需要保存图片的地址到七牛的图片列表中去
        CommonUtils.listAddAllAvoidNPE(uploadPhotoPath, getPetPhotoData(sendDataBean.getPhotos()));
        // Adds one grid item per stored URL after the add button, keeping grid positions one ahead
        // of uploadPhotoPath indexes.
        getPetIconData(uploadPhotoPath);
        // Needed because the adapter already exists when the edit data is copied in.
        mPetIconRvAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化当前发布人的数据
     */
    private void initReleasePeopleData() {
        // Null when no login is saved; then neither the preview nickname nor the bean's user info
        // is filled.
        LoginCallbackData.DataBean dataBean = CommonUtils.getSaveLoginData(InvitationReleaseActivity.this);

        if (dataBean != null) {
            releasePeopleContentTv.setText(dataBean.getUser_info().getNickname());
            sendDataBean.getUser_info().setNickname(dataBean.getUser_info().getNickname());
        }
    }

    /**
     * On steps 2 to 4 back moves one step back; on step 1 the keyboard is closed first and then
     * the screen finishes.
     */
    private void backHandler() {
        if (curStep > 1) {
            preStepHandler();
        } else {
            hideSoftInputWindow();
            finish();
        }
    }

    /**
     * 初始化默认城市
     */
    private void initCityData() {
        // Joins the last located values, e.g. province P, city C and district D give P-C-D. The
        // joined string is shown and stored as the address, while the city alone goes to the city
        // field the preview shows.
        String location = CommonUtils.CUR_LOCATION_PROVINCE + "-" + CommonUtils.CUR_LOCATION_CITY + "-" + CommonUtils.CUR_LOCATION_DISTRICT;

        step2AddressContentTv.setText(location);

        sendDataBean.setCity(CommonUtils.CUR_LOCATION_CITY);
        sendDataBean.setAddress(location);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll runs only while the screen is visible; onPause stops it.
        step4PetImageShowBanner.startTurning();
    }

    @Override
    protected void onPause() {
        super.onPause();
        step4PetImageShowBanner.stopTurning();
    }

    @Override
    protected void onDestroy() {
        // The flags set by a successful order/create reply become bus events here, after the
        // screen starts closing; super runs last.
        if (haveInvitationRelease)
            GlobalEventBus.getBus().post(new EventMessage(115));

        if (haveEditOrder)
            GlobalEventBus.getBus().post(new EventMessage(118));

        super.onDestroy();
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        // Each page is built from item_pet_icon_rv with a network image holder. The page data is
        // uploadPhotoPath itself, so later changes to that list show after notifyDataSetChanged.
        step4PetImageShowBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View view) {

                        return new NetWorkImageHolderView(InvitationReleaseActivity.this, view);
                    }

                    @Override
                    public int getLayoutId() {

                        return R.layout.item_pet_icon_rv;
                    }
                }, uploadPhotoPath).setPageIndicator(new int[]{R.drawable.indicator_gray_solid_8dp, R.drawable
        .indicator_white_solid_8dp});

        // Banner taps are only logged.
        step4PetImageShowBanner.setOnItemClickListener((index) -> LogUtil.i("点击了第 " + index + " 个Banner"));
    }

    /**
     * Finds the shared child ids inside the release-detail include and sets its fixed labels; the
     * contents are filled by initReleasePeopleData and setPreviewData.
     */
    private void initPreviewReleaseDetailLayout() {
        releaseTitleTv = step4ReleaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subTitle);
        releasePeopleLabelTv = step4ReleaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subLabel1);
        releaseTimeLabelTv = step4ReleaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subLabel2);
        releaseCityLabelTv = step4ReleaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subLabel3);
        releasePeopleContentTv = step4ReleaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subContent1);
        releaseTimeContentTv = step4ReleaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subContent2);
        releaseCityContentTv = step4ReleaseDetailLayout.findViewById(R.id.tv_user_invitation_subLayout_subContent3);

        releaseTitleTv.setText(UiUtils.getString(R.string.UserInvitation_Label_ReleaseDetail));
        releasePeopleLabelTv.setText(UiUtils.getString(R.string.UserInvitation_Label_ReleasePeople));
        releaseTimeLabelTv.setText(UiUtils.getString(R.string.UserInvitation_Label_Time));
        releaseCityLabelTv.setText(UiUtils.getString(R.string.UserInvitation_Label_City));
    }

    /**
     * Same lookup for the contact include; its three contents are filled in setPreviewData from
     * the bean.
     */
    private void initPreviewContactMethodLayout() {
        contactTitleTv = step4ContactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subTitle);
        contactPhoneLabelTv = step4ContactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subLabel1);
        contactWeChatLabelTv = step4ContactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subLabel2);
        contactAddressLabelTv = step4ContactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subLabel3);
        contactPhoneContentTv = step4ContactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subContent1);
        contactWeChatContentTv = step4ContactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subContent2);
        contactAddressContentTv = step4ContactMethodLayout.findViewById(R.id.tv_user_invitation_subLayout_subContent3);

        contactTitleTv.setText(UiUtils.getString(R.string.UserInvitation_Label_ContractMethod));
        contactPhoneLabelTv.setText(UiUtils.getString(R.string.UserInvitation_Label_Phone));
        contactWeChatLabelTv.setText(UiUtils.getString(R.string.UserInvitation_Label_WeChat));
        contactAddressLabelTv.setText(UiUtils.getString(R.string.UserInvitation_Label_Address));
    }

    /**
     * 将配置阶段的数据保存到对象中去,并展示到视图上
     */
    private void setPreviewData() {
        // Runs first because every line below reads from the bean it fills.
        getConfigPetData();//将配置阶段的数据保存到对象中去
        // Refreshes the banner from uploadPhotoPath, which may have changed since the last
        // preview.
        step4PetImageShowBanner.notifyDataSetChanged();
        // Cleared before refilling, so entering step 4 again does not duplicate tags.
        petLabelData.clear();
        CommonUtils.listAddAllAvoidNPE(petLabelData, getPetLabelData());
        mPetLabelRvAdapter.notifyDataSetChanged();

        // The date is only shown; it is not stored in sendDataBean.
        String releaseTime = getReleaseTime();//获取发布时间

        releaseTimeContentTv.setText(releaseTime);
        // The city comes from initCityData in create mode and from the stored post in edit mode;
        // the region picker does not change it.
        releaseCityContentTv.setText(sendDataBean.getCity());

        contactPhoneContentTv.setText(sendDataBean.getPhone());
        contactWeChatContentTv.setText(sendDataBean.getWechat());
        contactAddressContentTv.setText(sendDataBean.getAddress());

        step4CauseContentTv.setText(sendDataBean.getCause());
        step4RequireContentTv.setText(sendDataBean.getRequire());
    }

    /**
     * 拆分，将图片地址拆分成字符串集合
     */
    private List<String> getPetPhotoData(String url) {
        List<String> urls = new ArrayList<>();

        // Splits the stored comma-joined string and drops empty pieces, e.g. ",a,,b" gives a and
        // b; this undoes getPetImageUrls.
        for (String photoUrl : url.split(",")) {
            if (!photoUrl.isEmpty()) CommonUtils.listAddAvoidNull(urls, photoUrl);
        }

        return urls;
    }

    /**
     * 将配置阶段的数据保存到对象中去
     */
    private void getConfigPetData() {
        // Text fields are copied as typed. Age, sex and address are not read here, because the
        // pickers and initCityData already write them into the bean.
        sendDataBean.setName(step1PetNameEt.getText().toString());//宠物姓名
        sendDataBean.setBreed(step1PetBreedEt.getText().toString());//宠物品种
        sendDataBean.setFoster_way(step1BoardMethodTv.getText().toString());//寄养方式
        sendDataBean.setPhone(step2InputPhoneEt.getText().toString());
        sendDataBean.setWechat(step2InputWeChatEt.getText().toString());
        sendDataBean.setCause(step3CauseInputEt.getText().toString());
        sendDataBean.setRequire(step3RequireContentEt.getText().toString());

        // Each checkbox maps to 1 or 0, so after this the three flags are never -1 and
        // getPetLabelData always adds their tags.
        if (step1VaccinateCb.isChecked()) sendDataBean.setIs_vaccine(1);//是否已打疫苗
        else sendDataBean.setIs_vaccine(0);

        if (step1SterilizationCb.isChecked()) sendDataBean.setIs_sterilization(1);//是否已绝育
        else sendDataBean.setIs_sterilization(0);

        if (step1ChargeCb.isChecked()) sendDataBean.setIs_fee(1);//是否收费
        else sendDataBean.setIs_fee(0);

        // With no uploaded URLs, e.g. every photo of an edited post deleted, the bean has no photos.
        if (!uploadPhotoPath.isEmpty()) {
            sendDataBean.setPhotos(getPetImageUrls());
        } else sendDataBean.setPhotos("");
    }

    /**
     * 将已上传图片地址用逗号拼接成一个字符串
     */
    private String getPetImageUrls() {
        StringBuilder urlBuilder = new StringBuilder();
        // Joins with commas and no trailing comma, e.g. a, b and c give "a,b,c"; it is called only
        // when the list is non-empty.
        for (int m = 0; m < uploadPhotoPath.size(); m++) {
            if (m == uploadPhotoPath.size() - 1) urlBuilder.append(uploadPhotoPath.get(m));
            else {
                urlBuilder.append(uploadPhotoPath.get(m));
                urlBuilder.append(",");
            }
        }

        return urlBuilder.toString();
    }

    /**
     * 获取当前日期
     *
     * @return 格式为 yyyy-MM-dd 的日期
     */
    private String getReleaseTime() {
        // A new formatter on each call, using the default locale; the result has year, month and
        // day only.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取宠物标签数据集合
     */
    private List<PetLabelRvBean> getPetLabelData() {
        // Builds tags in a fixed order: type, name, age, breed, sex and foster way, each skipped
        // when empty, then vaccine, sterilization and fee.
        List<PetLabelRvBean> configLabelRvBeans = new ArrayList<>();

        String mLabel = "";

        // A type outside 1 to 3 leaves mLabel empty, and the type tag is then left out.
        switch (releaseType) {
            case 1://寄养
                mLabel = String.format(UiUtils.getString(R.string.UserInvitation_Label_TypeLabel), UiUtils.getString
                        (R.string.UserInvitation_Label_Foster));
                break;
            case 2://领养
                mLabel = String.format(UiUtils.getString(R.string.UserInvitation_Label_TypeLabel), UiUtils.getString
                        (R.string.UserInvitation_Label_Adopt));
                break;
            case 3://上门喂养
                mLabel = String.format(UiUtils.getString(R.string.UserInvitation_Label_TypeLabel), UiUtils.getString
                        (R.string.UserInvitation_Label_Board));
                break;
        }

        if (!mLabel.isEmpty()) {
            PetLabelRvBean petLabelRvBean1 = new PetLabelRvBean();
            petLabelRvBean1.setContent(mLabel);
            petLabelRvBean1.setColoursBg(false);
            CommonUtils.listAddAvoidNull(configLabelRvBeans, petLabelRvBean1);
        }

        PetLabelRvBean petLabelRvBean2 = new PetLabelRvBean();
        if (!sendDataBean.getName().isEmpty()) {
            petLabelRvBean2.setContent(sendDataBean.getName());
            petLabelRvBean2.setColoursBg(false);
            CommonUtils.listAddAvoidNull(configLabelRvBeans, petLabelRvBean2);
        }

        PetLabelRvBean petLabelRvBean3 = new PetLabelRvBean();
        if (!sendDataBean.getAge().isEmpty()) {
            petLabelRvBean3.setContent(sendDataBean.getAge());
            petLabelRvBean3.setColoursBg(false);
            CommonUtils.listAddAvoidNull(configLabelRvBeans, petLabelRvBean3);
        }

        PetLabelRvBean petLabelRvBean4 = new PetLabelRvBean();
        if (!sendDataBean.getBreed().isEmpty()) {
            petLabelRvBean4.setContent(sendDataBean.getBreed());
            petLabelRvBean4.setColoursBg(false);
            CommonUtils.listAddAvoidNull(configLabelRvBeans, petLabelRvBean4);
        }

        PetLabelRvBean petLabelRvBean5 = new PetLabelRvBean();
        if (!sendDataBean.getGender().isEmpty()) {
            petLabelRvBean5.setContent(sendDataBean.getGender());
            petLabelRvBean5.setColoursBg(false);
            CommonUtils.listAddAvoidNull(configLabelRvBeans, petLabelRvBean5);
        }

        PetLabelRvBean petLabelRvBean6 = new PetLabelRvBean();
        if (!sendDataBean.getFoster_way().isEmpty()) {
            petLabelRvBean6.setContent(sendDataBean.getFoster_way());
            petLabelRvBean6.setColoursBg(false);
            CommonUtils.listAddAvoidNull(configLabelRvBeans, petLabelRvBean6);
        }

        PetLabelRvBean petLabelRvBean7 = new PetLabelRvBean();
        // -1 means unset and gives no tag; 0 gives the negative text and any other value the
        // positive one.
        if (sendDataBean.getIs_vaccine() != -1) {
            if (sendDataBean.getIs_vaccine() == 0) petLabelRvBean7.setContent("无疫苗");
            else petLabelRvBean7.setContent("有疫苗");
            petLabelRvBean7.setColoursBg(false);
            CommonUtils.listAddAvoidNull(configLabelRvBeans, petLabelRvBean7);
        }

        PetLabelRvBean petLabelRvBean8 = new PetLabelRvBean();
        if (sendDataBean.getIs_sterilization() != -1) {
            if (sendDataBean.getIs_sterilization() == 0) petLabelRvBean8.setContent("没绝育");
            else petLabelRvBean8.setContent("已绝育");
            petLabelRvBean8.setColoursBg(false);
            CommonUtils.listAddAvoidNull(configLabelRvBeans, petLabelRvBean8);
        }

        PetLabelRvBean petLabelRvBean9 = new PetLabelRvBean();
        if (sendDataBean.getIs_fee() != -1) {
            if (sendDataBean.getIs_fee() == 0) petLabelRvBean9.setContent("免费");
            else petLabelRvBean9.setContent("收费");
            petLabelRvBean9.setColoursBg(false);
            CommonUtils.listAddAvoidNull(configLabelRvBeans, petLabelRvBean9);
        }

        return configLabelRvBeans;
    }

    /**
     * Wires the pickers, the photo grid and the two step buttons. Each picker first closes the
     * keyboard so that it does not cover the dialog.
     */
    private void initListener() {
        step1PetAgeTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hideSoftInputWindow();
                petAgePicker.show();
            }
        });

        step1PetSexTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hideSoftInputWindow();
                petSexPicker.show();
            }
        });

        step1BoardMethodTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hideSoftInputWindow();
                boardMethodPicker.show();
            }
        });

        mPetIconRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the add button, the item with index 0, opens the picker; taps on photo items
            // are ignored.
            UploadPhotoBean uploadPhotoBean = petIconData.get(position);
            if (uploadPhotoBean.getIndex() != 0) return;

            // petIconData counts the add button, so size 4 means three photos, the cap. With size
            // 2, one photo, the dialog allows 4 - 2 = 2 more.
            if (petIconData.size() >= 4) {
                showToast(UiUtils.getString(R.string.Common_Label_PetPhotoTip));
                return;
            }

            CommonUtils.showTakePictureAndAlbumDialogCustomNumber(InvitationReleaseActivity.this, 4 - petIconData
                    .size());
        });

        mPetIconRvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Removing both entries keeps the grid and uploadPhotoPath aligned: grid position p
            // pairs with upload index p - 1, so deleting position 2 drops URL 1.
            petIconData.remove(position);

            //第 0 项是添加按钮，图片下标需减一
            uploadPhotoPath.remove(position - 1);
            // The selection list holds only the last pick while positions span all photos, so it
            // is trimmed only when the index falls inside it.
            if (mSelectedFilePaths != null && position - 1 < mSelectedFilePaths.size()) {
                mSelectedFilePaths.remove(position - 1);
            }

            mPetIconRvAdapter.notifyDataSetChanged();
        });

        step2AddressContentTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hideSoftInputWindow();
                provincePicker.show();
            }
        });

        preStepBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                preStepHandler();
            }
        });

        nextStepBtnTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // curStep never goes past 4, so on the preview this block does nothing.
                if (curStep < 4) {
                    curStep++;
                    switchViewByStep(curStep);
                }

                // isPreview is still false on the tap that first reaches step 4, so that tap only
                // shows the preview; the next tap on step 4 submits.
                if (isPreview) {
                    // Validation reads the bean that setPreviewData filled on entering step 4; a
                    // failure keeps the user on the preview with a toast.
                    if (haveEmptyContent()) return;

                    showCenterProgressDialog(true);
                    // One call serves both create and edit; it passes the bean's id, which in edit
                    // mode came with the passed post. The reply arrives in statusChange under
                    // order/create.
                    mPresenter.orderCreate(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, sendDataBean.getType(),
                            sendDataBean.getName(), sendDataBean.getBreed(), sendDataBean.getAge(), sendDataBean.getGender(),
                            sendDataBean.getFoster_way(), sendDataBean.getIs_vaccine(), sendDataBean.getIs_sterilization(),
                            sendDataBean.getIs_fee(), sendDataBean.getPhotos(), sendDataBean.getPhone(), sendDataBean.getWechat(),
                            sendDataBean.getAddress(), sendDataBean.getCause(), sendDataBean.getRequire(), sendDataBean.getId());
                }

                // Set after the submit check so the arrival tap does not also submit;
                // preStepHandler clears it again.
                if (curStep == 4) {
                    isPreview = true;
                }
            }
        });
    }

    /**
     * 判断配置项是否包含空文本或不合法内容，包含：true
     */
    private boolean haveEmptyContent() {
        // Checks run in a fixed order and stop at the first failure, which is toasted. Type 2 has
        // no name row, so its name is not checked. Limits: name up to 20 characters, breed up to
        // 10, WeChat up to 30, and the phone must also pass verifyMobile.
        if (releaseType != 2) {
            if (sendDataBean.getName().isEmpty()) {
                showToast("请输入宠物名字");
                return true;
            }

            if (sendDataBean.getName().length() > 20) {
                showToast("您输入的宠物名字过长,请重新输入！");
                return true;
            }
        }

        if (sendDataBean.getBreed().isEmpty()) {
            showToast("请输入宠物品种");
            return true;
        }

        if (sendDataBean.getBreed().length() > 10) {
            showToast("您输入的宠物品种名称过长,请重新输入！");
            return true;
        }

        if (sendDataBean.getAge().isEmpty()) {
            showToast("请选择宠物年龄");
            return true;
        }

        if (sendDataBean.getGender().isEmpty()) {
            showToast("请选择宠物性别");
            return true;
        }

        if (sendDataBean.getPhone().isEmpty()) {
            showToast("请输入主人手机号码");
            return true;
        }

        if (!CommonUtils.verifyMobile(sendDataBean.getPhone())) {
            showToast("您输入的手机号不正确,请重新输入！");
            return true;
        }

        if (sendDataBean.getWechat().isEmpty()) {
            showToast("请输入主人微信号码");
            return true;
        }

        if (sendDataBean.getWechat().length() > 30) {
            showToast("您输入的微信名称过长,请重新输入！");
            return true;
        }

        // The type word fills the cause and requirement messages, so each toast names the post
        // type being published.
        String mLabel = "";

        switch (releaseType) {
            case 1://寄养
                mLabel = UiUtils.getString(R.string.UserInvitation_Label_Foster);
                break;
            case 2://领养
                mLabel = UiUtils.getString(R.string.UserInvitation_Label_Adopt);
                break;
            case 3://上门喂养
                mLabel = UiUtils.getString(R.string.UserInvitation_Label_Board);
                break;
        }

        if (sendDataBean.getCause().isEmpty()) {
            showToast("请输入" + mLabel + "原因");
            return true;
        }

        if (sendDataBean.getRequire().isEmpty()) {
            showToast("请输入" + mLabel + "要求");
            return true;
        }

        return false;
    }

    /**
     * 点击上一步按钮
     */
    private void preStepHandler() {
        // Going back from any step clears isPreview, so the next arrival at step 4 shows the
        // preview again before it can submit.
        if (curStep > 1) {
            curStep--;
            switchViewByStep(curStep);
        }
        isPreview = false;
    }

    /**
     * 隐藏所有输入框的软键盘
     */
    private void hideSoftInputWindow() {
        // All six inputs are passed, whichever of them holds focus.
        CommonUtils.hideInputSoftKey(InvitationReleaseActivity.this, step1PetNameEt);
        CommonUtils.hideInputSoftKey(InvitationReleaseActivity.this, step1PetBreedEt);
        CommonUtils.hideInputSoftKey(InvitationReleaseActivity.this, step2InputPhoneEt);
        CommonUtils.hideInputSoftKey(InvitationReleaseActivity.this, step2InputWeChatEt);
        CommonUtils.hideInputSoftKey(InvitationReleaseActivity.this, step3CauseInputEt);
        CommonUtils.hideInputSoftKey(InvitationReleaseActivity.this, step3RequireContentEt);
    }

    /**
     * 初始化省市县数据
     */
    private void initProvinceJsonData() {
        // 获取assets目录下的json文件数据
        String JsonData = CommonUtils.getJson(this, "province.json");

        // parseData returns an empty list on bad JSON, which leaves the region picker empty.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // For each province, collects its city names and, for each city, its districts, so all
        // three lists share province and city indexes.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据,建议添加空字符串,防止数据为null
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city whose area list is null or empty gets one empty string, so the third
                    // wheel still has an entry at that index.
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * 将json字符转成实体
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();

        try {
            // Each array element is turned back into text and parsed by Gson into a JsonBean.
            JSONArray data = new JSONArray(result);

            Gson gson = new Gson();

            for (int i = 0; i < data.length(); i++) {

                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);

                detail.add(entity);
            }
        } catch (Exception exception) {
            // A failure is only printed; beans parsed before it are kept and returned.
            exception.printStackTrace();
        }

        return detail;
    }

    /**
     * Adds the add-button item once, when the list is empty, then appends one photo item per URL
     * in bars. A null bars only makes sure the add button exists, as initView uses it.
     */
    private void getPetIconData(List<String> bars) {
        if (petIconData.size() == 0) {
            UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
            uploadPhotoBean.setAddIcon(true);
            uploadPhotoBean.setImgUrl("");
            uploadPhotoBean.setIndex(0);
            petIconData.add(uploadPhotoBean);
        }

        if (bars == null) return;
        for (int m = 0; m < bars.size(); m++) {
            UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
            uploadPhotoBean.setAddIcon(false);
            uploadPhotoBean.setImgUrl(bars.get(m));
            // photoIndex keeps counting across calls and is not lowered on delete; it only needs
            // to differ from 0.
            uploadPhotoBean.setIndex(photoIndex);
            petIconData.add(uploadPhotoBean);
            photoIndex++;
        }
    }

    /**
     * Writes the type into the bean and sets the type-specific titles, labels and hints; a type
     * outside 1 to 3 changes nothing. Types 1 and 3 differ only in the foster-way row, shown for
     * 3, while type 2 hides the name row and words the step-1 labels as requirements.
     */
    private void switchViewByType(int type) {
        String mLabel, mName, mRequire, mCause, mWhy, mAgeRequire, mSexRequire;
        switch (type) {
            case 1://寄养
                sendDataBean.setType(1);
                mLabel = UiUtils.getString(R.string.UserInvitation_Label_Foster);
                mName = String.format(UiUtils.getString(R.string.UserInvitation_Label_Title), mLabel);
                mRequire = String.format(UiUtils.getString(R.string.UserInvitation_Label_Require), mLabel);
                mCause = String.format(UiUtils.getString(R.string.UserInvitation_Label_Cause), mLabel);
                mWhy = String.format(UiUtils.getString(R.string.UserInvitation_Label_Why), mLabel);

                titleACTV.setText(mName);
                step3ContentTv.setText(mRequire);
                step3CauseLabelTv.setText(mCause);
                step3RequireLabelTv.setText(mRequire);
                step1PetAgeLabelTv.setText(UiUtils.getString(R.string.PetArchive_Label_PetAge));
                step1PetSexLabelTv.setText(UiUtils.getString(R.string.PetArchive_Label_PetSex));
                step1VaccinateLabelTv.setText(UiUtils.getString(R.string.PetArchive_Label_IsVaccinate));
                step1SterilizationLabelTv.setText(UiUtils.getString(R.string.PetArchive_Label_IsSterilization));
                step1ChargeLabelTv.setText(UiUtils.getString(R.string.PetArchive_Label_IsCharge));

                step4CauseLabelTv.setText(mCause);
                step4RequireLabelTv.setText(mRequire);

                step1PetNameLayout.setVisibility(View.VISIBLE);
                step3CauseInputEt.setHint(mWhy);
                step3RequireContentEt.setHint(UiUtils.getString(R.string.UserInvitation_Label_WhatRequire));
                step1BoardMethodLayout.setVisibility(View.GONE);
                break;

            case 2://领养
                sendDataBean.setType(2);
                mLabel = UiUtils.getString(R.string.UserInvitation_Label_Adopt);
                mName = String.format(UiUtils.getString(R.string.UserInvitation_Label_Title), mLabel);
                mRequire = String.format(UiUtils.getString(R.string.UserInvitation_Label_Require), mLabel);
                mAgeRequire = String.format(UiUtils.getString(R.string.UserInvitation_Label_Require),
                        UiUtils.getString(R.string.PetArchive_Label_PetAge));
                mSexRequire = String.format(UiUtils.getString(R.string.UserInvitation_Label_Require),
                        UiUtils.getString(R.string.PetArchive_Label_PetSex));
                mCause = String.format(UiUtils.getString(R.string.UserInvitation_Label_Cause), mLabel);
                mWhy = String.format(UiUtils.getString(R.string.UserInvitation_Label_Why), mLabel);

                titleACTV.setText(mName);
                step3ContentTv.setText(mRequire);
                step3CauseLabelTv.setText(mCause);
                step3RequireLabelTv.setText(mRequire);
                step1PetAgeLabelTv.setText(mAgeRequire);
                step1PetSexLabelTv.setText(mSexRequire);
                step1VaccinateLabelTv.setText("是否要求打疫苗");
                step1SterilizationLabelTv.setText("是否要求绝育");
                step1ChargeLabelTv.setText("是否愿意收费");

                step4CauseLabelTv.setText(mCause);
                step4RequireLabelTv.setText(mRequire);

                step1PetNameLayout.setVisibility(View.GONE);
                step3CauseInputEt.setHint(mWhy);
                step3RequireContentEt.setHint(UiUtils.getString(R.string.UserInvitation_Label_WhatRequire));
                step1BoardMethodLayout.setVisibility(View.GONE);
                break;

            case 3://上门喂养
                sendDataBean.setType(3);
                mLabel = UiUtils.getString(R.string.UserInvitation_Label_Board);
                mName = String.format(UiUtils.getString(R.string.UserInvitation_Label_Title), mLabel);
                mRequire = String.format(UiUtils.getString(R.string.UserInvitation_Label_Require), mLabel);
                mCause = String.format(UiUtils.getString(R.string.UserInvitation_Label_Cause), mLabel);
                mWhy = String.format(UiUtils.getString(R.string.UserInvitation_Label_Why), mLabel);

                titleACTV.setText(mName);
                step3ContentTv.setText(mRequire);
                step3CauseLabelTv.setText(mCause);
                step3RequireLabelTv.setText(mRequire);
                step1PetAgeLabelTv.setText(UiUtils.getString(R.string.PetArchive_Label_PetAge));
                step1PetSexLabelTv.setText(UiUtils.getString(R.string.PetArchive_Label_PetSex));
                step1VaccinateLabelTv.setText(UiUtils.getString(R.string.PetArchive_Label_IsVaccinate));
                step1SterilizationLabelTv.setText(UiUtils.getString(R.string.PetArchive_Label_IsSterilization));
                step1ChargeLabelTv.setText(UiUtils.getString(R.string.PetArchive_Label_IsCharge));

                step4CauseLabelTv.setText(mCause);
                step4RequireLabelTv.setText(mRequire);

                step1PetNameLayout.setVisibility(View.VISIBLE);
                step3CauseInputEt.setHint(mWhy);
                step3RequireContentEt.setHint(UiUtils.getString(R.string.UserInvitation_Label_WhatRequire));
                step1BoardMethodLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 选择第几步
     */
    private void switchViewByStep(int step) {
        // Steps 1 to 3 show the indicator with one dot marked and their own layout; step 4 hides
        // the indicator, relabels the buttons as confirm and back-to-edit, and fills the preview.
        switch (step) {
            case 1:
                stepLayoutGroup.setVisibility(View.VISIBLE);
                stepIvChange(R.drawable.ic_step_select, R.drawable.bg_gray_solid_6dp, R.drawable.bg_gray_solid_6dp);
                stepLayoutChange(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                nextStepBtnTv.setText(UiUtils.getString(R.string.InvitationRelease_Label_NextStep));
                preStepBtnTv.setText(UiUtils.getString(R.string.InvitationRelease_Label_PreStep));
                break;
            case 2:
                stepLayoutGroup.setVisibility(View.VISIBLE);
                stepIvChange(R.drawable.bg_gray_solid_6dp, R.drawable.ic_step_select, R.drawable.bg_gray_solid_6dp);
                stepLayoutChange(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                nextStepBtnTv.setText(UiUtils.getString(R.string.InvitationRelease_Label_NextStep));
                preStepBtnTv.setText(UiUtils.getString(R.string.InvitationRelease_Label_PreStep));
                break;
            case 3:
                stepLayoutGroup.setVisibility(View.VISIBLE);
                stepIvChange(R.drawable.bg_gray_solid_6dp, R.drawable.bg_gray_solid_6dp, R.drawable.ic_step_select);
                stepLayoutChange(View.GONE, View.GONE, View.VISIBLE, View.GONE);
                nextStepBtnTv.setText(UiUtils.getString(R.string.InvitationRelease_Label_Preview));
                preStepBtnTv.setText(UiUtils.getString(R.string.InvitationRelease_Label_PreStep));
                break;
            case 4:
                stepLayoutGroup.setVisibility(View.GONE);
                stepLayoutChange(View.GONE, View.GONE, View.GONE, View.VISIBLE);
                nextStepBtnTv.setText(UiUtils.getString(R.string.InvitationRelease_Label_ConformRelease));
                preStepBtnTv.setText(UiUtils.getString(R.string.InvitationRelease_Label_BackEdit));
                // Runs on every entry to step 4, so edits made after going back show in the next
                // preview.
                setPreviewData();
                break;
        }
    }

    /**
     * 选择第几个Layout
     */
    private void stepLayoutChange(int step1, int step2, int step3, int step4) {
        // Each argument is a View visibility constant for the matching step layout.
        step1Layout.setVisibility(step1);
        step2Layout.setVisibility(step2);
        step3Layout.setVisibility(step3);
        step4Layout.setVisibility(step4);
    }

    /**
     * 选择第几个每一步对应的Iv选中的状态
     */
    private void stepIvChange(int step1, int step2, int step3) {
        // Each argument is a drawable id: the selected icon for the current step and a gray dot
        // for the others.
        step1Iv.setImageResource(step1);
        step2Iv.setImageResource(step2);
        step3Iv.setImageResource(step3);
    }

    /******************************************************* 拍照/相册回调start *************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful gallery pick with data is handled; any other result goes only to
        // super.
        if (requestCode == CommonUtils.REQUEST_CODE_CHOOSE_PHOTO && resultCode == RESULT_OK && data != null) {
            // Matisse returns file paths; an empty result stops here without asking for a token.
            mSelectedFilePaths = Matisse.obtainPathResult(data);
            if (mSelectedFilePaths.size() <= 0) {
                showToast("获取图片路径失败.");
                return;
            }

            // Each picked file is announced to the media scanner on a new thread; this runs
            // alongside the token request, and the upload does not wait for it.
            Observable.fromIterable(mSelectedFilePaths)
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Observer<String>() {
                        private Disposable mDisposable;

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            mDisposable = disposable;
                        }

                        @Override
                        public void onNext(String path) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mDisposable.dispose();
                        }

                        @Override
                        public void onComplete() {
                            mDisposable.dispose();
                        }
                    });

            //获取七牛token
            showCenterProgressDialog(true);
            // The upload starts when the token reply reaches statusChange, which reads the
            // mSelectedFilePaths set above.
            mPresenter.qiNiuToken(CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
        }
    }

    /******************************************************* 拍照/相册回调end *************************************/

    /**
     * 接口请求结果回调
     *
     * @param statusCode    请求接口状态码
     * @param interfaceName 请求接口名
     * @param response      服务器返回数据实体
     */
    @Override
    public void statusChange(int statusCode, String interfaceName, Object response) {
        // Replies are told apart by interface name; other names are ignored here.
        if (CommonUtils.interfaceNameIsSame("qiniu/token", interfaceName)) {
            if (statusCode == 200) {
                String upToken = ((QiNiuCallbackData) response).getData();
                // Cleared before each batch so that a failure in an earlier batch does not block
                // this batch's grid refresh.
                haveUploadFailPic = false;

                // concatMap keeps the selection order while files are decoded and compressed on a
                // computation thread; each compressed image is then handed to the upload helper on
                // the main thread.
                Observable.fromIterable(mSelectedFilePaths)
                        .concatMap(s -> Observable.just(CommonUtils.compressImage(BitmapFactory.decodeFile(s))))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<byte[]>() {
                            private Disposable mDisposable;

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                mDisposable = disposable;
                            }

                            @Override
                            public void onNext(byte[] bytes) {
                                // Results come back through qnUploadCallBack, which appends URLs
                                // to uploadPhotoPath or flags a failure.
                                QnUploadHelper.uploadPic(bytes, upToken, qnUploadCallBack);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // A photo that can't be decoded or compressed ends the batch.
                                showCenterProgressDialog(false);
                                showToast(UiUtils.getString(R.string.Common_Msg_PicUploadFail));
                                mDisposable.dispose();
                            }

                            @Override
                            public void onComplete() {
                                if (!haveUploadFailPic) {
                                    // Takes the URLs beyond those already shown: the grid holds
                                    // petIconData.size() - 1 photos, so with two shown and four
                                    // URLs in all, subList(2, 4) adds the two new ones.
                                    getPetIconData(uploadPhotoPath.subList(petIconData.size() - 1, uploadPhotoPath.size()));
                                    mPetIconRvAdapter.notifyDataSetChanged();
                                    showCenterProgressDialog(false);
                                }

                                mDisposable.dispose();
                            }
                        });
            } else {
                LogUtil.i("获取七牛云token失败.");
                showCenterProgressDialog(false);
                // A non-200 reply is read as BaseCallbackData to show the server's message.
                showToast(((BaseCallbackData) response).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("order/create", interfaceName)) {
            // The dialog opened before orderCreate closes on either outcome.
            showCenterProgressDialog(false);

            if (statusCode == 200) {
                // The flag set here is read by onDestroy, which the finish() below leads to.
                if (isEditModel) {
                    showToast(UiUtils.getString(R.string.InvitationRelease_Msg_ModificationSuccess));
                    haveEditOrder = true;
                } else {
                    showToast(UiUtils.getString(R.string.InvitationRelease_Msg_ReleaseSuccess));
                    haveInvitationRelease = true;
                }

                finish();
            } else {
                showToast(((BaseCallbackData) response).getMsg());
            }
        }
    }

    /**
     * 网络连接失败
     */
    @Override
    public void showNetworkError(String errorMsg) {
        // Any request failure closes the progress dialog that was opened before the request.
        showCenterProgressDialog(false);
        showToast(errorMsg);
    }

    /**
     * 判断界面是否还在
     */
    @Override
    public boolean isActive() {
        // Reports false once finish() has been called on this screen.
        return !isFinishing();
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the step logic, so it steps back instead of closing on
        // steps 2 to 4.
        backHandler();
    }
}
