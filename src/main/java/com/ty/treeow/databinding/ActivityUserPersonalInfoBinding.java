/*
 * Binds the activity_user_personal_info layout. inflate creates the tree, optionally adds it to a
 * parent, and passes the root to bind, which requires ten views under a LinearLayout root: two
 * TextViews, four ImageViews, one ImageButton and three RelativeLayouts. Lookups run in field
 * order, and the first missing id ends construction with an exception, so a binding exists only
 * when all ten views were found.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class ActivityUserPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView evpersonalHeadNickname;

  @NonNull
  public final TextView evpersonalHeadZone;

  /**
   * Typed ImageView, so bind accepts any ImageView at ibpersonal_head_portrait, including an
   * ImageButton since it extends ImageView; any other view type makes the assignment throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView ibpersonalHeadPortrait;

  @NonNull
  public final ImageView ivEvpersonalHeadNickname;

  @NonNull
  public final ImageView ivEvpersonalHeadZone;

  @NonNull
  public final ImageView ivTemperature;

  /**
   * The id personal_data_back is also looked up by ActivityTimezoneListBinding; each bind searches
   * only under its own root, so the two layouts do not interfere.
   */
  @NonNull
  public final ImageButton personalDataBack;

  @NonNull
  public final RelativeLayout rlpersonalHeadNickname;

  @NonNull
  public final RelativeLayout rlpersonalHeadPortrait;

  @NonNull
  public final RelativeLayout rlpersonalHeadZone;

  private ActivityUserPersonalInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView evpersonalHeadNickname, @NonNull TextView evpersonalHeadZone,
      @NonNull ImageView ibpersonalHeadPortrait, @NonNull ImageView ivEvpersonalHeadNickname,
      @NonNull ImageView ivEvpersonalHeadZone, @NonNull ImageView ivTemperature,
      @NonNull ImageButton personalDataBack, @NonNull RelativeLayout rlpersonalHeadNickname,
      @NonNull RelativeLayout rlpersonalHeadPortrait,
      @NonNull RelativeLayout rlpersonalHeadZone) {
    this.rootView = rootView;
    this.evpersonalHeadNickname = evpersonalHeadNickname;
    this.evpersonalHeadZone = evpersonalHeadZone;
    this.ibpersonalHeadPortrait = ibpersonalHeadPortrait;
    this.ivEvpersonalHeadNickname = ivEvpersonalHeadNickname;
    this.ivEvpersonalHeadZone = ivEvpersonalHeadZone;
    this.ivTemperature = ivTemperature;
    this.personalDataBack = personalDataBack;
    this.rlpersonalHeadNickname = rlpersonalHeadNickname;
    this.rlpersonalHeadPortrait = rlpersonalHeadPortrait;
    this.rlpersonalHeadZone = rlpersonalHeadZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays unattached, and its XML layout attributes are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the layout root, which bind needs; if attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_user_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserPersonalInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception below.
    int id;
    // The ten checks run top to bottom and stop at the first null. For example, if iv_temperature
    // and rlpersonal_head_zone are both missing, the five views before iv_temperature are found
    // and the message names iv_temperature.
    missingId: {
      id = R.id.evpersonal_head_nickname;
      TextView evpersonalHeadNickname = ViewBindings.findChildViewById(rootView, id);
      if (evpersonalHeadNickname == null) {
        break missingId;
      }

      id = R.id.evpersonal_head_zone;
      TextView evpersonalHeadZone = ViewBindings.findChildViewById(rootView, id);
      if (evpersonalHeadZone == null) {
        break missingId;
      }

      id = R.id.ibpersonal_head_portrait;
      ImageView ibpersonalHeadPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ibpersonalHeadPortrait == null) {
        break missingId;
      }

      id = R.id.iv_evpersonal_head_nickname;
      ImageView ivEvpersonalHeadNickname = ViewBindings.findChildViewById(rootView, id);
      if (ivEvpersonalHeadNickname == null) {
        break missingId;
      }

      id = R.id.iv_evpersonal_head_zone;
      ImageView ivEvpersonalHeadZone = ViewBindings.findChildViewById(rootView, id);
      if (ivEvpersonalHeadZone == null) {
        break missingId;
      }

      id = R.id.iv_temperature;
      ImageView ivTemperature = ViewBindings.findChildViewById(rootView, id);
      if (ivTemperature == null) {
        break missingId;
      }

      id = R.id.personal_data_back;
      ImageButton personalDataBack = ViewBindings.findChildViewById(rootView, id);
      if (personalDataBack == null) {
        break missingId;
      }

      id = R.id.rlpersonal_head_nickname;
      RelativeLayout rlpersonalHeadNickname = ViewBindings.findChildViewById(rootView, id);
      if (rlpersonalHeadNickname == null) {
        break missingId;
      }

      id = R.id.rlpersonal_head_portrait;
      RelativeLayout rlpersonalHeadPortrait = ViewBindings.findChildViewById(rootView, id);
      if (rlpersonalHeadPortrait == null) {
        break missingId;
      }

      id = R.id.rlpersonal_head_zone;
      RelativeLayout rlpersonalHeadZone = ViewBindings.findChildViewById(rootView, id);
      if (rlpersonalHeadZone == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last, so a root of another type shows up as a
      // ClassCastException only after every id was found.
      return new ActivityUserPersonalInfoBinding((LinearLayout) rootView, evpersonalHeadNickname,
          evpersonalHeadZone, ibpersonalHeadPortrait, ivEvpersonalHeadNickname,
          ivEvpersonalHeadZone, ivTemperature, personalDataBack, rlpersonalHeadNickname,
          rlpersonalHeadPortrait, rlpersonalHeadZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
