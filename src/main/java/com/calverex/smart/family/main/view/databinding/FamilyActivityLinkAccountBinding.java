/*
 * Binds the link-account screen, a LinearLayout root whose children include an action bar view, an
 * edit text, a frame layout, an image and text views inside a row, and several text views. Callers
 * inflate the layout or pass an existing root to bind. bind resolves all ten children one after
 * another in field order and builds the binding only when every lookup succeeds. All fields are
 * final and set once in the private constructor, so one binding always refers to the views of the
 * single root it was built from.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyActivityLinkAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View actionBarLayout;

  /**
   * Required edit text, found under R.id.et. Like every field here, it is never null once the
   * binding exists.
   */
  @NonNull
  public final AppCompatEditText et;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final AppCompatImageView ivRights;

  @NonNull
  public final LinearLayout llRights;

  @NonNull
  public final AppCompatTextView tvAccount;

  @NonNull
  public final AppCompatTextView tvChooseCountry;

  @NonNull
  public final AppCompatTextView tvCountry;

  @NonNull
  public final AppCompatTextView tvRights;

  /**
   * Plain View found under R.id.v. It is typed as View, so only View methods are available without
   * a cast.
   */
  @NonNull
  public final View v;

  private FamilyActivityLinkAccountBinding(@NonNull LinearLayout rootView,
      @NonNull View actionBarLayout, @NonNull AppCompatEditText et, @NonNull FrameLayout fl,
      @NonNull AppCompatImageView ivRights, @NonNull LinearLayout llRights,
      @NonNull AppCompatTextView tvAccount, @NonNull AppCompatTextView tvChooseCountry,
      @NonNull AppCompatTextView tvCountry, @NonNull AppCompatTextView tvRights, @NonNull View v) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.et = et;
    this.fl = fl;
    this.ivRights = ivRights;
    this.llRights = llRights;
    this.tvAccount = tvAccount;
    this.tvChooseCountry = tvChooseCountry;
    this.tvCountry = tvCountry;
    this.tvRights = tvRights;
    this.v = v;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyActivityLinkAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent, so the inflated root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyActivityLinkAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The parent, if given, only supplies layout parameters,
    // and attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.family_activity_link_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyActivityLinkAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Ten lookups run in the order the fields are declared, each first storing its ID in id. A
    // break therefore reports the earliest missing view. For example, if both iv_rights and
    // tv_country are absent, only iv_rights appears in the message.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.et;
      AppCompatEditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.iv_rights;
      AppCompatImageView ivRights = ViewBindings.findChildViewById(rootView, id);
      if (ivRights == null) {
        break missingId;
      }

      id = R.id.ll_rights;
      // This lookup searches below the root, so ll_rights must be a descendant. The root itself
      // does not match.
      LinearLayout llRights = ViewBindings.findChildViewById(rootView, id);
      if (llRights == null) {
        break missingId;
      }

      id = R.id.tv_account;
      AppCompatTextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_choose_country;
      AppCompatTextView tvChooseCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseCountry == null) {
        break missingId;
      }

      id = R.id.tv_country;
      AppCompatTextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_rights;
      AppCompatTextView tvRights = ViewBindings.findChildViewById(rootView, id);
      if (tvRights == null) {
        break missingId;
      }

      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      // All ten views are non-null at this point. The cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new FamilyActivityLinkAccountBinding((LinearLayout) rootView, actionBarLayout, et, fl,
          ivRights, llRights, tvAccount, tvChooseCountry, tvCountry, tvRights, v);
    }
    // Maps the stored numeric ID to its resource name so the exception names the view, not a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
