/*
 * Wraps the recycler_menu_item_view3 layout as a holder of typed references to its widgets, so
 * callers do not have to look them up again. Both inflate overloads end in bind, and a view that
 * is already inflated can be passed to bind directly. bind looks up every required child by
 * resource id in a fixed order. It builds the holder only when all of them are found; otherwise it
 * throws, naming the first id that was absent. The root must be a LinearLayout, and flItem is that
 * same root object.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class RecyclerMenuItemView3Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root cast, not from a child lookup, so it has
   * no missing-id check of its own.
   */
  @NonNull
  public final LinearLayout flItem;

  @NonNull
  public final SimpleDraweeView ivMenuListItemImage;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout menuListLayout;

  @NonNull
  public final TextView menuListSubTitle;

  @NonNull
  public final TextView menuListTitle;

  @NonNull
  public final TextView menuListTitleDesc;

  @NonNull
  public final SwitchButton sbSubtitle;

  @NonNull
  public final TextView sbSubtitleText;

  private RecyclerMenuItemView3Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flItem, @NonNull SimpleDraweeView ivMenuListItemImage,
      @NonNull ImageView ivRedDot, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout menuListLayout, @NonNull TextView menuListSubTitle,
      @NonNull TextView menuListTitle, @NonNull TextView menuListTitleDesc,
      @NonNull SwitchButton sbSubtitle, @NonNull TextView sbSubtitleText) {
    this.rootView = rootView;
    this.flItem = flItem;
    this.ivMenuListItemImage = ivMenuListItemImage;
    this.ivRedDot = ivRedDot;
    this.llTitle = llTitle;
    this.menuListLayout = menuListLayout;
    this.menuListSubTitle = menuListSubTitle;
    this.menuListTitle = menuListTitle;
    this.menuListTitleDesc = menuListTitleDesc;
    this.sbSubtitle = sbSubtitle;
    this.sbSubtitleText = sbSubtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerMenuItemView3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so its layout_*
    // attributes are not applied; use the three-argument overload when the view goes into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerMenuItemView3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params and the returned
    // root stays the inflated view itself. Attaching is done separately below, and passing
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.recycler_menu_item_view3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMenuItemView3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id being
    // sought, so the code after the block can name it. Checks run in field order: if iv_red_dot
    // and ll_title are both absent, only iv_red_dot is reported.
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with a
      // ClassCastException instead of the missing-view message.
      LinearLayout flItem = (LinearLayout) rootView;

      id = R.id.iv_menu_list_item_image;
      // findChildViewById returns null when no view under rootView has this id. The generic result
      // is cast to the declared type, so a view with this id but an incompatible class throws a
      // ClassCastException here.
      SimpleDraweeView ivMenuListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuListItemImage == null) {
        break missingId;
      }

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

      id = R.id.menu_list_sub_title;
      TextView menuListSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuListSubTitle == null) {
        break missingId;
      }

      id = R.id.menu_list_title;
      TextView menuListTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuListTitle == null) {
        break missingId;
      }

      id = R.id.menu_list_title_desc;
      TextView menuListTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (menuListTitleDesc == null) {
        break missingId;
      }

      id = R.id.sb_subtitle;
      SwitchButton sbSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sbSubtitle == null) {
        break missingId;
      }

      id = R.id.sb_subtitle_text;
      TextView sbSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (sbSubtitleText == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed, so every reference passed to the constructor
      // is non-null.
      return new RecyclerMenuItemView3Binding((LinearLayout) rootView, flItem, ivMenuListItemImage,
          ivRedDot, llTitle, menuListLayout, menuListSubTitle, menuListTitle, menuListTitleDesc,
          sbSubtitle, sbSubtitleText);
    }
    // id holds the lookup that returned null; getResourceName turns it into the package:type/entry
    // form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
