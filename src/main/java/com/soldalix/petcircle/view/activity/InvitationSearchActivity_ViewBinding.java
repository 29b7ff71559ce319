/*
 * Binds the search page's text views, input box and both RecyclerViews into
 * InvitationSearchActivity's fields, and nulls them on unbind. Each lookup is required, so any
 * missing id or wrong view type throws IllegalStateException.
 */
package com.soldalix.petcircle.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.petcircle.R;

public class InvitationSearchActivity_ViewBinding implements Unbinder {
  private InvitationSearchActivity target;

  @UiThread
  public InvitationSearchActivity_ViewBinding(InvitationSearchActivity target) {
    // Searches from the decor view, so it needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationSearchActivity_ViewBinding(InvitationSearchActivity target, View source) {
    this.target = target;

    target.cancelBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_search_cancelBtn, "field 'cancelBtnTv'", TextView.class);
    target.inputSearchContentEt = Utils.findRequiredViewAsType(source, R.id.et_invitation_search_inputKeyWord, "field 'inputSearchContentEt'", EditText.class);
    target.hotSearchLabelContentRv = Utils.findRequiredViewAsType(source, R.id.rv_invitation_search_hotLabel, "field 'hotSearchLabelContentRv'", RecyclerView.class);
    target.hotSearchContentRv = Utils.findRequiredViewAsType(source, R.id.rv_invitation_search_searchContent, "field 'hotSearchContentRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InvitationSearchActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtnTv = null;
    target.inputSearchContentEt = null;
    target.hotSearchLabelContentRv = null;
    target.hotSearchContentRv = null;
  }
}
