/*
 * Lets the user create or edit a pet archive: name, breed, intro, birth and homecoming dates,
 * gender, vaccination and sterilization flags, and pet photos. When the extra
 * "sendIsEditPetArchives" equals 1, the stored archive is requested through the presenter, and its
 * "pet" reply fills the form and sendData. Photos picked from the album or camera are first sent
 * to the media scanner, then a Qiniu token is requested; on that reply each photo is compressed
 * and uploaded, each successful key becomes a URL in uploadPhotoPath, and the finished batch
 * becomes tiles in the icon grid. The finish button copies the form into sendData, validates it
 * and sends "pet/create"; a success finishes the activity, after which onDestroy posts event 116
 * on the global bus. Every server reply comes back through statusChange, which matches it by
 * interface name.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseActivity;
import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.bean.CardBean;
import com.soldalix.petcircle.bean.PetArchivesBean;
import com.soldalix.petcircle.bean.QiNiuCallbackData;
import com.soldalix.petcircle.bean.UploadPhotoBean;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.presenter.PetCirclePresentImpl;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.CustomPickerUtils;
import com.soldalix.petcircle.utils.LogUtil;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;
import com.soldalix.petcircle.utils.qiniu.QnUploadHelper;
import com.soldalix.petcircle.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.petcircle.view.adapter.PetIconRvAdapter;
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

/**
 * The activity is its own IViewCallback, so the presenter built by setPresenter reports each reply
 * to statusChange and each failure to showNetworkError.
 */
