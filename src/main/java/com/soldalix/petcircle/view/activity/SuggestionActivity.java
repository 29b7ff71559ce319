/*
 * Collects feedback text and submits it through the presenter, then handles the reply. Submitting
 * shows a blocking progress dialog. A "feedback" status from statusChange, or showNetworkError,
 * hides the dialog. On status 200 the box is cleared; otherwise the server message is shown.
 */
package com.soldalix.petcircle.view.activity;

import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseActivity;
import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.presenter.PetCirclePresentImpl;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.statusbar.QMUIStatusBarHelper;

/**
 * 描述: 意见与反馈
 */
public class SuggestionActivity extends BaseActivity<IViewCallback, PetCirclePresentImpl> implements IViewCallback {
  @BindView(R.id.iv_back_btn)
  ImageView backBtnIV;

  @BindView(R.id.actv_title_content)
  AppCompatTextView titleACTV;

  @BindView(R.id.et_suggestion_content)
  EditText suggestionContentET;

  @BindView(R.id.actv_suggestion_submitBtn)
  AppCompatTextView submitBtnACTV;

  @Override
  protected void initView() {
    QMUIStatusBarHelper.translucent(this);
    QMUIStatusBarHelper.setStatusBarLightMode(this);
    // Hides the soft keyboard attached to the text box before closing, so it does not stay open
    // over the previous screen.
    backBtnIV.setOnClickListener(v ->{
      CommonUtils.hideInputSoftKey(this,suggestionContentET);
      finish();
    });
    titleACTV.setText(UiUtils.getString(R.string.Self_Label_Suggestion));

    submitBtnACTV.setOnClickListener(v->{
      String suggestionContent = suggestionContentET.getText().toString();
      // Only an empty string is rejected; whitespace-only text is sent as typed.
      if (suggestionContent.isEmpty()){
        showToast("请输入内容");
        return;
      }
      showCenterProgressDialog(true);
      // Sends with the token held in CommonUtils.LAST_LOGIN_TOKEN_CONTENT. The dialog stays up
      // until a feedback status or a network error arrives.
      mPresenter.feedback(CommonUtils.LAST_LOGIN_TOKEN_CONTENT,suggestionContent);
    });
  }

  @Override
  protected PetCirclePresentImpl setPresenter() {
    return new PetCirclePresentImpl();
  }


  @Override
  public void statusChange(int status, String interfaceName, Object obj) {
    // Statuses for other interface names are ignored and leave the dialog as it is.
    if (CommonUtils.interfaceNameIsSame("feedback",interfaceName)){
      showCenterProgressDialog(false);
      // Input is cleared only on status 200. Any other status casts obj to BaseCallbackData for its
      // message.
      if (status == 200){
        suggestionContentET.setText("");
        showToast("您的宝贵已经已经提交成功,感谢您的反馈！");
      }else {
        showToast(((BaseCallbackData) obj).getMsg());
      }
    }

  }

  @Override
  public void showNetworkError(String msg) {
    showCenterProgressDialog(false);
    showToast(msg);
  }

  @Override
  protected int setLayoutId() {
    return R.layout.activity_suggestion;
  }

  @Override
  public boolean isActive() {
    // Reports inactive as soon as finishing starts, even while the screen may still be visible.
    return !isFinishing();
  }
}
