/*
 * Binds the two login views to WxLoginActivity and gives each a click listener that calls
 * wxLoginHandler. unbind clears both fields and both listeners, and may run only once.
 */
package com.soldalix.petcircle.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldalix.petcircle.R;

public class WxLoginActivity_ViewBinding implements Unbinder {
  private WxLoginActivity target;

  /**
   * Kept here as well as on the activity, so unbind can detach the listeners after the activity
   * fields are cleared.
   */
  private View loginBtnBgView;

  private View loginBtnView;

  @UiThread
  public WxLoginActivity_ViewBinding(WxLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WxLoginActivity_ViewBinding(final WxLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_wx_login_loginBtnBg, "field 'loginBtnBgView' and method 'wxLoginHandler'");
    target.loginBtnBgView = view;
    loginBtnBgView = view;
    // A debounced listener, so a quick repeat tap does not send a second authorisation request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLoginHandler();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wx_login_loginBtn, "field 'loginBtnTv' and method 'wxLoginHandler'");
    // castView checks that the view is a TextView; the listener is attached to the same view just
    // below.
    target.loginBtnTv = Utils.castView(view, R.id.tv_wx_login_loginBtn, "field 'loginBtnTv'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLoginHandler();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WxLoginActivity target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBtnBgView = null;
    target.loginBtnTv = null;

    // Removes the listeners so the views can no longer call into the activity.
    loginBtnBgView.setOnClickListener(null);
    loginBtnBgView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
