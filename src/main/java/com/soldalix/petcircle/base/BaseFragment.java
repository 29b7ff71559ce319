/*
 * Fragment counterpart of BaseActivity, tied to the fragment's view instead of its whole life.
 * Layout, bindings and presenter are created in onCreateView and released in onDestroyView, so
 * each new view gets a fresh set. EventBus registration follows initView in onViewCreated. The
 * loading dialog and the @Subscribe scan come from BaseActivity's static helpers.
 */
package com.soldalix.petcircle.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;

/**
 * 描述: Fragment基类
 * onCreateView: 加载 setLayoutId() 布局 → ButterKnife绑定 → 绑定Presenter；
 * onViewCreated: initView(view) → 注册EventBus（含 @Subscribe 方法时）
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment {

    protected P mPresenter;
    private Unbinder mUnbinder;
    private Dialog mProgressDialog;
    /**
     * Reset after unregistering, so a later onDestroyView that did not register again skips
     * unregister.
     */
    private boolean isRegisterEventBus;

    /**
     * 布局id
     */
    public abstract int setLayoutId();

    /**
     * 创建Presenter，不需要时返回null
     */
    public abstract P setPresenter();

    /**
     * 初始化视图
     */
    public abstract void initView(View view);

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        // Binds against the inflated view, because the fragment's getView() is not available until
        // onCreateView returns.
        mUnbinder = ButterKnife.bind(this, view);
        // A new presenter is created for each view; the previous one was detached in
        // onDestroyView.
        mPresenter = setPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // 只有含 @Subscribe 方法的界面才注册，否则 EventBus 会抛异常
        isRegisterEventBus = BaseActivity.hasSubscribeMethod(getClass(), BaseFragment.class);
        if (isRegisterEventBus) {
            // Registering after initView means an event delivered during register(), such as a
            // sticky one, finds the views already set up.
            GlobalEventBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        showCenterProgressDialog(false);
        if (isRegisterEventBus) {
            GlobalEventBus.getBus().unregister(this);
            isRegisterEventBus = false;
        }
        if (mPresenter != null) {
            // Cancels pending requests and clears the view reference, so late results do not touch
            // views that are being torn down.
            mPresenter.detachView();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Cleared so a repeated onDestroyView does not unbind twice.
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    protected void showToast(String msg) {
        UiUtils.showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示/隐藏屏幕中间的加载框
     */
    protected void showCenterProgressDialog(boolean isShow) {
        if (isShow) {
            // Without a live host activity nothing is shown; the dialog is built on the activity,
            // not the fragment.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (mProgressDialog == null) {
                mProgressDialog = BaseActivity.createProgressDialog(getActivity());
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
