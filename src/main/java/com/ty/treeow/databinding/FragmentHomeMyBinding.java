/*
 * Binds the views of the fragment_home_my layout to typed, final fields so callers reach them
 * without repeated id lookups. Callers get an instance from inflate, which inflates the layout and
 * hands its root to bind, or from bind directly with a root they already hold. bind resolves
 * eighteen child views by id in a fixed order. It either builds the binding with all of them or
 * throws a NullPointerException naming the first id it could not find. The root itself must be a
 * RelativeLayout, because bind casts it when constructing the binding.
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

public final class FragmentHomeMyBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed only through getRoot. Every public field
   * below holds one of its descendants.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton homeMyhead;

  @NonNull
  public final ImageButton homeMyscan;

  @NonNull
  public final ImageButton homeMysetting;

  @NonNull
  public final ImageView ivFamilyIcon;

  @NonNull
  public final ImageView ivFeedbackIcon;

  @NonNull
  public final ImageView ivMessageIcon;

  @NonNull
  public final LinearLayout llProductInstructions;

  @NonNull
  public final LinearLayout llhomeMy;

  @NonNull
  public final LinearLayout llivFamilyMy;

  @NonNull
  public final LinearLayout llivFeedbackMy;

  @NonNull
  public final LinearLayout llivMessageMy;

  @NonNull
  public final RelativeLayout rlhomeMyhead;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final TextView tvFamilyListmy;

  @NonNull
  public final TextView tvFeedbackListmy;

  @NonNull
  public final TextView tvMessageListmy;

  @NonNull
  public final TextView tvMsgNum;

  @NonNull
  public final TextView tvSetNickname;

  /**
   * Stores the views exactly as bind found them and checks nothing itself. It is private so that
   * every instance is reached only after bind has confirmed that each view is non-null.
   */
  private FragmentHomeMyBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton homeMyhead,
      @NonNull ImageButton homeMyscan, @NonNull ImageButton homeMysetting,
      @NonNull ImageView ivFamilyIcon, @NonNull ImageView ivFeedbackIcon,
      @NonNull ImageView ivMessageIcon, @NonNull LinearLayout llProductInstructions,
      @NonNull LinearLayout llhomeMy, @NonNull LinearLayout llivFamilyMy,
      @NonNull LinearLayout llivFeedbackMy, @NonNull LinearLayout llivMessageMy,
      @NonNull RelativeLayout rlhomeMyhead, @NonNull TextView tvAccountNumber,
      @NonNull TextView tvFamilyListmy, @NonNull TextView tvFeedbackListmy,
      @NonNull TextView tvMessageListmy, @NonNull TextView tvMsgNum, @NonNull TextView tvSetNickname) {
    this.rootView = rootView;
    this.homeMyhead = homeMyhead;
    this.homeMyscan = homeMyscan;
    this.homeMysetting = homeMysetting;
    this.ivFamilyIcon = ivFamilyIcon;
    this.ivFeedbackIcon = ivFeedbackIcon;
    this.ivMessageIcon = ivMessageIcon;
    this.llProductInstructions = llProductInstructions;
    this.llhomeMy = llhomeMy;
    this.llivFamilyMy = llivFamilyMy;
    this.llivFeedbackMy = llivFeedbackMy;
    this.llivMessageMy = llivMessageMy;
    this.rlhomeMyhead = rlhomeMyhead;
    this.tvAccountNumber = tvAccountNumber;
    this.tvFamilyListmy = tvFamilyListmy;
    this.tvFeedbackListmy = tvFeedbackListmy;
    this.tvMessageListmy = tvMessageListmy;
    this.tvMsgNum = tvMsgNum;
    this.tvSetNickname = tvSetNickname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes are not turned into LayoutParams for any
    // container. Use the three-argument form when the view will sit inside a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. The parent is supplied only so the
    // root's layout attributes become LayoutParams suited to it. Attaching is done separately
    // below so that bind still receives the layout root; an inflater that attaches by itself
    // returns the parent instead. When attachToParent is true, parent must not be null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_home_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the same order as the fields, and the first null ends the search, so only one
   * missing id is ever reported. For example, if both home_myscan and tv_set_nickname are absent,
   * the exception names home_myscan and the ids after it are never checked.
   */
  @NonNull
  public static FragmentHomeMyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.home_myhead;
      ImageButton homeMyhead = ViewBindings.findChildViewById(rootView, id);
      if (homeMyhead == null) {
        break missingId;
      }

      id = R.id.home_myscan;
      ImageButton homeMyscan = ViewBindings.findChildViewById(rootView, id);
      if (homeMyscan == null) {
        break missingId;
      }

      id = R.id.home_mysetting;
      ImageButton homeMysetting = ViewBindings.findChildViewById(rootView, id);
      if (homeMysetting == null) {
        break missingId;
      }

      id = R.id.iv_family_icon;
      ImageView ivFamilyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyIcon == null) {
        break missingId;
      }

      id = R.id.iv_feedback_icon;
      ImageView ivFeedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackIcon == null) {
        break missingId;
      }

      id = R.id.iv_message_icon;
      ImageView ivMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageIcon == null) {
        break missingId;
      }

      id = R.id.ll_Product_Instructions;
      LinearLayout llProductInstructions = ViewBindings.findChildViewById(rootView, id);
      if (llProductInstructions == null) {
        break missingId;
      }

      id = R.id.llhome_my;
      LinearLayout llhomeMy = ViewBindings.findChildViewById(rootView, id);
      if (llhomeMy == null) {
        break missingId;
      }

      id = R.id.lliv_family_my;
      LinearLayout llivFamilyMy = ViewBindings.findChildViewById(rootView, id);
      if (llivFamilyMy == null) {
        break missingId;
      }

      id = R.id.lliv_feedback_my;
      LinearLayout llivFeedbackMy = ViewBindings.findChildViewById(rootView, id);
      if (llivFeedbackMy == null) {
        break missingId;
      }

      id = R.id.lliv_message_my;
      LinearLayout llivMessageMy = ViewBindings.findChildViewById(rootView, id);
      if (llivMessageMy == null) {
        break missingId;
      }

      id = R.id.rlhome_myhead;
      RelativeLayout rlhomeMyhead = ViewBindings.findChildViewById(rootView, id);
      if (rlhomeMyhead == null) {
        break missingId;
      }

      id = R.id.tv_account_number;
      TextView tvAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNumber == null) {
        break missingId;
      }

      id = R.id.tv_family_listmy;
      TextView tvFamilyListmy = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyListmy == null) {
        break missingId;
      }

      id = R.id.tv_feedback_listmy;
      TextView tvFeedbackListmy = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackListmy == null) {
        break missingId;
      }

      id = R.id.tv_message_listmy;
      TextView tvMessageListmy = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageListmy == null) {
        break missingId;
      }

      id = R.id.tvMsgNum;
      TextView tvMsgNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgNum == null) {
        break missingId;
      }

      id = R.id.tv_set_nickname;
      TextView tvSetNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvSetNickname == null) {
        break missingId;
      }

      // The cast succeeds only if the root handed to bind is a RelativeLayout. Otherwise a
      // ClassCastException is thrown here, after all eighteen child lookups have already passed.
      return new FragmentHomeMyBinding((RelativeLayout) rootView, homeMyhead, homeMyscan,
          homeMysetting, ivFamilyIcon, ivFeedbackIcon, ivMessageIcon, llProductInstructions,
          llhomeMy, llivFamilyMy, llivFeedbackMy, llivMessageMy, rlhomeMyhead, tvAccountNumber,
          tvFamilyListmy, tvFeedbackListmy, tvMessageListmy, tvMsgNum, tvSetNickname);
    }
    // id still holds the value assigned just before the failed lookup, so getResourceName can put
    // the full resource name into the message instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
