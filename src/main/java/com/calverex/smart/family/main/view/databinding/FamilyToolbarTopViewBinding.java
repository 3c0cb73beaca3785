/*
 * Binds family_toolbar_top_view, a LinearLayout root holding a Toolbar, a PagerTab, five
 * ImageViews, four TextViews and a plain View, and exposes the root a second time as mainContent.
 * inflate creates the view tree and hands its root to bind. bind resolves the twelve child ids in
 * a fixed order and builds the binding only when all are found. The first missing id ends the
 * lookups and is reported by name in a NullPointerException.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.tab.PagerTab;

public final class FamilyToolbarTopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMenuFirst;

  @NonNull
  public final ImageView ivMenuLeft1;

  @NonNull
  public final ImageView ivMenuLeft2;

  @NonNull
  public final ImageView ivMenuPlaceholder;

  @NonNull
  public final ImageView ivMenuSecond;

  /**
   * The same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final TextView toolbarLeftTitle;

  @NonNull
  public final PagerTab toolbarPb;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Toolbar toolbarTopView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvRightColor;

  @NonNull
  public final View vTitleDownLine;

  private FamilyToolbarTopViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMenuFirst, @NonNull ImageView ivMenuLeft1,
      @NonNull ImageView ivMenuLeft2, @NonNull ImageView ivMenuPlaceholder,
      @NonNull ImageView ivMenuSecond, @NonNull LinearLayout mainContent,
      @NonNull TextView toolbarLeftTitle, @NonNull PagerTab toolbarPb,
      @NonNull TextView toolbarTitle, @NonNull Toolbar toolbarTopView, @NonNull TextView tvCancel,
      @NonNull TextView tvRightColor, @NonNull View vTitleDownLine) {
    this.rootView = rootView;
    this.ivMenuFirst = ivMenuFirst;
    this.ivMenuLeft1 = ivMenuLeft1;
    this.ivMenuLeft2 = ivMenuLeft2;
    this.ivMenuPlaceholder = ivMenuPlaceholder;
    this.ivMenuSecond = ivMenuSecond;
    this.mainContent = mainContent;
    this.toolbarLeftTitle = toolbarLeftTitle;
    this.toolbarPb = toolbarPb;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTopView = toolbarTopView;
    this.tvCancel = tvCancel;
    this.tvRightColor = tvRightColor;
    this.vTitleDownLine = vTitleDownLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyToolbarTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyToolbarTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation means bind receives the inflated root rather than the parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.family_toolbar_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyToolbarTopViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the failure path after the block can name it.
    int id;
    // Each null lookup breaks out of this block past the return; only when all twelve views are
    // found is the constructor reached.
    missingId: {
      id = R.id.iv_menu_first;
      ImageView ivMenuFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuFirst == null) {
        break missingId;
      }

      id = R.id.iv_menu_left_1;
      ImageView ivMenuLeft1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuLeft1 == null) {
        break missingId;
      }

      id = R.id.iv_menu_left_2;
      ImageView ivMenuLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuLeft2 == null) {
        break missingId;
      }

      id = R.id.iv_menu_placeholder;
      ImageView ivMenuPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuPlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_menu_second;
      ImageView ivMenuSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSecond == null) {
        break missingId;
      }

      // mainContent needs no lookup because it is the root cast to LinearLayout, so this step can
      // never break out of the block and does not change the id reported.
      LinearLayout mainContent = (LinearLayout) rootView;
      id = R.id.toolbar_left_title;
      TextView toolbarLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_pb;
      // A view under toolbar_pb that is not a PagerTab fails with a ClassCastException at this
      // assignment, not as a missing id.
      PagerTab toolbarPb = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPb == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_right_color;
      TextView tvRightColor = ViewBindings.findChildViewById(rootView, id);
      if (tvRightColor == null) {
        break missingId;
      }

      id = R.id.v_title_down_line;
      View vTitleDownLine = ViewBindings.findChildViewById(rootView, id);
      if (vTitleDownLine == null) {
        break missingId;
      }

      // The root must be a LinearLayout; rootView is passed both as the root and as mainContent.
      return new FamilyToolbarTopViewBinding((LinearLayout) rootView, ivMenuFirst, ivMenuLeft1,
          ivMenuLeft2, ivMenuPlaceholder, ivMenuSecond, mainContent, toolbarLeftTitle, toolbarPb,
          toolbarTitle, toolbarTopView, tvCancel, tvRightColor, vTitleDownLine);
    }
    // Example: if the five ImageViews resolve but toolbar_left_title is absent, id equals
    // R.id.toolbar_left_title here, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
