/*
 * Connects HomeRecommendFragment's refresh layout and RecyclerView to the inflated views by id,
 * and nulls both fields again in unbind.
 */
package com.soldalix.petcircle.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.petcircle.R;

public class HomeRecommendFragment_ViewBinding implements Unbinder {
  private HomeRecommendFragment target;

  public HomeRecommendFragment_ViewBinding(HomeRecommendFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is missing or the
    // view has a different type.
    target.homeRecommendContentLayoutSrl = Utils.findRequiredViewAsType(source, R.id.srl_home_invitationContentLayout, "field 'homeRecommendContentLayoutSrl'", SwipeRefreshLayout.class);
    target.homeRecommendContentRv = Utils.findRequiredViewAsType(source, R.id.rv_home_invitationContent, "field 'homeRecommendContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendFragment target = this.target;
    // The first unbind clears target, so a second call throws IllegalStateException rather than
    // touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeRecommendContentLayoutSrl = null;
    target.homeRecommendContentRv = null;
  }
}
