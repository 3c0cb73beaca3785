/*
 * Turns the activity_repeat layout into typed view references. inflate builds the tree, optionally
 * adds it to a parent, and hands the root to bind. bind looks up sixteen required views by id and
 * passes them, with the root, to the private constructor. The result is seven ImageViews and seven
 * RelativeLayouts whose names carry the suffixes One to Seven, plus rl1 and the ImageButton
 * systemSettingBack, all in public final fields under a LinearLayout root. Every field is fixed at
 * construction, and calling bind again on the same root yields a new object over the same views.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class ActivityRepeatBinding implements ViewBinding {
  /**
   * Private and typed LinearLayout because bind casts the root it receives; getRoot is the only
   * way out, and every public field below is a view found under this root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the seven ImageView fields is matched to the id of the same name, for example
   * ivSingleWeekFive to iv_single_week_five; a view there that is not an ImageView or subclass
   * makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ImageView ivSingleWeekFive;

  @NonNull
  public final ImageView ivSingleWeekFour;

  @NonNull
  public final ImageView ivSingleWeekOne;

  @NonNull
  public final ImageView ivSingleWeekSeven;

  @NonNull
  public final ImageView ivSingleWeekSix;

  @NonNull
  public final ImageView ivSingleWeekThree;

  @NonNull
  public final ImageView ivSingleWeekTwo;

  /**
   * Looked up right after the seven ImageViews, so if those are all present and rl_1 is missing,
   * the exception names rl_1 even when later ids are also absent.
   */
  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rlSingleWeekFive;

  @NonNull
  public final RelativeLayout rlSingleWeekFour;

  @NonNull
  public final RelativeLayout rlSingleWeekOne;

  @NonNull
  public final RelativeLayout rlSingleWeekSeven;

  @NonNull
  public final RelativeLayout rlSingleWeekSix;

  @NonNull
  public final RelativeLayout rlSingleWeekThree;

  @NonNull
  public final RelativeLayout rlSingleWeekTwo;

  /**
   * Checked last in bind, so its id appears in the exception only when all fifteen views before it
   * were found.
   */
  @NonNull
  public final ImageButton systemSettingBack;

  private ActivityRepeatBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSingleWeekFive,
      @NonNull ImageView ivSingleWeekFour, @NonNull ImageView ivSingleWeekOne,
      @NonNull ImageView ivSingleWeekSeven, @NonNull ImageView ivSingleWeekSix,
      @NonNull ImageView ivSingleWeekThree, @NonNull ImageView ivSingleWeekTwo,
      @NonNull RelativeLayout rl1, @NonNull RelativeLayout rlSingleWeekFive,
      @NonNull RelativeLayout rlSingleWeekFour, @NonNull RelativeLayout rlSingleWeekOne,
      @NonNull RelativeLayout rlSingleWeekSeven, @NonNull RelativeLayout rlSingleWeekSix,
      @NonNull RelativeLayout rlSingleWeekThree, @NonNull RelativeLayout rlSingleWeekTwo,
      @NonNull ImageButton systemSettingBack) {
    this.rootView = rootView;
    this.ivSingleWeekFive = ivSingleWeekFive;
    this.ivSingleWeekFour = ivSingleWeekFour;
    this.ivSingleWeekOne = ivSingleWeekOne;
    this.ivSingleWeekSeven = ivSingleWeekSeven;
    this.ivSingleWeekSix = ivSingleWeekSix;
    this.ivSingleWeekThree = ivSingleWeekThree;
    this.ivSingleWeekTwo = ivSingleWeekTwo;
    this.rl1 = rl1;
    this.rlSingleWeekFive = rlSingleWeekFive;
    this.rlSingleWeekFour = rlSingleWeekFour;
    this.rlSingleWeekOne = rlSingleWeekOne;
    this.rlSingleWeekSeven = rlSingleWeekSeven;
    this.rlSingleWeekSix = rlSingleWeekSix;
    this.rlSingleWeekThree = rlSingleWeekThree;
    this.rlSingleWeekTwo = rlSingleWeekTwo;
    this.systemSettingBack = systemSettingBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root stays detached and LayoutInflater does not turn the XML root
   * element's layout attributes into LayoutParams.
   */
  @NonNull
  public static ActivityRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; with true, LayoutInflater would return the parent rather
    // than the layout root, and bind would cast and search the wrong view. A non-null parent still
    // supplies LayoutParams, which addView then keeps.
    View root = inflater.inflate(R.layout.activity_repeat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepeatBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception below.
    int id;
    // Each failed lookup breaks out of this block, past the return, to the throw, so the lookup
    // order decides which id is reported when several are missing. For example, with
    // iv_single_week_four and rl_1 both absent, iv_single_week_five is found, iv_single_week_four
    // is not, and the message names iv_single_week_four.
    missingId: {
      id = R.id.iv_single_week_five;
      ImageView ivSingleWeekFive = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleWeekFive == null) {
        break missingId;
      }

      id = R.id.iv_single_week_four;
      ImageView ivSingleWeekFour = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleWeekFour == null) {
        break missingId;
      }

      id = R.id.iv_single_week_one;
      ImageView ivSingleWeekOne = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleWeekOne == null) {
        break missingId;
      }

      id = R.id.iv_single_week_seven;
      ImageView ivSingleWeekSeven = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleWeekSeven == null) {
        break missingId;
      }

      id = R.id.iv_single_week_six;
      ImageView ivSingleWeekSix = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleWeekSix == null) {
        break missingId;
      }

      id = R.id.iv_single_week_three;
      ImageView ivSingleWeekThree = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleWeekThree == null) {
        break missingId;
      }

      id = R.id.iv_single_week_two;
      ImageView ivSingleWeekTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleWeekTwo == null) {
        break missingId;
      }

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl_single_week_five;
      RelativeLayout rlSingleWeekFive = ViewBindings.findChildViewById(rootView, id);
      if (rlSingleWeekFive == null) {
        break missingId;
      }

      id = R.id.rl_single_week_four;
      RelativeLayout rlSingleWeekFour = ViewBindings.findChildViewById(rootView, id);
      if (rlSingleWeekFour == null) {
        break missingId;
      }

      id = R.id.rl_single_week_one;
      RelativeLayout rlSingleWeekOne = ViewBindings.findChildViewById(rootView, id);
      if (rlSingleWeekOne == null) {
        break missingId;
      }

      id = R.id.rl_single_week_seven;
      RelativeLayout rlSingleWeekSeven = ViewBindings.findChildViewById(rootView, id);
      if (rlSingleWeekSeven == null) {
        break missingId;
      }

      id = R.id.rl_single_week_six;
      RelativeLayout rlSingleWeekSix = ViewBindings.findChildViewById(rootView, id);
      if (rlSingleWeekSix == null) {
        break missingId;
      }

      id = R.id.rl_single_week_three;
      RelativeLayout rlSingleWeekThree = ViewBindings.findChildViewById(rootView, id);
      if (rlSingleWeekThree == null) {
        break missingId;
      }

      id = R.id.rl_single_week_two;
      RelativeLayout rlSingleWeekTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlSingleWeekTwo == null) {
        break missingId;
      }

      id = R.id.system_setting_back;
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has passed.
      return new ActivityRepeatBinding((LinearLayout) rootView, ivSingleWeekFive, ivSingleWeekFour,
          ivSingleWeekOne, ivSingleWeekSeven, ivSingleWeekSix, ivSingleWeekThree, ivSingleWeekTwo,
          rl1, rlSingleWeekFive, rlSingleWeekFour, rlSingleWeekOne, rlSingleWeekSeven,
          rlSingleWeekSix, rlSingleWeekThree, rlSingleWeekTwo, systemSettingBack);
    }
    // getResourceName gives the package:type/entry form, so the message ends with the full id
    // name, and the failure surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
