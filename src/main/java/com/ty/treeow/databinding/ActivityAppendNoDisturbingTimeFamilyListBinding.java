/*
 * Gives typed access to the views of R.layout.activity_append_no_disturbing_time_family_list: a
 * LinearLayout root holding two ImageViews, a RecyclerView and a TextView. inflate creates the
 * tree and delegates to bind. bind resolves the four children by id and either returns a fully
 * populated binding or throws naming the first id it could not find. Callers then use the public
 * final fields, for example to give the RecyclerView its content, and use getRoot as the view to
 * display.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class ActivityAppendNoDisturbingTimeFamilyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelectorFamilyDevices;

  @NonNull
  public final ImageView ivUseProtocol;

  /**
   * The binding only holds this reference. Anything the list shows must be supplied by the caller.
   */
  @NonNull
  public final RecyclerView lvFamilyList;

  @NonNull
  public final TextView tvFamily;

  /**
   * Only bind calls this, so no field is ever null.
   */
  private ActivityAppendNoDisturbingTimeFamilyListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSelectorFamilyDevices, @NonNull ImageView ivUseProtocol,
      @NonNull RecyclerView lvFamilyList, @NonNull TextView tvFamily) {
    this.rootView = rootView;
    this.ivSelectorFamilyDevices = ivSelectorFamilyDevices;
    this.ivUseProtocol = ivUseProtocol;
    this.lvFamilyList = lvFamilyList;
    this.tvFamily = tvFamily;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppendNoDisturbingTimeFamilyListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root unattached, so the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppendNoDisturbingTimeFamilyListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that the returned view is the layout root, which bind
    // expects, and not the parent. Attaching is done separately below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_append_no_disturbing_time_family_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppendNoDisturbingTimeFamilyListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_selector_family_devices;
      ImageView ivSelectorFamilyDevices = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectorFamilyDevices == null) {
        break missingId;
      }

      // The same id name, ivUseProtocol, is looked up in other layouts too. Each lookup only
      // searches under this rootView, so they do not interfere.
      id = R.id.ivUseProtocol;
      ImageView ivUseProtocol = ViewBindings.findChildViewById(rootView, id);
      if (ivUseProtocol == null) {
        break missingId;
      }

      id = R.id.lv_family_list;
      RecyclerView lvFamilyList = ViewBindings.findChildViewById(rootView, id);
      if (lvFamilyList == null) {
        break missingId;
      }

      id = R.id.tv_family;
      TextView tvFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvFamily == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root view is not a LinearLayout.
      return new ActivityAppendNoDisturbingTimeFamilyListBinding((LinearLayout) rootView,
          ivSelectorFamilyDevices, ivUseProtocol, lvFamilyList, tvFamily);
    }
    // Here id is whichever lookup failed last. For example, if only tv_family is missing, the
    // message names R.id.tv_family in its resource-name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