public class MyPetArchiveActivity extends BaseActivity<IViewCallback, PetCirclePresentImpl>
        implements IViewCallback {
    @BindView(R.id.view_invitation_release_step1_group1)
    Group petFeatureGroup;
    @BindView(R.id.view_invitation_release_step1_group2)
    Group isChargeGroup;
    @BindView(R.id.view_invitation_release_step1_group3)
    Group petAgeGroup;
    @BindView(R.id.view_invitation_release_step1_group4)
    Group petBoardMethodGroup;
    @BindView(R.id.view_invitation_release_step1_group5)
    Group petTimeOfBirthGroup;
    @BindView(R.id.view_invitation_release_step1_group6)
    Group petGoHomeTimeGroup;

    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;
    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;
    @BindView(R.id.tv_pet_archive_finishBtn)
    TextView finishBtnTv;
    @BindView(R.id.tv_pet_archive_cancelBtn)
    TextView cancelBtnTv;
    @BindView(R.id.tv_invitation_release_step1_petBirthContent)
    TextView petBirthContentTv;
    @BindView(R.id.tv_invitation_release_step1_petGoHomeTimeContent)
    TextView petGoHomeTimeContentTv;
    @BindView(R.id.cb_invitation_release_step1_isVaccinateSwitch)
    CheckBox isVaccinateSwitchCb;
    @BindView(R.id.cb_invitation_release_step1_isSterilizationSwitch)
    CheckBox isSterilizationSwitchCb;
    @BindView(R.id.tv_invitation_release_step1_petSexContent)
    TextView petSexContentTv;
    @BindView(R.id.et_invitation_release_step1_petName)
    EditText inputPetNameEt;
    @BindView(R.id.et_invitation_release_step1_petBreed)
    EditText inputPetBreedEt;
    @BindView(R.id.et_invitation_release_step1_petFeatureContent)
    EditText inputPetFeatureEt;


    @BindView(R.id.rv_invitation_release_step1_petIconContent)
    RecyclerView petIconRv;
    /**
     * Backing list shared with mPetIconRvAdapter. Once getPetIconData has run, position 0 holds
     * the add tile with index 0, followed by one tile per photo URL.
     */
    private List<UploadPhotoBean> petIconData = new ArrayList<>();
    private PetIconRvAdapter mPetIconRvAdapter;
    /**
     * Next index to give a photo tile. It starts at 1 so that index 0 stays reserved for the add
     * tile, which the item click handler tests for.
     */
    private int photoIndex = 1;

    // 宠物性别选择器control
    private OptionsPickerView petSexPicker;
    /**
     * URLs of the pet's photos: those loaded in edit mode plus each one uploaded. getPetImageUrls
     * joins them into sendData's photos.
     */
    private List<String> uploadPhotoPath = new ArrayList<>();
    /**
     * isEditModel decides whether the archive is loaded and which success toast is shown.
     * haveUploadFailPic is reset when a token arrives and set by uploadFail, which keeps a failed
     * batch out of the grid. archivesSetSuccess makes onDestroy post the event.
     */
    private boolean isEditModel, haveUploadFailPic, archivesSetSuccess;
    /**
     * Tells the shared date picker which text view to write: 1 for birth date, 2 for homecoming
     * date. The click that opens the picker sets it; it is -1 before that, and then the callback
     * writes nothing.
     */
    private int pickType = -1;
    private TimePickerView birthAndGoHomeTimePicker;// 出生日期、回家时间选择器
    private ArrayList<CardBean> petSexItem = new ArrayList<>();// 性别选择器item
    /**
     * Holds the form values for submission. updateView replaces it with the loaded archive, so
     * that archive's id and photos go into the next petCreate.
     */
    private PetArchivesBean.DataBean.InfoBean sendData = new PetArchivesBean.DataBean.InfoBean();// 提交/获取宠物档案数据
    /**
     * Overwritten by each album or camera result, and read by both the media-scan pipeline and the
     * upload pipeline.
     */
    private List<String> mSelectedFilePaths;// 从相册选择回来的图片路径

    @Override
    protected void init() {
        // The extras may be absent; isEditModel then stays false and the form opens empty for
        // creation.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            isEditModel = bundle.getInt("sendIsEditPetArchives") == 1;
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set only by a successful "pet/create" reply, just before finish, so the
        // event is posted only after a save.
        if (archivesSetSuccess) {
            GlobalEventBus.getBus().post(new EventMessage(116));
        }
        super.onDestroy();

    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(MyPetArchiveActivity.this);// 设置透明状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(MyPetArchiveActivity.this);// 设置状态栏字体颜色
        backBtnIV.setOnClickListener(view -> backHandler());
        titleACTV.setText(UiUtils.getString(R.string.PetArchive_Label_Title));


        // Only the feature, birth and homecoming groups are shown; the age, boarding method and
        // charge groups are hidden.
        petFeatureGroup.setVisibility(View.VISIBLE);
        petTimeOfBirthGroup.setVisibility(View.VISIBLE);
        petGoHomeTimeGroup.setVisibility(View.VISIBLE);
        petAgeGroup.setVisibility(View.GONE);
        petBoardMethodGroup.setVisibility(View.GONE);
        isChargeGroup.setVisibility(View.GONE);

        petBirthContentTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Both date fields share one picker, so pickType must be set before show() for the
                // select callback to fill the right view.
                pickType = 1;
                hideSoftInputWindow();
                birthAndGoHomeTimePicker.show();
            }
        });
        petGoHomeTimeContentTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                pickType = 2;
                hideSoftInputWindow();
                birthAndGoHomeTimePicker.show();
            }
        });
        petSexContentTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                hideSoftInputWindow();
                petSexPicker.show();
            }
        });


        // Both dates default to today, so a form left untouched submits today's date for each.
        petBirthContentTv.setText(getTime(new Date(System.currentTimeMillis())));
        petGoHomeTimeContentTv.setText(getTime(new Date(System.currentTimeMillis())));
        // Shows a placeholder label only; sendData's gender is set only when an option is picked
        // or an archive is loaded.
        petSexContentTv.setText(UiUtils.getString(R.string.PetArchive_Label_Sex));

        // Adds just the add tile before the adapter is built over the same list.
        getPetIconData(null);
        mPetIconRvAdapter = new PetIconRvAdapter(petIconData);
        petIconRv.setLayoutManager(new GridLayoutManager(this, 4));
        petIconRv.setAdapter(mPetIconRvAdapter);
        mPetIconRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the add tile reacts to clicks. The grid size counts the add tile: with size 1
            // the dialog allows 3 pictures, with size 3 it allows 1, and at size 4 (three photos)
            // a toast refuses. Photos added through this tile are therefore capped at three.
            if (petIconData.get(position).getIndex() == 0) {// 宠物图片封面添加
                if (petIconData.size() >= 4) {
                    showToast(UiUtils.getString(R.string.Common_Label_PetPhotoTip));
                } else {
                    CommonUtils.showTakePictureAndAlbumDialogCustomNumber(this, 4 - petIconData.size());
                }
            }
        });

        // Created after the click listeners that reference it; those listeners run only on a user
        // click, after initView has returned.
        birthAndGoHomeTimePicker = CustomPickerUtils.getInstance().
                createCustomTimePicker(this, new CustomPickerUtils.IMyTimePickerCallBack() {
                    @Override
                    public void selectDateCallBack(Date date) {
                        switch (pickType) {
                            case 1:
                                petBirthContentTv.setText(getTime(date));
                                break;
                            case 2:
                                petGoHomeTimeContentTv.setText(getTime(date));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void confirmClickCallBack() {
                        birthAndGoHomeTimePicker.returnData();
                        birthAndGoHomeTimePicker.dismiss();
                    }

                    @Override
                    public void cancelClickCallBack() {
                        birthAndGoHomeTimePicker.dismiss();
                    }
                });

        // The items must exist before the option picker is built from petSexItem.
        getSexItemData();
        petSexPicker = CustomPickerUtils.getInstance().
                createCustomOptionPicker(this, petSexItem, new CustomPickerUtils.IMyPickerCallBack() {
                    @Override
                    public void selectContentCallBack(String content) {
                        petSexContentTv.setText(content);
                        // The option's text itself is stored as the gender value sent to the
                        // server.
                        sendData.setGender(content);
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
        initListener();

        if (isEditModel) {// 编辑模式下，加载宠物档案信息
            // Runs last because the reply's updateView calls notifyDataSetChanged on
            // mPetIconRvAdapter, which must already exist.
            sendGetPetInfoCmd();
        }
    }

    private void sendGetPetInfoCmd() {
        // The dialog stays up until statusChange handles "pet" or showNetworkError runs.
        showCenterProgressDialog(true);
        mPresenter.pet(CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
    }

    private void backHandler() {
        hideSoftInputWindow();
        finish();
    }

    private void hideSoftInputWindow() {
        // All three inputs are passed, so the keyboard is closed whichever field has focus.
        CommonUtils.hideInputSoftKey(this, inputPetNameEt);
        CommonUtils.hideInputSoftKey(this, inputPetBreedEt);
        CommonUtils.hideInputSoftKey(this, inputPetFeatureEt);
    }

    private void initListener() {
        cancelBtnTv.setOnClickListener(v -> backHandler());
        finishBtnTv.setOnClickListener(v -> {
            // Must run first: haveEmptyData checks sendData, not the views.
            fillSendData();
            if (haveEmptyData()) return;

            sendCreatePetArchivesCmd();
        });
    }

    // 非空验证
    private boolean haveEmptyData() {
        // The checks run in this order and stop at the first failure with one toast: name empty or
        // longer than 20 characters, breed empty or longer than 10, intro empty, gender empty.
        // Dates, flags and photos are not checked.
        if (sendData.getName().isEmpty()) {
            showToast("请输入宠物名称");
            return true;
        }

        if (sendData.getName().length() > 20) {
            showToast("宠物名称过长，请重新输入!");
            return true;
        }

        if (sendData.getBreed().isEmpty()) {
            showToast("请输入宠物品种");
            return true;
        }

        if (sendData.getBreed().length() > 10) {
            showToast("宠物品种名称过长，请重新输入!");
            return true;
        }

        if (sendData.getIntro().isEmpty()) {
            showToast("请输入宠物简介");
            return true;
        }

        if (sendData.getGender().isEmpty()) {
            showToast("请选择宠物性别");
            return true;
        }
        return false;
    }

    // 填充提交数据
    private void fillSendData() {
        sendData.setName(inputPetNameEt.getText().toString());
        sendData.setBreed(inputPetBreedEt.getText().toString());
        sendData.setIntro(inputPetFeatureEt.getText().toString());
        sendData.setBirth(petBirthContentTv.getText().toString());
        sendData.setHome(petGoHomeTimeContentTv.getText().toString());

        if (isVaccinateSwitchCb.isChecked()) {
            sendData.setIs_vaccine(1);// 已经接种过疫苗
        } else {
            sendData.setIs_vaccine(0);
        }

        if (isSterilizationSwitchCb.isChecked()) {
            sendData.setIs_sterilization(1);// 已绝育
        } else {
            sendData.setIs_sterilization(0);
        }

        // With no photo URL, photos keeps its earlier value and is not cleared.
        if (!uploadPhotoPath.isEmpty()) {
            sendData.setPhotos(getPetImageUrls());
        }
    }

    // 创建宠物档案接口
    private void sendCreatePetArchivesCmd() {
        showCenterProgressDialog(true);
        // The dialog is closed by the "pet/create" branch of statusChange or by showNetworkError.
        // The last argument is the loaded archive's id in edit mode, and the fresh InfoBean's
        // value otherwise.
        mPresenter.petCreate(CommonUtils.LAST_LOGIN_TOKEN_CONTENT,
                sendData.getName(),// 宠物名称
                sendData.getBreed(),// 宠物品种
                sendData.getBirth(),// 宠物出生时间
                sendData.getHome(),// 回家时间
                sendData.getGender(),// 性别
                sendData.getIs_vaccine(),// 是否已经接种过疫苗
                sendData.getIs_sterilization(),// 是否已经绝育
                sendData.getIntro(),// 宠物简介
                sendData.getPhotos(),// 宠物图片
                sendData.getId());
    }

    // 获取宠物图片组合（逗号拼接）
    private String getPetImageUrls() {
        // Joins with commas, with none after the last item: ["a","b"] gives "a,b", and an empty
        // list gives "". getPetPhotoData splits this form back.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < uploadPhotoPath.size(); i++) {
            if (i == uploadPhotoPath.size() - 1) {
                sb.append(uploadPhotoPath.get(i));
            } else {
                sb.append(uploadPhotoPath.get(i)).append(",");
            }
        }
        return sb.toString();
    }

    // 获取宠物性别item
    private void getSexItemData() {
        // The label text is what is stored and sent as gender; the ids 0 and 1 are not read in
        // this class.
        petSexItem.add(new CardBean(0, "男孩子"));
        petSexItem.add(new CardBean(1, "女孩子"));
    }

    // 获取日期（yyyy-MM-dd）
    private String getTime(Date date) {
        // Builds a new formatter on each call. The yyyy-MM-dd pattern, in the default locale, is
        // the form the date fields show and submit.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(date);
    }

    @Override
    protected PetCirclePresentImpl setPresenter() {
        return new PetCirclePresentImpl();
    }

    @Override
    public void showNetworkError(String errorString) {
        // Closes any progress dialog left by a pending request before showing the message.
        showCenterProgressDialog(false);
        showToast(errorString);
    }

    @Override
    public boolean isActive() {
        // Reports the view as active until the activity starts finishing.
        return !isFinishing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album or camera result is handled here. Results that are cancelled or have no
        // data are ignored.
        if (requestCode == CommonUtils.REQUEST_CODE_CHOOSE_PHOTO && resultCode == RESULT_OK && data != null) {
            mSelectedFilePaths = Matisse.obtainPathResult(data);
            // An empty path list stops here, before any token request.
            if (mSelectedFilePaths.size() <= 0) {
                showToast("获取图片路径失败.");
                return;
            }
            // Scanning runs on its own thread and does not hold up the token request.
            showFilePaths();
            showCenterProgressDialog(true);
            // Uploading starts only when statusChange receives the "qiniu/token" reply.
            mPresenter.qiNiuToken(CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
        }
    }

    // 广播通知系统图库刷新
    private void showFilePaths() {
        // Sends one media-scanner broadcast per selected path on a new thread, so the picked files
        // show up in the gallery. The subscription is disposed on completion or on error.
        Observable.fromIterable(mSelectedFilePaths).
                subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
            Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(String filePath) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
            }

            @Override
            public void onError(Throwable e) {
                mDisposable.dispose();
            }

            @Override
            public void onComplete() {
                mDisposable.dispose();
            }
        });
    }

    @Override
    public void statusChange(int status, String interfaceName, Object obj) {
        if (CommonUtils.interfaceNameIsSame("qiniu/token", interfaceName)) {// 获取七牛云图片上传token
            if (status == 200) {
                String qnUploadToken = ((QiNiuCallbackData) obj).getData();
                // Cleared for each batch so that a failure in an earlier batch does not block this
                // one. Next, concatMap decodes and compresses the photos one at a time, in order,
                // on the computation scheduler; each upload is then started on the main thread.
                haveUploadFailPic = false;
                // 拿到qiNiuToken进行七牛云图片上传工作（压缩-》上传）
                Observable.fromIterable(mSelectedFilePaths)
                        .concatMap(s -> Observable.just(CommonUtils.compressImage(BitmapFactory.decodeFile(s))))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<byte[]>() {
                            Disposable mDisposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(byte[] bytes) {
                                // Each compressed image starts its own upload. Results arrive
                                // through qnUploadCallBack, which appends the URL on success.
                                QnUploadHelper.uploadPic(bytes, qnUploadToken, qnUploadCallBack);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A photo that can't be decoded or compressed ends the batch.
                                showCenterProgressDialog(false);
                                showToast(UiUtils.getString(R.string.Common_Msg_PicUploadFail));
                                mDisposable.dispose();
                            }

                            @Override
                            public void onComplete() {
                                // The new URLs of uploadPhotoPath are added to the icon grid only
                                // when no upload has reported failure. Otherwise uploadFail has
                                // already closed the progress dialog and shown the toast.
                                if (!haveUploadFailPic) {
                                    // Subtracting the add tile from petIconData's size gives the
                                    // number of photo tiles already shown. Example: the add tile
                                    // plus 1 photo makes size 2; with 3 URLs in uploadPhotoPath,
                                    // subList(1, 3) adds the two new ones.
                                    getPetIconData(uploadPhotoPath.subList(petIconData.size() - 1, uploadPhotoPath.size()));
                                    mPetIconRvAdapter.notifyDataSetChanged();
                                    showCenterProgressDialog(false);
                                }
                                mDisposable.dispose();
                            }
                        });
            } else {
                // A token failure ends the flow before any upload; obj is read as BaseCallbackData
                // to get its message.
                LogUtil.i("获取七牛云token失败.");
                showCenterProgressDialog(false);
                showToast(((BaseCallbackData) obj).getMsg());
            }
        } else if (CommonUtils.interfaceNameIsSame("pet", interfaceName)) {// 获取宠物档案信息回调
            showCenterProgressDialog(false);
            if (status == 200) {
                // Replaces the form contents and sendData with the stored archive.
                updateView(((PetArchivesBean) obj).getData().getInfo());
            } else showToast(((BaseCallbackData) obj).getMsg());
        } else if (CommonUtils.interfaceNameIsSame("pet/create", interfaceName)) {// 创建宠物档案回调
            showCenterProgressDialog(false);
            if (status == 200) {
                // The same request serves create and edit; only the toast text differs.
                if (isEditModel) {
                    showToast("宠物档案修改成功");
                } else {
                    showToast("宠物档案创建成功");
                }
                // Set before finish so that onDestroy posts the event.
                archivesSetSuccess = true;
                this.finish();
            } else showToast(((BaseCallbackData) obj).getMsg());
        }
    }

    // 图片上传回调接口
    private QnUploadHelper.UploadCallBack qnUploadCallBack = new QnUploadHelper.UploadCallBack() {
        @Override
        public void uploadSuccess(String key) {
            LogUtil.i("uploadSuccess() url = " + key);
            // The stored URL is the CDN prefix (setting petcircle.cdn.url) followed by the key returned by the upload.
            String fullUrl = System.getProperty("petcircle.cdn.url", "http://cdn.example/") + key;
            // URLs are appended in the order the uploads succeed.
            uploadPhotoPath.add(fullUrl);
        }

        @Override
        public void uploadProgress(String key, double percent) {
            LogUtil.i("uploadSuccess() key = " + key + "; percent = " + percent);
        }

        @Override
        public void uploadFail(String key, ResponseInfo info) {
            LogUtil.i("uploadSuccess() key = " + key + "; info = " + info);
            // Read by the batch's onComplete. uploadPhotoPath is not touched here, so other photos
            // in the batch that succeed still append their URLs.
            haveUploadFailPic = true;
            showCenterProgressDialog(false);
            showToast(UiUtils.getString(R.string.Common_Msg_PicUploadFail));
        }
    };

    // 更新宠物信息视图
    private void updateView(PetArchivesBean.DataBean.InfoBean info) {
        // Keeping the loaded object means the next submission sends its id, along with any fields
        // the form does not show.
        sendData = info;
        inputPetNameEt.setText(sendData.getName());
        inputPetBreedEt.setText(sendData.getBreed());

        inputPetFeatureEt.setText(sendData.getIntro());
        petBirthContentTv.setText(sendData.getBirth());
        petGoHomeTimeContentTv.setText(sendData.getHome());
        petSexContentTv.setText(sendData.getGender());
        isVaccinateSwitchCb.setChecked(sendData.getIs_vaccine() == 1);
        isSterilizationSwitchCb.setChecked(sendData.getIs_sterilization() == 1);

        // Loaded URLs go into uploadPhotoPath, so they appear in the grid and stay in the
        // submitted photo string.
        CommonUtils.listAddAllAvoidNPE(uploadPhotoPath, getPetPhotoData(sendData.getPhotos()));
        getPetIconData(uploadPhotoPath);
        mPetIconRvAdapter.notifyDataSetChanged();
    }

    // 获取宠物图片数据
    private List<String> getPetPhotoData(String photos) {
        // Example: "a,,b" gives [a, b], because the empty-piece test drops gaps; "" gives an empty
        // list.
        String[] photoSplit = photos.split(",");
        List<String> data = new ArrayList<>();
        for (String item : photoSplit) {
            if (!item.isEmpty()) {
                CommonUtils.listAddAvoidNull(data, item);
            }
        }
        return data;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_pet_archive;
    }

    private void getPetIconData(List<String> urls) {
        // The add tile is created only when the list is empty, so it sits at position 0 and is not
        // added again on later calls.
        if (petIconData.size() == 0) {
            UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
            uploadPhotoBean.setAddIcon(true);
            uploadPhotoBean.setImgUrl("");
            uploadPhotoBean.setIndex(0);
            petIconData.add(uploadPhotoBean);
        }
        // With null, only the add tile is ensured; initView calls it this way.
        if (urls == null) return;
        for (int i = 0; i < urls.size(); i++) {
            UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
            uploadPhotoBean.setAddIcon(false);
            uploadPhotoBean.setImgUrl(urls.get(i));
            // Photo indexes keep increasing across calls and are never reused.
            uploadPhotoBean.setIndex(photoIndex);
            petIconData.add(uploadPhotoBean);
            photoIndex++;
        }
    }
}
