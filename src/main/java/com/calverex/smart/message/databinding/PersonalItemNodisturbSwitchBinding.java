/*
 * Gives typed access to the personal_item_nodisturb_switch layout. Its LinearLayout root holds
 * sixteen required descendants in two name-matched sets: plain ones such as menu_list_title and
 * sb_subtitle, and switch ones such as menu_switch_list_title and sb_switch_subtitle. inflate
 * hands the tree to bind, which looks up all sixteen ids in order and only then calls the private
 * constructor. If any id is absent, no instance is made and a NullPointerException names the first
 * missing id.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class PersonalItemNodisturbSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Most fields come in pairs, each plain view with a Switch-named twin of the same type, e.g.
   * ivRedDot with ivSwitchRedDot and sbSubtitle with sbSwitchSubtitle. The twins have different
   * ids, so they are distinct views, and changing one leaves the other untouched.
   */
  @NonNull
  public final FrameLayout flDetails;

  @NonNull
  public final FrameLayout flSwitch;

  @NonNull
  public final ImageView ivMenuListItemImage;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final ImageView ivSwitchMenuListItemImage;

  @NonNull
  public final ImageView ivSwitchRedDot;

  @NonNull
  public final LinearLayout llSwitchTitle;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout menuListLayout;

  @NonNull
  public final TextView menuListSubTitle;

  @NonNull
  public final TextView menuListTitle;

  @NonNull
  public final RelativeLayout menuSwitchListLayout;

  @NonNull
  public final TextView menuSwitchListSubTitle;

  @NonNull
  public final TextView menuSwitchListTitle;

  @NonNull
  public final SwitchButton sbSubtitle;

  @NonNull
  public final SwitchButton sbSwitchSubtitle;

  /**
   * Takes seventeen views in the order bind passes them. Because many parameters share a type,
   * swapping two arguments would still compile but bind fields to the wrong views.
   */
  private PersonalItemNodisturbSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flDetails, @NonNull FrameLayout flSwitch,
      @NonNull ImageView ivMenuListItemImage, @NonNull ImageView ivRedDot,
      @NonNull ImageView ivSwitchMenuListItemImage, @NonNull ImageView ivSwitchRedDot,
      @NonNull LinearLayout llSwitchTitle, @NonNull LinearLayout llTitle,
      @NonNull RelativeLayout menuListLayout, @NonNull TextView menuListSubTitle,
      @NonNull TextView menuListTitle, @NonNull RelativeLayout menuSwitchListLayout,
      @NonNull TextView menuSwitchListSubTitle, @NonNull TextView menuSwitchListTitle,
      @NonNull SwitchButton sbSubtitle, @NonNull SwitchButton sbSwitchSubtitle) {
    this.rootView = rootView;
    this.flDetails = flDetails;
    this.flSwitch = flSwitch;
    this.ivMenuListItemImage = ivMenuListItemImage;
    this.ivRedDot = ivRedDot;
    this.ivSwitchMenuListItemImage = ivSwitchMenuListItemImage;
    this.ivSwitchRedDot = ivSwitchRedDot;
    this.llSwitchTitle = llSwitchTitle;
    this.llTitle = llTitle;
    this.menuListLayout = menuListLayout;
    this.menuListSubTitle = menuListSubTitle;
    this.menuListTitle = menuListTitle;
    this.menuSwitchListLayout = menuSwitchListLayout;
    this.menuSwitchListSubTitle = menuSwitchListSubTitle;
    this.menuSwitchListTitle = menuSwitchListTitle;
    this.sbSubtitle = sbSubtitle;
    this.sbSwitchSubtitle = sbSwitchSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemNodisturbSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without layout params from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemNodisturbSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning this item's LinearLayout, not the parent, for bind. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.personal_item_nodisturb_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemNodisturbSwitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are checked in alphabetical order of their names, and each assignment to id comes before
    // its lookup, so the break reports the alphabetically first missing view.
    missingId: {
      id = R.id.fl_details;
      // The lookup casts to the declared type, so a view with this id but a different class ends
      // in ClassCastException, not the missing-id message.
      FrameLayout flDetails = ViewBindings.findChildViewById(rootView, id);
      if (flDetails == null) {
        break missingId;
      }

      id = R.id.fl_switch;
      FrameLayout flSwitch = ViewBindings.findChildViewById(rootView, id);
      if (flSwitch == null) {
        break missingId;
      }

      id = R.id.iv_menu_list_item_image;
      ImageView ivMenuListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuListItemImage == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      // Lookups search every descendant of the root, so nesting depth does not matter, but two
      // views sharing one id would resolve to whichever the traversal reaches first.
      id = R.id.iv_switch_menu_list_item_image;
      ImageView ivSwitchMenuListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchMenuListItemImage == null) {
        break missingId;
      }

      id = R.id.iv_switch_red_dot;
      ImageView ivSwitchRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchRedDot == null) {
        break missingId;
      }

      id = R.id.ll_switch_title;
      LinearLayout llSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchTitle == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.menu_list_layout;
      RelativeLayout menuListLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.menu_switch_list_layout;
      RelativeLayout menuSwitchListLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuSwitchListLayout == null) {
        break missingId;
      }

      id = R.id.menu_switch_list_sub_title;
      TextView menuSwitchListSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuSwitchListSubTitle == null) {
        break missingId;
      }

      id = R.id.menu_switch_list_title;
      TextView menuSwitchListTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuSwitchListTitle == null) {
        break missingId;
      }

      // Both SwitchButton lookups come last, so a layout missing only a switch still runs all
      // fourteen earlier searches before failing.
      id = R.id.sb_subtitle;
      SwitchButton sbSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sbSubtitle == null) {
        break missingId;
      }

      id = R.id.sb_switch_subtitle;
      SwitchButton sbSwitchSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sbSwitchSubtitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout, even
      // though all sixteen lookups succeeded.
      return new PersonalItemNodisturbSwitchBinding((LinearLayout) rootView, flDetails, flSwitch,
          ivMenuListItemImage, ivRedDot, ivSwitchMenuListItemImage, ivSwitchRedDot, llSwitchTitle,
          llTitle, menuListLayout, menuListSubTitle, menuListTitle, menuSwitchListLayout,
          menuSwitchListSubTitle, menuSwitchListTitle, sbSubtitle, sbSwitchSubtitle);
    }
    // Example: with iv_red_dot absent, fl_details, fl_switch and iv_menu_list_item_image are
    // found, id is R.id.iv_red_dot, and the text reads Missing required view with ID: followed by
    // its package:id/iv_red_dot name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
