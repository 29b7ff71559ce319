/*
 * Connects the views of a UserInvitationActivity layout to the activity's fields and later clears
 * them. The one-argument constructor searches under the activity window's decor view. The
 * two-argument constructor accepts any root view and fills every field from it. Butter Knife's
 * required lookups throw if an id is not in the tree or the view has the wrong class. unbind may
 * run only once after construction and sets every bound field back to null.
 */
package com.soldalix.petcircle.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.soldalix.petcircle.R;

public class UserInvitationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value means the bindings are already
   * cleared.
   */
  private UserInvitationActivity target;

  @UiThread
  public UserInvitationActivity_ViewBinding(UserInvitationActivity target) {
    // Searches from the decor view, so the activity's content must already be set; otherwise every
    // required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInvitationActivity_ViewBinding(UserInvitationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
    target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.rl_right_btn, "field 'rightLayout'", RelativeLayout.class);
    target.attentionBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_user_invitation_attentionBtn, "field 'attentionBtnTv'", TextView.class);
    target.petIconContentCb = Utils.findRequiredViewAsType(source, R.id.cb_user_invitation_petIcon, "field 'petIconContentCb'", ConvenientBanner.class);
    target.petLabelContentRv = Utils.findRequiredViewAsType(source, R.id.rv_user_invitation_petLabel, "field 'petLabelContentRv'", RecyclerView.class);
    // These ids come from included sub-layouts, and the view carrying each id must be a
    // ConstraintLayout or the type check throws.
    target.releaseDetailLayout = Utils.findRequiredViewAsType(source, R.id.include_user_invitation_subLayout1, "field 'releaseDetailLayout'", ConstraintLayout.class);
    target.contactMethodLayout = Utils.findRequiredViewAsType(source, R.id.include_user_invitation_subLayout2, "field 'contactMethodLayout'", ConstraintLayout.class);
    target.commentBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_user_invitation_commentLabel, "field 'commentBtnTv'", TextView.class);
    target.causeLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_send_receive_cause_sendCauseLabel, "field 'causeLabelTv'", TextView.class);
    target.sendCauseContentTv = Utils.findRequiredViewAsType(source, R.id.tv_send_receive_cause_sendCauseContent, "field 'sendCauseContentTv'", TextView.class);
    target.requireLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_send_receive_cause_receiveRequireLabel, "field 'requireLabelTv'", TextView.class);
    target.receiveRequireContentTv = Utils.findRequiredViewAsType(source, R.id.tv_send_receive_cause_receiveRequireContent, "field 'receiveRequireContentTv'", TextView.class);
    target.commentContentRv = Utils.findRequiredViewAsType(source, R.id.rv_user_invitation_commentContent, "field 'commentContentRv'", RecyclerView.class);
    target.commentGroupLayout = Utils.findRequiredViewAsType(source, R.id.view_user_invitation_comment_group, "field 'commentGroupLayout'", Group.class);
    target.inputCommentGroupLayout = Utils.findRequiredViewAsType(source, R.id.view_user_invitation_inputComment_group, "field 'inputCommentGroupLayout'", Group.class);
    // Bound as a plain View, so only its presence is checked, not its class.
    target.emptyPlaceHolderView = Utils.findRequiredView(source, R.id.view_user_invitation_comment_placeHolder, "field 'emptyPlaceHolderView'");
    target.inputCommentContentEt = Utils.findRequiredViewAsType(source, R.id.et_comment_sendInput, "field 'inputCommentContentEt'", EditText.class);
    target.releaseCommentBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_releaseBtn, "field 'releaseCommentBtnTv'", TextView.class);
    target.moreOperationGroup = Utils.findRequiredViewAsType(source, R.id.view_user_invitation_comment_moreGroup, "field 'moreOperationGroup'", Group.class);
    target.moreOperationPlaceHolderView = Utils.findRequiredView(source, R.id.view_user_invitation_comment_morePlaceHolder, "field 'moreOperationPlaceHolderView'");
    target.moreOperationEditBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_dialog_editBtn, "field 'moreOperationEditBtnTv'", TextView.class);
    target.moreOperationDeleteBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_dialog_cancelBtn, "field 'moreOperationDeleteBtnTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local so the field can be cleared before the activity's fields are
    // reset.
    UserInvitationActivity target = this.target;
    // A second unbind finds null here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference held by the activity; any activity code that reads these fields
    // after unbinding gets null.
    target.backBtnIV = null;
    target.titleACTV = null;
    target.rightLayout = null;
    target.attentionBtnTv = null;
    target.petIconContentCb = null;
    target.petLabelContentRv = null;
    target.releaseDetailLayout = null;
    target.contactMethodLayout = null;
    target.commentBtnTv = null;
    target.causeLabelTv = null;
    target.sendCauseContentTv = null;
    target.requireLabelTv = null;
    target.receiveRequireContentTv = null;
    target.commentContentRv = null;
    target.commentGroupLayout = null;
    target.inputCommentGroupLayout = null;
    target.emptyPlaceHolderView = null;
    target.inputCommentContentEt = null;
    target.releaseCommentBtnTv = null;
    target.moreOperationGroup = null;
    target.moreOperationPlaceHolderView = null;
    target.moreOperationEditBtnTv = null;
    target.moreOperationDeleteBtnTv = null;
  }
}
