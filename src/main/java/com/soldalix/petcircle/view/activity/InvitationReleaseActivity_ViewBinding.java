/*
 * Looks up each view that InvitationReleaseActivity uses for its step-by-step release form and
 * stores it in the matching activity field, then clears those fields again on unbind. The
 * constructor fills the fields in one pass over a root view, so the activity's layout must already
 * be inflated under that root. unbind() reverses the constructor and may run only once for each
 * binding instance. Views are grouped by step: a shared header and navigation bar, then the step 1
 * to step 3 input screens, then the step 4 preview.
 */
package com.soldalix.petcircle.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.soldalix.petcircle.R;

/**
 * Implements ButterKnife's Unbinder, so the activity can keep this object and call unbind() when
 * its views should be released.
 */
public class InvitationReleaseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind(); a null value marks the bindings as
   * already cleared.
   */
  private InvitationReleaseActivity target;

  /**
   * Uses the window's decor view as the search root, so it must be called after the activity has
   * set its content view. Otherwise the required lookups below fail.
   */
  @UiThread
  public InvitationReleaseActivity_ViewBinding(InvitationReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an arbitrary root view, so callers can bind from any view that contains every
   * listed id.
   */
  @UiThread
  public InvitationReleaseActivity_ViewBinding(InvitationReleaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent under source or
    // the view is not of the given class. The quoted field description only appears in that
    // exception's message.
    target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
    target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
    // A ConstraintLayout Group only gathers other views by reference, so toggling its visibility
    // shows or hides the whole step indicator row at once.
    target.stepLayoutGroup = Utils.findRequiredViewAsType(source, R.id.view_invitation_release_stepLayout, "field 'stepLayoutGroup'", Group.class);
    target.step1Iv = Utils.findRequiredViewAsType(source, R.id.iv_invitation_release_step1Iv, "field 'step1Iv'", ImageView.class);
    target.step2Iv = Utils.findRequiredViewAsType(source, R.id.iv_invitation_release_step2Iv, "field 'step2Iv'", ImageView.class);
    target.step3Iv = Utils.findRequiredViewAsType(source, R.id.iv_invitation_release_step3Iv, "field 'step3Iv'", ImageView.class);
    // The step indicator icons and the step 3 caption are bound alongside the previous and next
    // buttons. This lets the activity redraw the progress row whenever the user moves between
    // steps.
    target.step3ContentTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step3Content, "field 'step3ContentTv'", TextView.class);
    target.preStepBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_pre_step, "field 'preStepBtnTv'", TextView.class);
    target.nextStepBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_next_step, "field 'nextStepBtnTv'", TextView.class);
    // Each stepNLayout is the container for one screen of the form. Binding them separately lets
    // the activity show one step and hide the others.
    target.step1Layout = Utils.findRequiredViewAsType(source, R.id.include_invitation_release_step1Layout, "field 'step1Layout'", ConstraintLayout.class);
    // This group and the step 1 board-method group gather several step 1 views so they can be
    // shown or hidden together.
    target.step1PetNameLayout = Utils.findRequiredViewAsType(source, R.id.view_invitation_release_step1_group7, "field 'step1PetNameLayout'", Group.class);
    target.step1PetNameEt = Utils.findRequiredViewAsType(source, R.id.et_invitation_release_step1_petName, "field 'step1PetNameEt'", EditText.class);
    target.step1PetBreedEt = Utils.findRequiredViewAsType(source, R.id.et_invitation_release_step1_petBreed, "field 'step1PetBreedEt'", EditText.class);
    target.step1PetAgeLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step1_petAgeLabel, "field 'step1PetAgeLabelTv'", TextView.class);
    target.step1PetAgeTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step1_petAgeContent, "field 'step1PetAgeTv'", TextView.class);
    target.step1PetSexLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step1_petSexLabel, "field 'step1PetSexLabelTv'", TextView.class);
    target.step1PetSexTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step1_petSexContent, "field 'step1PetSexTv'", TextView.class);
    target.step1BoardMethodTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step1_boardMethodContent, "field 'step1BoardMethodTv'", TextView.class);
    target.step1BoardMethodLayout = Utils.findRequiredViewAsType(source, R.id.view_invitation_release_step1_group4, "field 'step1BoardMethodLayout'", Group.class);
    target.step1VaccinateLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step1_isVaccinateLabel, "field 'step1VaccinateLabelTv'", TextView.class);
    // The vaccination, sterilization and charge options are bound as CheckBox views, so each one
    // holds an on/off state the activity can read when it builds the request.
    target.step1VaccinateCb = Utils.findRequiredViewAsType(source, R.id.cb_invitation_release_step1_isVaccinateSwitch, "field 'step1VaccinateCb'", CheckBox.class);
    target.step1SterilizationLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step1_isSterilizationLabel, "field 'step1SterilizationLabelTv'", TextView.class);
    target.step1SterilizationCb = Utils.findRequiredViewAsType(source, R.id.cb_invitation_release_step1_isSterilizationSwitch, "field 'step1SterilizationCb'", CheckBox.class);
    target.step1ChargeLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step1_isChargeLabel, "field 'step1ChargeLabelTv'", TextView.class);
    target.step1ChargeCb = Utils.findRequiredViewAsType(source, R.id.cb_invitation_release_step1_isChargeSwitch, "field 'step1ChargeCb'", CheckBox.class);
    // Step 1 shows its pet icons in a RecyclerView, so the activity still has to attach a layout
    // manager and adapter after binding.
    target.step1PetIconRv = Utils.findRequiredViewAsType(source, R.id.rv_invitation_release_step1_petIconContent, "field 'step1PetIconRv'", RecyclerView.class);
    target.step2Layout = Utils.findRequiredViewAsType(source, R.id.include_invitation_release_step2Layout, "field 'step2Layout'", ConstraintLayout.class);
    // The step 2 contact fields are EditText views for typed input. The address is bound as a
    // TextView, so its text is set by code rather than typed.
    target.step2InputPhoneEt = Utils.findRequiredViewAsType(source, R.id.et_invitation_release_step2_masterPhone, "field 'step2InputPhoneEt'", EditText.class);
    target.step2InputWeChatEt = Utils.findRequiredViewAsType(source, R.id.et_invitation_release_step2_masterWeChat, "field 'step2InputWeChatEt'", EditText.class);
    target.step2AddressContentTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step2_addressContent, "field 'step2AddressContentTv'", TextView.class);
    target.step3Layout = Utils.findRequiredViewAsType(source, R.id.include_invitation_release_step3Layout, "field 'step3Layout'", ConstraintLayout.class);
    target.step3CauseLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step3_causeLabel, "field 'step3CauseLabelTv'", TextView.class);
    // Step 3 pairs each EditText with a label TextView, for both the cause and the requirement
    // entries.
    target.step3CauseInputEt = Utils.findRequiredViewAsType(source, R.id.et_invitation_release_step3_causeContent, "field 'step3CauseInputEt'", EditText.class);
    target.step3RequireLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step3_requireLabel, "field 'step3RequireLabelTv'", TextView.class);
    target.step3RequireContentEt = Utils.findRequiredViewAsType(source, R.id.et_invitation_release_step3_requireContent, "field 'step3RequireContentEt'", EditText.class);
    // The step 4 views below use ids without the invitation_release prefix, but they are still
    // required. Every one must be reachable under source, or binding fails for the whole activity.
    target.step4Layout = Utils.findRequiredViewAsType(source, R.id.include_invitation_release_step4Layout, "field 'step4Layout'", ConstraintLayout.class);
    // ConvenientBanner is the paging image carousel from the bigkoo library. The activity must
    // still give it its data and page holders.
    target.step4PetImageShowBanner = Utils.findRequiredViewAsType(source, R.id.cb_user_invitation_petIcon, "field 'step4PetImageShowBanner'", ConvenientBanner.class);
    target.step4AttentionBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_user_invitation_attentionBtn, "field 'step4AttentionBtnTv'", TextView.class);
    target.step4PetLabelContentRv = Utils.findRequiredViewAsType(source, R.id.rv_user_invitation_petLabel, "field 'step4PetLabelContentRv'", RecyclerView.class);
    // These two containers hold the release details and the contact method inside the step 4
    // preview.
    target.step4ReleaseDetailLayout = Utils.findRequiredViewAsType(source, R.id.include_user_invitation_subLayout1, "field 'step4ReleaseDetailLayout'", ConstraintLayout.class);
    target.step4ContactMethodLayout = Utils.findRequiredViewAsType(source, R.id.include_user_invitation_subLayout2, "field 'step4ContactMethodLayout'", ConstraintLayout.class);
    // The cause and requirement entered in step 3 have read-only TextView counterparts here, which
    // the activity fills for the preview.
    target.step4CauseLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_send_receive_cause_sendCauseLabel, "field 'step4CauseLabelTv'", TextView.class);
    target.step4RequireLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_send_receive_cause_receiveRequireLabel, "field 'step4RequireLabelTv'", TextView.class);
    target.step4CauseContentTv = Utils.findRequiredViewAsType(source, R.id.tv_send_receive_cause_sendCauseContent, "field 'step4CauseContentTv'", TextView.class);
    target.step4RequireContentTv = Utils.findRequiredViewAsType(source, R.id.tv_send_receive_cause_receiveRequireContent, "field 'step4RequireContentTv'", TextView.class);
  }

  /**
   * Must be called at most once. Once it returns, every field set by the constructor is null
   * again, so later code in the activity must not touch these views.
   */
  @Override
  public void unbind() {
    InvitationReleaseActivity target = this.target;
    // A second call finds target already null and fails fast rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own reference first means that even if a later step throws, this
    // binding no longer keeps the activity alive.
    this.target = null;

    // Nulling each field drops the activity's references to the old view tree so it can be garbage
    // collected. The fields are cleared in the same order they were bound.
    target.backBtnIV = null;
    target.titleACTV = null;
    target.stepLayoutGroup = null;
    target.step1Iv = null;
    target.step2Iv = null;
    target.step3Iv = null;
    target.step3ContentTv = null;
    target.preStepBtnTv = null;
    target.nextStepBtnTv = null;
    target.step1Layout = null;
    target.step1PetNameLayout = null;
    target.step1PetNameEt = null;
    target.step1PetBreedEt = null;
    target.step1PetAgeLabelTv = null;
    target.step1PetAgeTv = null;
    target.step1PetSexLabelTv = null;
    target.step1PetSexTv = null;
    target.step1BoardMethodTv = null;
    target.step1BoardMethodLayout = null;
    target.step1VaccinateLabelTv = null;
    target.step1VaccinateCb = null;
    target.step1SterilizationLabelTv = null;
    target.step1SterilizationCb = null;
    target.step1ChargeLabelTv = null;
    target.step1ChargeCb = null;
    target.step1PetIconRv = null;
    target.step2Layout = null;
    target.step2InputPhoneEt = null;
    target.step2InputWeChatEt = null;
    target.step2AddressContentTv = null;
    target.step3Layout = null;
    target.step3CauseLabelTv = null;
    target.step3CauseInputEt = null;
    target.step3RequireLabelTv = null;
    target.step3RequireContentEt = null;
    target.step4Layout = null;
    target.step4PetImageShowBanner = null;
    target.step4AttentionBtnTv = null;
    target.step4PetLabelContentRv = null;
    target.step4ReleaseDetailLayout = null;
    target.step4ContactMethodLayout = null;
    target.step4CauseLabelTv = null;
    target.step4RequireLabelTv = null;
    target.step4CauseContentTv = null;
    target.step4RequireContentTv = null;
  }
}
