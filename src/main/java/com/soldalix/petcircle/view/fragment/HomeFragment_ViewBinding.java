/*
 * Connects HomeFragment's search hint TextView and top TabLayout to the inflated views by id, and
 * nulls both fields in unbind.
 */
package com.soldalix.petcircle.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.petcircle.R;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.searchTipTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_home_searchTip, "field 'searchTipTv'", TextView.class);
    target.homeTopBarTl = Utils.findRequiredViewAsType(source, R.id.tl_fragment_home_topBar, "field 'homeTopBarTl'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // target is cleared on the first unbind, so unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTipTv = null;
    target.homeTopBarTl = null;
  }
}
