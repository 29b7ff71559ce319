/*
 * Gives each screen activity one setup and teardown path around an optional presenter. onCreate
 * runs the subclass hooks in a fixed order and attaches the presenter with the activity itself as
 * its view. onDestroy reverses those steps. Whether the activity joins the shared event bus is
 * decided once, by scanning the subclass chain for @Subscribe methods, and the same flag decides
 * whether to leave it. The static dialog builder and annotation scan are package-visible so
 * BaseFragment reuses them.
 */
package com.soldalix.petcircle.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * 描述: Activity基类
 * 创建顺序: init() → setContentView(setLayoutId()) → ButterKnife绑定 → 绑定Presenter → 注册EventBus → initView() → initData()
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {

    /**
     * Set from setPresenter() during onCreate and null for screens without one, so every use
     * checks for null first.
     */
    protected P mPresenter;
    private Unbinder mUnbinder;
    /**
     * Built lazily on the first request to show it, then reused for every later show and hide.
     */
    private Dialog mProgressDialog;
    /**
     * Records whether register(this) ran, so onDestroy calls unregister only in that case.
     */
    private boolean isRegisterEventBus;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在 setContentView 之前执行（如 requestWindowFeature、读取 Intent 参数）
        init();
        setContentView(setLayoutId());
        // Must follow setContentView, because binding looks up the views of the layout that was
        // just set.
        mUnbinder = ButterKnife.bind(this);
        // The presenter is attached before initView and initData, so both can already call into
        // it.
        mPresenter = setPresenter();
        if (mPresenter != null) {
            // The cast is unchecked, so a subclass must itself implement the V it declares.
            mPresenter.attachView((V) this);
        }
        // 只有含 @Subscribe 方法的界面才注册，否则 EventBus 会抛异常
        isRegisterEventBus = hasSubscribeMethod(getClass(), BaseActivity.class);
        if (isRegisterEventBus) {
            GlobalEventBus.getBus().register(this);
        }
        initView();
        initData();
    }

    /**
     * 布局id
     */
    protected abstract int setLayoutId();

    /**
     * 创建Presenter，不需要时返回null
     */
    protected abstract P setPresenter();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * setContentView 之前的初始化
     */
    protected void init() {
    }

    /**
     * initView 之后加载数据
     */
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Hides a dialog that is still showing, so it is not left on the window of an activity
        // being destroyed.
        showCenterProgressDialog(false);
        if (isRegisterEventBus) {
            GlobalEventBus.getBus().unregister(this);
        }
        if (mPresenter != null) {
            // Disposes the presenter's pending requests and clears its view, so results arriving
            // later see a null getView().
            mPresenter.detachView();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    protected void showToast(String msg) {
        UiUtils.showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示/隐藏屏幕中间的加载框
     */
    protected void showCenterProgressDialog(boolean isShow) {
        // Repeated show calls are harmless because isShowing() guards show(), and an activity that
        // is finishing never opens a dialog; hiding before any dialog exists does nothing.
        if (isShow) {
            if (mProgressDialog == null) {
                mProgressDialog = createProgressDialog(this);
            }
            if (!mProgressDialog.isShowing() && !isFinishing()) {
                mProgressDialog.show();
            }
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * The bundle's extras are copied into the intent only when it is non-null, so null starts the
     * target with no extras.
     */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back through onActivityResult with this same requestCode.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 居中的加载框：透明背景上的一个ProgressBar，点击外部不消失
     */
    static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // The title feature has to be requested before setContentView on the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the spinning ProgressBar visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * 从 clazz 往上到 stopClass（不含）之间是否声明了 @Subscribe 方法
     */
    static boolean hasSubscribeMethod(Class<?> clazz, Class<?> stopClass) {
        for (Class<?> c = clazz; c != null && c != stopClass; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    // The first annotated method settles the answer, so the remaining methods and
                    // classes are not examined.
                    return true;
                }
            }
        }
        return false;
    }
}
