/*
 * Binds the pet archive screen's views to fields of MyPetArchiveActivity and releases them later.
 * The two-argument constructor finds each required view by id under a root view and assigns it to
 * a field on the target. The one-argument form uses the activity window's decor view as that root.
 * unbind drops the reference to the activity first and then nulls every field, so a second call
 * finds no target and throws.
 */
package com.soldalix.petcircle.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.petcircle.R;

public class MyPetArchiveActivity_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind clears it; a null value means the bindings have already
   * been released.
   */
  private MyPetArchiveActivity target;

  @UiThread
  public MyPetArchiveActivity_ViewBinding(MyPetArchiveActivity target) {
    // The lookup searches the whole window's decor view, so the layout must be set on the activity
    // before this runs, or the lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPetArchiveActivity_ViewBinding(MyPetArchiveActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing from
    // the source tree or the view is not of the given class. One missing view therefore stops the
    // binding with the earlier fields already assigned.
    target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
    target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
    target.inputPetNameEt = Utils.findRequiredViewAsType(source, R.id.et_invitation_release_step1_petName, "field 'inputPetNameEt'", EditText.class);
    target.inputPetBreedEt = Utils.findRequiredViewAsType(source, R.id.et_invitation_release_step1_petBreed, "field 'inputPetBreedEt'", EditText.class);
    // Groups are matched by id suffix, not by order: group1 feeds petFeatureGroup, group2
    // isChargeGroup, group3 petAgeGroup, group4 petBoardMethodGroup, group5 petTimeOfBirthGroup
    // and group6 petGoHomeTimeGroup. Keep this pairing if the layout ids change.
    target.petFeatureGroup = Utils.findRequiredViewAsType(source, R.id.view_invitation_release_step1_group1, "field 'petFeatureGroup'", Group.class);
    target.inputPetFeatureEt = Utils.findRequiredViewAsType(source, R.id.et_invitation_release_step1_petFeatureContent, "field 'inputPetFeatureEt'", EditText.class);
    target.petBirthContentTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step1_petBirthContent, "field 'petBirthContentTv'", TextView.class);
    target.petGoHomeTimeContentTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step1_petGoHomeTimeContent, "field 'petGoHomeTimeContentTv'", TextView.class);
    target.petSexContentTv = Utils.findRequiredViewAsType(source, R.id.tv_invitation_release_step1_petSexContent, "field 'petSexContentTv'", TextView.class);
    target.isVaccinateSwitchCb = Utils.findRequiredViewAsType(source, R.id.cb_invitation_release_step1_isVaccinateSwitch, "field 'isVaccinateSwitchCb'", CheckBox.class);
    target.isSterilizationSwitchCb = Utils.findRequiredViewAsType(source, R.id.cb_invitation_release_step1_isSterilizationSwitch, "field 'isSterilizationSwitchCb'", CheckBox.class);
    target.petTimeOfBirthGroup = Utils.findRequiredViewAsType(source, R.id.view_invitation_release_step1_group5, "field 'petTimeOfBirthGroup'", Group.class);
    target.petGoHomeTimeGroup = Utils.findRequiredViewAsType(source, R.id.view_invitation_release_step1_group6, "field 'petGoHomeTimeGroup'", Group.class);
    target.petAgeGroup = Utils.findRequiredViewAsType(source, R.id.view_invitation_release_step1_group3, "field 'petAgeGroup'", Group.class);
    target.petBoardMethodGroup = Utils.findRequiredViewAsType(source, R.id.view_invitation_release_step1_group4, "field 'petBoardMethodGroup'", Group.class);
    target.isChargeGroup = Utils.findRequiredViewAsType(source, R.id.view_invitation_release_step1_group2, "field 'isChargeGroup'", Group.class);
    target.petIconRv = Utils.findRequiredViewAsType(source, R.id.rv_invitation_release_step1_petIconContent, "field 'petIconRv'", RecyclerView.class);
    target.cancelBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_pet_archive_cancelBtn, "field 'cancelBtnTv'", TextView.class);
    target.finishBtnTv = Utils.findRequiredViewAsType(source, R.id.tv_pet_archive_finishBtn, "field 'finishBtnTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPetArchiveActivity target = this.target;
    // The first unbind nulls the target, so only a repeat call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    // Once nulled, the activity no longer holds its views; any code that reads these fields after
    // unbind gets a NullPointerException.
    target.backBtnIV = null;
    target.titleACTV = null;
    target.inputPetNameEt = null;
    target.inputPetBreedEt = null;
    target.petFeatureGroup = null;
    target.inputPetFeatureEt = null;
    target.petBirthContentTv = null;
    target.petGoHomeTimeContentTv = null;
    target.petSexContentTv = null;
    target.isVaccinateSwitchCb = null;
    target.isSterilizationSwitchCb = null;
    target.petTimeOfBirthGroup = null;
    target.petGoHomeTimeGroup = null;
    target.petAgeGroup = null;
    target.petBoardMethodGroup = null;
    target.isChargeGroup = null;
    target.petIconRv = null;
    target.cancelBtnTv = null;
    target.finishBtnTv = null;
  }
}
