/*
 * Connects SelfFragment's thirteen view fields to views in its inflated layout by id, and clears
 * them again. The constructor looks up each id under source, and each view must exist and match
 * the field's type. unbind nulls the same fields and drops the target, so a second call throws.
 */
package com.soldalix.petcircle.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.soldalix.petcircle.R;

public class SelfFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards marks the binding as cleared.
   */
  private SelfFragment target;

  public SelfFragment_ViewBinding(SelfFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has the wrong type, and the
    // quoted field name is used in that error message.
    target.petIconContentCb = Utils.findRequiredViewAsType(source, R.id.cb_fragment_self_petIcon, "field 'petIconContentCb'", ConvenientBanner.class);
    target.addArchiveBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_self_addArchive, "field 'addArchiveBtnTv'", TextView.class);
    target.addArchiveGroup = Utils.findRequiredViewAsType(source, R.id.view_fragment_self_group, "field 'addArchiveGroup'", Group.class);
    target.editedPetHeaderBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_fragment_self_editedBtn, "field 'editedPetHeaderBtnIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_self_userName, "field 'userNameTv'", TextView.class);
    target.userHeaderIv = Utils.findRequiredViewAsType(source, R.id.iv_fragment_self_userHeader, "field 'userHeaderIv'", ImageView.class);
    target.petLabelContentRv = Utils.findRequiredViewAsType(source, R.id.rv_fragment_self_labelContent, "field 'petLabelContentRv'", RecyclerView.class);
    target.createOperationTipTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_self_createOperationTip, "field 'createOperationTipTv'", TextView.class);
    target.invitationLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_self_invitationLabel, "field 'invitationLabelTv'", TextView.class);
    target.attentionLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_self_attentionLabel, "field 'attentionLabelTv'", TextView.class);
    target.invitationNumberContentTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_self_invitationContent, "field 'invitationNumberContentTv'", TextView.class);
    target.attentionNumberContentTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_self_attentionContent, "field 'attentionNumberContentTv'", TextView.class);
    target.otherItemViewRv = Utils.findRequiredViewAsType(source, R.id.rv_fragment_self_otherItemContent, "field 'otherItemViewRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelfFragment target = this.target;
    // Rejects a second unbind, since the fields were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding views after its layout is gone.
    target.petIconContentCb = null;
    target.addArchiveBtnTv = null;
    target.addArchiveGroup = null;
    target.editedPetHeaderBtnIv = null;
    target.userNameTv = null;
    target.userHeaderIv = null;
    target.petLabelContentRv = null;
    target.createOperationTipTv = null;
    target.invitationLabelTv = null;
    target.attentionLabelTv = null;
    target.invitationNumberContentTv = null;
    target.attentionNumberContentTv = null;
    target.otherItemViewRv = null;
  }
}
