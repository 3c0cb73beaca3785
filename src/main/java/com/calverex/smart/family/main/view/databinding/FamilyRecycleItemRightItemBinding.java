/*
 * Wraps a list row whose root is a FrameLayout, exposing six required children: two ImageViews, a
 * LinearLayout and three TextViews. inflate builds the tree and passes it to bind. bind looks up
 * each child by id in a fixed order and stops at the first miss, throwing an exception that
 * carries the missing id's resource name. Otherwise it hands all six to the private constructor.
 * The instance only holds these references.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyRecycleItemRightItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivFoot;

  /**
   * Typed as a LinearLayout, so callers can toggle or populate this group as a whole as well as
   * the ImageView and TextView held in their own fields.
   */
  @NonNull
  public final LinearLayout llFoot;

  @NonNull
  public final TextView tvFoot;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FamilyRecycleItemRightItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCheck, @NonNull ImageView ivFoot, @NonNull LinearLayout llFoot,
      @NonNull TextView tvFoot, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivFoot = ivFoot;
    this.llFoot = llFoot;
    this.tvFoot = tvFoot;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecycleItemRightItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is then called on it
   * without a check.
   */
  @NonNull
  public static FamilyRecycleItemRightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent used only for layout parameters. Attaching is
    // left to the explicit addView call.
    View root = inflater.inflate(R.layout.family_recycle_item_right_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecycleItemRightItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookup order is iv_check, iv_foot, ll_foot, tv_foot, tv_sub_title, tv_title. The first
      // absent id in that order is the one reported.
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_foot;
      ImageView ivFoot = ViewBindings.findChildViewById(rootView, id);
      if (ivFoot == null) {
        break missingId;
      }

      id = R.id.ll_foot;
      LinearLayout llFoot = ViewBindings.findChildViewById(rootView, id);
      if (llFoot == null) {
        break missingId;
      }

      id = R.id.tv_foot;
      TextView tvFoot = ViewBindings.findChildViewById(rootView, id);
      if (tvFoot == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Looked up last. Example: if only tv_title is missing, all five earlier lookups succeed
      // before the break, and the exception names tv_title.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six children were found. The FrameLayout cast throws
      // ClassCastException if the inflated root has another type.
      return new FamilyRecycleItemRightItemBinding((FrameLayout) rootView, ivCheck, ivFoot, llFoot,
          tvFoot, tvSubTitle, tvTitle);
    }
    // Converts the int id into its package:type/entry name, so the exception message reads as a
    // layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
