/*
 * Binds the family_recycle_item_setting_bottom layout: a LinearLayout root with a plain divider
 * View, a RelativeLayout row and three TextViews. Callers obtain it through inflate, which
 * inflates the layout and forwards to bind, or through bind on an existing root. bind requires all
 * five ids to resolve to views of the declared types before it builds the binding.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyRecycleItemSettingBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerFamilyMember;

  @NonNull
  public final RelativeLayout rlTransferFamily;

  @NonNull
  public final TextView tvAddMember;

  @NonNull
  public final TextView tvLeaveFamily;

  @NonNull
  public final TextView tvRemoveFamily;

  private FamilyRecycleItemSettingBottomBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerFamilyMember, @NonNull RelativeLayout rlTransferFamily,
      @NonNull TextView tvAddMember, @NonNull TextView tvLeaveFamily,
      @NonNull TextView tvRemoveFamily) {
    this.rootView = rootView;
    this.dividerFamilyMember = dividerFamilyMember;
    this.rlTransferFamily = rlTransferFamily;
    this.tvAddMember = tvAddMember;
    this.tvLeaveFamily = tvLeaveFamily;
    this.tvRemoveFamily = tvRemoveFamily;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecycleItemSettingBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyRecycleItemSettingBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws; with false, the parent
    // still provides layout params for the root.
    View root = inflater.inflate(R.layout.family_recycle_item_setting_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecycleItemSettingBottomBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on failure, it names the lookup that returned null.
    int id;
    // Lookups run in a fixed order and stop at the first miss; for example, if
    // divider_family_member is absent, nothing else is looked up and the error names
    // divider_family_member.
    missingId: {
      id = R.id.divider_family_member;
      View dividerFamilyMember = ViewBindings.findChildViewById(rootView, id);
      if (dividerFamilyMember == null) {
        break missingId;
      }

      id = R.id.rl_transfer_family;
      // A view found under this id that is not a RelativeLayout fails with a ClassCastException at
      // this assignment rather than being treated as missing.
      RelativeLayout rlTransferFamily = ViewBindings.findChildViewById(rootView, id);
      if (rlTransferFamily == null) {
        break missingId;
      }

      id = R.id.tv_add_member;
      TextView tvAddMember = ViewBindings.findChildViewById(rootView, id);
      if (tvAddMember == null) {
        break missingId;
      }

      id = R.id.tv_leave_family;
      TextView tvLeaveFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaveFamily == null) {
        break missingId;
      }

      id = R.id.tv_remove_family;
      TextView tvRemoveFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveFamily == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast to succeed.
      return new FamilyRecycleItemSettingBottomBinding((LinearLayout) rootView, dividerFamilyMember,
          rlTransferFamily, tvAddMember, tvLeaveFamily, tvRemoveFamily);
    }
    // Resolves the numeric id to its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
