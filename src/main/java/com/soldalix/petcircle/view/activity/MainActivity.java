/*
 * Runs the main screen: a bottom bar whose two tabs swap fragments in one container, and a middle
 * button that opens a dialog for choosing an invitation type. initView builds the dialog, creates
 * both fragments, wires the tab listeners, then shows the home fragment and checks the home tab.
 * switchFragment adds each fragment once and afterwards only hides or shows it, with curFragment
 * tracking the one on screen. A type picked in the dialog starts InvitationReleaseActivity, and an
 * event-bus message of type 105 sends the user to WxLoginActivity.
 */
package com.soldalix.petcircle.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseActivity;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.presenter.PetCirclePresentImpl;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.petcircle.view.custom.InvitationTypeDialog;
import com.soldalix.petcircle.view.fragment.HomeFragment;
import com.soldalix.petcircle.view.fragment.SelfFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页界面
 */
public class MainActivity extends BaseActivity<IViewCallback, PetCirclePresentImpl> implements IViewCallback {

    @BindView(R.id.rb_main_bottom_tab_home)
    RadioButton homeTabBtnRb;
    @BindView(R.id.rb_main_bottom_tab_add)
    ImageView addTabBtnIv;
    @BindView(R.id.rb_main_bottom_tab_self)
    RadioButton selfTabBtnRb;

    private InvitationTypeDialog mInvitationTypeDialog;
    private HomeFragment mHomeFragment;
    private SelfFragment mSelfFragment;
    /**
     * Fragment now on screen; null until the first switchFragment call, afterwards one of the two
     * tab fragments.
     */
    private Fragment curFragment;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected PetCirclePresentImpl setPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Types 1 and 2 start InvitationReleaseActivity normally, type 3 starts it for a result
        // with request code 201, and any other value does nothing; the chosen type travels under
        // the key sendReleaseType.
        mInvitationTypeDialog = new InvitationTypeDialog(this, type -> {
            switch (type) {
                case 1:
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("sendReleaseType", 1);
                    openActivity(InvitationReleaseActivity.class, bundle1);
                    break;
                case 2:
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("sendReleaseType", 2);
                    openActivity(InvitationReleaseActivity.class, bundle2);
                    break;
                case 3:
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("sendReleaseType", 3);
                    openActivityForResult(InvitationReleaseActivity.class, bundle3, 201);
                    break;
                default:
                    break;
            }
        });
        // initFragment must run before switchFragment, which dereferences the fragment; setChecked
        // keeps the home radio button in step with the fragment shown first.
        initFragment();
        initListener();
        switchFragment(mHomeFragment);
        homeTabBtnRb.setChecked(true);
    }

    private void initFragment() {
        mHomeFragment = HomeFragment.newInstance();
        mSelfFragment = SelfFragment.newInstance();
    }

    private void initListener() {
        // Each tab also sets the status bar icon mode, light for home and dark for self;
        // DebouncingOnClickListener drops clicks that arrive before the previous click has been
        // handled.
        homeTabBtnRb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                QMUIStatusBarHelper.setStatusBarLightMode(MainActivity.this);
                switchFragment(mHomeFragment);
            }
        });
        addTabBtnIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (mInvitationTypeDialog == null) {
                    return;
                }
                mInvitationTypeDialog.show();
            }
        });
        selfTabBtnRb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                QMUIStatusBarHelper.setStatusBarDarkMode(MainActivity.this);
                switchFragment(mSelfFragment);
            }
        });
    }

    /**
     * Example: the first call with home adds it and sets curFragment; tapping self hides home and
     * adds self; tapping home again hides self and shows the already added home; tapping home once
     * more changes nothing and commits an empty transaction.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            if (curFragment != null) {
                transaction.hide(curFragment);
            }
            // The class name doubles as the tag, so fragments are told apart by class rather than
            // by instance.
            transaction.add(R.id.fl_main_fragment_container, fragment, fragment.getClass().getName());
        } else if (!fragment.getClass().getName().equals(curFragment.getClass().getName())) {
            transaction.hide(curFragment).show(fragment);
        }
        // curFragment changes only when the requested fragment is of a different class from the
        // one shown.
        if (curFragment == null || (!fragment.getClass().getName().equals(curFragment.getClass().getName()))) {
            curFragment = fragment;
        }

        // commitAllowingStateLoss lets a tab switch go through even after the activity state has
        // been saved, but the change may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void statusChange(int status, String interfaceName, Object object) {
        // Only dismisses the loading dialog; request results are not used on this screen.
        showCenterProgressDialog(false);

    }

    @Override
    public void showNetworkError(String str) {
        showCenterProgressDialog(false);
        showToast(str);
    }

    @Override
    public boolean isActive() {
        // Reports the view as live until the activity starts finishing.
        return !isFinishing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessageHandler(EventMessage messageEvent) {
        switch (messageEvent.getMsgType()) {
            // login expired: clear the saved login and log in again
            case 105:

                CommonUtils.clearLoginData(this);
                // The flag sendIsReLogin = 1 goes to WxLoginActivity; this activity itself is not
                // finished here.
                Bundle bundle = new Bundle();
                bundle.putInt("sendIsReLogin", 1);
                openActivity(WxLoginActivity.class, bundle);
                break;
            default:
                break;
        }
    }

}
