/*
 * View binding for the def_layout layout, a RelativeLayout row with a title area, subtitle, arrow,
 * red dot and menu list container. inflate creates the tree and delegates to bind, which resolves
 * each child by id in a fixed order. The binding is constructed only after every child has been
 * found. The first missing id stops the lookup and becomes a NullPointerException carrying that
 * resource's name.
 */
package com.calverex.smart.archer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.archer.R;

/**
 * A view binding for def_layout.xml.
 */
public final class DefLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView defArrow;

  @NonNull
  public final TextView defSubTitle;

  @NonNull
  public final TextView defTitle;

  /**
   * Refers to the same object as the root view, not to a separate child.
   */
  @NonNull
  public final RelativeLayout flItem;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout menuListLayout;

  private DefLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView defArrow,
      @NonNull TextView defSubTitle, @NonNull TextView defTitle,
      @NonNull RelativeLayout flItem, @NonNull ImageView ivRedDot, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout menuListLayout) {
    this.rootView = rootView;
    this.defArrow = defArrow;
    this.defSubTitle = defSubTitle;
    this.defTitle = defTitle;
    this.flItem = flItem;
    this.ivRedDot = ivRedDot;
    this.llTitle = llTitle;
    this.menuListLayout = menuListLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters; attaching happens
    // below when attachToParent is true.
    View root = inflater.inflate(R.layout.def_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order, and id is reassigned before each one so that on a break it names
    // the view that was not found. For example, a layout without ll_title fails only after the
    // arrow, subtitle, title and red dot checks have passed.
    missingId: {
      id = R.id.def_arrow;
      ImageView defArrow = ViewBindings.findChildViewById(rootView, id);
      if (defArrow == null) {
        break missingId;
      }

      id = R.id.def_subTitle;
      TextView defSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (defSubTitle == null) {
        break missingId;
      }

      id = R.id.def_title;
      TextView defTitle = ViewBindings.findChildViewById(rootView, id);
      if (defTitle == null) {
        break missingId;
      }

      // flItem is the root itself, cast rather than looked up, so it needs no id check.
      RelativeLayout flItem = (RelativeLayout) rootView;

      id = R.id.iv_red_dot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.menu_list_layout;
      LinearLayout menuListLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuListLayout == null) {
        break missingId;
      }

      return new DefLayoutBinding((RelativeLayout) rootView, defArrow, defSubTitle, defTitle,
          flItem, ivRedDot, llTitle, menuListLayout);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
