/*
 * Binds the R.layout.activity_family_management layout, a LinearLayout root containing two
 * LinearLayouts, a RecyclerView and an ImageButton, to final typed fields. inflate creates the
 * tree, attaches it only if asked, then calls bind. bind resolves the four ids in order and throws
 * NullPointerException naming the first missing one, so a returned binding never has a null field.
 * The two LinearLayout children are container views, and any clickable behaviour for them must be
 * added by the caller.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class ActivityFamilyManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so the caller gets container methods but no Button-specific ones.
   */
  @NonNull
  public final LinearLayout llCreateFamily;

  @NonNull
  public final LinearLayout llJoinFamily;

  @NonNull
  public final RecyclerView revealFamily;

  @NonNull
  public final ImageButton systemSettingBack;

  /**
   * Only bind reaches this, after all four lookups succeed.
   */
  private ActivityFamilyManagementBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCreateFamily, @NonNull LinearLayout llJoinFamily,
      @NonNull RecyclerView revealFamily, @NonNull ImageButton systemSettingBack) {
    this.rootView = rootView;
    this.llCreateFamily = llCreateFamily;
    this.llJoinFamily = llJoinFamily;
    this.revealFamily = revealFamily;
    this.systemSettingBack = systemSettingBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned tree has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's root. An attachToParent of true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_family_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyManagementBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_create_family;
      LinearLayout llCreateFamily = ViewBindings.findChildViewById(rootView, id);
      if (llCreateFamily == null) {
        break missingId;
      }

      // The id is spelled ll_Join_family with a capital J, and it maps to the field llJoinFamily.
      id = R.id.ll_Join_family;
      LinearLayout llJoinFamily = ViewBindings.findChildViewById(rootView, id);
      if (llJoinFamily == null) {
        break missingId;
      }

      id = R.id.reveal_family;
      RecyclerView revealFamily = ViewBindings.findChildViewById(rootView, id);
      if (revealFamily == null) {
        break missingId;
      }

      id = R.id.system_setting_back;
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root element is a LinearLayout.
      return new ActivityFamilyManagementBinding((LinearLayout) rootView, llCreateFamily,
          llJoinFamily, revealFamily, systemSettingBack);
    }
    // If ll_create_family and ll_Join_family are present but reveal_family is missing, id is
    // R.id.reveal_family, and its resource name appears in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
