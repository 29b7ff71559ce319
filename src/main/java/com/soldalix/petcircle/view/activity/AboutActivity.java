/*
 * Shows the About screen from activity_about with a transparent status bar and dark status-bar
 * text. It runs no presenter, so setPresenter returns null. Its only behaviour is setting the
 * title text and a back arrow that finishes the activity.
 */
package com.soldalix.petcircle.view.activity;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseActivity;
import com.soldalix.petcircle.base.BasePresenter;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.statusbar.QMUIStatusBarHelper;

/**
 * 描述: 关于我们（应用名称和简介写在布局中）
 */
public class AboutActivity extends BaseActivity<IViewCallback, BasePresenter<IViewCallback>> {
    @BindView(R.id.iv_back_btn)
    ImageView backBtnIV;

    @BindView(R.id.actv_title_content)
    AppCompatTextView titleACTV;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected BasePresenter<IViewCallback> setPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Both helpers OR their bits into the current decor-view flags, so translucent keeps the
        // light-text bit whichever runs first.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        backBtnIV.setOnClickListener(v -> finish());
        titleACTV.setText(UiUtils.getString(R.string.About_Label_Title));
    }
}
