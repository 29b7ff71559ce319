/*
 * Startup screen that goes full screen, makes sure six runtime permissions are granted, and then
 * routes the user onward. initView fills the permission list and then checks it. On Android M and
 * later, any denied permissions are requested, and onRequestPermissionsResult continues only if
 * each requested one was granted. Below M, it continues at once. judgeNeedJumpView opens
 * MainActivity after one second for a logged-in user, caching the token first, and otherwise opens
 * WxLoginActivity at once. Either way the welcome screen finishes itself.
 */
package com.soldalix.petcircle.view.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseActivity;
import com.soldalix.petcircle.base.BasePresenter;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Matched in onRequestPermissionsResult; results that carry any other request code are
     * ignored.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Holds the permissions still denied at check time; the result callback reads it back to match
     * grant results against the request.
     */
    private ArrayList<String> needRPDatas;
    /**
     * Only appended to, with no de-duplication, so each call to addPermissions adds the same six
     * entries again.
     */
    private List<String> needRequestPermissions = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected BasePresenter<IViewCallback> setPresenter() {
        return null;
    }

    @Override
    protected void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        // The list must be filled before checkPermissions reads it, or nothing would be checked or
        // requested.
        addPermissions();
        //开始检查权限
        checkPermissions();
    }

    private void addPermissions() {
        LogUtil.i("addPermissions()");
        //1.需要申请的权限
        needRequestPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        needRequestPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        needRequestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        needRequestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        needRequestPermissions.add(Manifest.permission.READ_PHONE_STATE);
        needRequestPermissions.add(Manifest.permission.CAMERA);
    }

    /**
     * 检查权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        LogUtil.i("checkPermission()");
        // Runtime permission checks exist only from M onward; on older systems permissions are
        // granted at install, so the flow goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查当前未允许的权限
            needRPDatas = checkAllPermissions();
            // For example, if only CAMERA is denied, one permission is requested; if none are
            // denied, the list is empty and navigation happens directly.
            if (needRPDatas != null && needRPDatas.size() != 0) {
                LogUtil.i("onCreate() 请求权限的数量为: " + needRPDatas.size());
                requestPermissions(needRPDatas.toArray(new String[0]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else {
                //判断是否需要登录
                judgeNeedJumpView();
            }
        } else {
            //判断是否需要登录
            judgeNeedJumpView();
        }
    }

    /**
     * 获取当前未允许的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public ArrayList<String> checkAllPermissions() {
        LogUtil.i("checkAllPermissions()");
        ArrayList<String> datas = new ArrayList<>();
        // 当前未允许的权限
        for (String permission : needRequestPermissions) {
            // True means denied, so the returned list keeps only the permissions that still need a
            // request.
            if (checkMyPermission(permission)) {
                datas.add(permission);
            }
        }
        return datas;
    }

    /**
     * 检查权限是否未被允许
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkMyPermission(String permission) {
        LogUtil.i("checkPermission() permission = " + permission);
        //权限被拒绝时返回true
        return checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult() requestCode = " + requestCode);
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                boolean hasPermission = true;
                // Each returned permission is matched against needRPDatas. The first denial sets
                // the flag, and the outer loop stops on its next pass. For example, [CAMERA,
                // READ_PHONE_STATE] with results [GRANTED, DENIED] ends false. An empty array
                // leaves the flag true and the flow proceeds.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (!hasPermission) {
                        break;
                    } else {
                        for (String rpPermission : needRPDatas) {
                            if (permission.equals(rpPermission)) {
                                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                    hasPermission = false;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (hasPermission) {
                    judgeNeedJumpView();
                } else {
                    // On failure the screen stays here with only a toast; nothing is requested
                    // again and no navigation happens.
                    showToast("权限请求失败请进入设置界面授权");
                }
                break;
        }
    }

    /**
     * 判断是否需要登录
     * 1、是 跳转到登录界面
     * 2、否 跳转到主页
     */
    private void judgeNeedJumpView() {
        LogUtil.i("judgeNeedJumpView()");
        if (CommonUtils.isHaveLogin(WelcomeActivity.this)) {
            //2、已经登录过，存储 登录状态信息，不再弹出授权框
            CommonUtils.LAST_LOGIN_TOKEN_CONTENT = CommonUtils.getLoginToken(WelcomeActivity.this);
            jump2MainActivity();
        } else {
            // Not logged in: the login screen opens immediately, with no one-second delay.
            openActivity(WxLoginActivity.class);
            finish();
        }
    }

    /**
     * 跳转到主页。
     */
    private void jump2MainActivity() {
        LogUtil.i("jump2MainActivity()");
        // Posts to the current thread's looper so the welcome screen stays visible for 1000 ms
        // before MainActivity opens and this screen finishes.
        new Handler().postDelayed(() -> {
            openActivity(MainActivity.class);
            finish();
        }, 1000);
    }

}
