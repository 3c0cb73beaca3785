/*
 * Binds the recommend_bottom_sheet_layout layout, exposing its root as clRecommendTemplate
 * together with a drag icon, a RecyclerView list and a drag hint text. inflate builds the tree and
 * calls bind; ConstructGuideActivityBinding also calls bind on the view it includes. bind returns
 * an instance only when all three children are found. Otherwise it throws, naming the first
 * missing id in the order icon, list, hint.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;

public final class RecommendBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRecommendTemplate;

  @NonNull
  public final ImageView ivDragIcon;

  @NonNull
  public final RecyclerView rvRecommendList;

  @NonNull
  public final TextView tvDragHint;

  /**
   * The constructor is private so that every instance comes from bind, with all three looked-up
   * children non-null.
   */
  private RecommendBottomSheetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRecommendTemplate, @NonNull ImageView ivDragIcon,
      @NonNull RecyclerView rvRecommendList, @NonNull TextView tvDragHint) {
    this.rootView = rootView;
    this.clRecommendTemplate = clRecommendTemplate;
    this.ivDragIcon = ivDragIcon;
    this.rvRecommendList = rvRecommendList;
    this.tvDragHint = tvDragHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets this layout's root; addView below attaches it,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.recommend_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // clRecommendTemplate is the root itself, so it and getRoot() are the same object. This cast
      // comes before any lookup, so a root of the wrong type throws ClassCastException before any
      // missing-view check.
      ConstraintLayout clRecommendTemplate = (ConstraintLayout) rootView;

      id = R.id.iv_drag_icon;
      ImageView ivDragIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDragIcon == null) {
        break missingId;
      }

      id = R.id.rv_recommend_list;
      RecyclerView rvRecommendList = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendList == null) {
        break missingId;
      }

      id = R.id.tv_drag_hint;
      TextView tvDragHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDragHint == null) {
        break missingId;
      }

      return new RecommendBottomSheetLayoutBinding((ConstraintLayout) rootView,
          clRecommendTemplate, ivDragIcon, rvRecommendList, tvDragHint);
    }
    // Example: if only rv_recommend_list is absent, iv_drag_icon passes, id becomes
    // R.id.rv_recommend_list, and the message ends with id/rv_recommend_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
