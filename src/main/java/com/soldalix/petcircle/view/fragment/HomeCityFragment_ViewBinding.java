/*
 * Connects HomeCityFragment's refresh layout and RecyclerView to the inflated views by id, and
 * nulls both fields again in unbind.
 */
package com.soldalix.petcircle.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.petcircle.R;

public class HomeCityFragment_ViewBinding implements Unbinder {
  private HomeCityFragment target;

  public HomeCityFragment_ViewBinding(HomeCityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type.
    target.homeCityContentLayoutSrl = Utils.findRequiredViewAsType(source, R.id.srl_home_invitationContentLayout, "field 'homeCityContentLayoutSrl'", SwipeRefreshLayout.class);
    target.homeCityContentRv = Utils.findRequiredViewAsType(source, R.id.rv_home_invitationContent, "field 'homeCityContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeCityFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeCityContentLayoutSrl = null;
    target.homeCityContentRv = null;
  }
}
