/*
 * Wraps the main_activity_account layout and holds typed references to its LinearLayout root and
 * seventeen child views: three ImageViews, six RelativeLayouts, one ImageButton and seven
 * TextViews. inflate creates the layout and passes the result to bind. bind looks up every child
 * by id in a fixed order and stops at the first view it cannot find, throwing a
 * NullPointerException with that id's resource name. The only way to get an instance is through
 * bind, so no public field can be null.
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

/**
 * 账户安全
 */
public final class MainActivityAccountBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is typed LinearLayout because bind casts the
   * given root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field name is its view id in camel case. For example, iv_bind_Email becomes ivBindEmail
   * and rlpersonal_bind_phoen becomes rlpersonalBindPhoen, so the spelling of every field follows
   * its id exactly.
   */
  @NonNull
  public final ImageView ivBindEmail;

  @NonNull
  public final ImageView ivBindPhoen;

  @NonNull
  public final ImageView ivGestureUnlock;

  /**
   * rlUserCode and the other RelativeLayout fields refer to the containers themselves, not to the
   * TextViews or ImageViews looked up separately by their own ids.
   */
  @NonNull
  public final RelativeLayout rlUserCode;

  @NonNull
  public final RelativeLayout rlUserDeactivateAccount;

  @NonNull
  public final RelativeLayout rlpersonalBindEmail;

  @NonNull
  public final RelativeLayout rlpersonalBindPhoen;

  @NonNull
  public final RelativeLayout rlpersonalChangeLoginPwd;

  @NonNull
  public final RelativeLayout rlpersonalGestureUnlock;

  /**
   * The id system_setting_back is also looked up by the logout and settings bindings, so each of
   * those layouts needs its own view with this id.
   */
  @NonNull
  public final ImageButton systemSettingBack;

  @NonNull
  public final TextView tvAccountLocation;

  @NonNull
  public final TextView tvAccountUserCode;

  @NonNull
  public final TextView tvBindEmail;

  @NonNull
  public final TextView tvBindPhoen;

  /**
   * tvEmail and tvPhone come from the ids tv_Email and tv_phone. They are separate views from
   * tvBindEmail and tvBindPhoen, which come from tv_bind_Email and tv_bind_phoen.
   */
  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvGestureUnlock;

  @NonNull
  public final TextView tvPhone;

  private MainActivityAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBindEmail, @NonNull ImageView ivBindPhoen,
      @NonNull ImageView ivGestureUnlock, @NonNull RelativeLayout rlUserCode,
      @NonNull RelativeLayout rlUserDeactivateAccount, @NonNull RelativeLayout rlpersonalBindEmail,
      @NonNull RelativeLayout rlpersonalBindPhoen, @NonNull RelativeLayout rlpersonalChangeLoginPwd,
      @NonNull RelativeLayout rlpersonalGestureUnlock, @NonNull ImageButton systemSettingBack,
      @NonNull TextView tvAccountLocation, @NonNull TextView tvAccountUserCode,
      @NonNull TextView tvBindEmail, @NonNull TextView tvBindPhoen, @NonNull TextView tvEmail,
      @NonNull TextView tvGestureUnlock, @NonNull TextView tvPhone) {
    // The constructor assigns without checks; the only caller is bind, and it calls it only after
    // all seventeen lookups have returned views.
    this.rootView = rootView;
    this.ivBindEmail = ivBindEmail;
    this.ivBindPhoen = ivBindPhoen;
    this.ivGestureUnlock = ivGestureUnlock;
    this.rlUserCode = rlUserCode;
    this.rlUserDeactivateAccount = rlUserDeactivateAccount;
    this.rlpersonalBindEmail = rlpersonalBindEmail;
    this.rlpersonalBindPhoen = rlpersonalBindPhoen;
    this.rlpersonalChangeLoginPwd = rlpersonalChangeLoginPwd;
    this.rlpersonalGestureUnlock = rlpersonalGestureUnlock;
    this.systemSettingBack = systemSettingBack;
    this.tvAccountLocation = tvAccountLocation;
    this.tvAccountUserCode = tvAccountUserCode;
    this.tvBindEmail = tvBindEmail;
    this.tvBindPhoen = tvBindPhoen;
    this.tvEmail = tvEmail;
    this.tvGestureUnlock = tvGestureUnlock;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching. The parent is used only for layout
    // params, and the call returns the layout's root instead of the parent, which is the view bind
    // expects.
    View root = inflater.inflate(R.layout.main_activity_account, parent, false);
    // A true attachToParent requires a non-null parent. addView is called only after inflation has
    // finished.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id variable is set before each lookup, so a break leaves it holding the id of the first
    // missing view. For example, if iv_gesture_unlock is absent, the search stops there and none
    // of the fourteen later ids is checked.
    missingId: {
      id = R.id.iv_bind_Email;
      ImageView ivBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivBindEmail == null) {
        break missingId;
      }

      id = R.id.iv_bind_phoen;
      ImageView ivBindPhoen = ViewBindings.findChildViewById(rootView, id);
      if (ivBindPhoen == null) {
        break missingId;
      }

      id = R.id.iv_gesture_unlock;
      ImageView ivGestureUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivGestureUnlock == null) {
        break missingId;
      }

      id = R.id.rl_user_code;
      RelativeLayout rlUserCode = ViewBindings.findChildViewById(rootView, id);
      if (rlUserCode == null) {
        break missingId;
      }

      id = R.id.rl_user_deactivate_account;
      RelativeLayout rlUserDeactivateAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlUserDeactivateAccount == null) {
        break missingId;
      }

      id = R.id.rlpersonal_bind_Email;
      RelativeLayout rlpersonalBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlpersonalBindEmail == null) {
        break missingId;
      }

      id = R.id.rlpersonal_bind_phoen;
      RelativeLayout rlpersonalBindPhoen = ViewBindings.findChildViewById(rootView, id);
      if (rlpersonalBindPhoen == null) {
        break missingId;
      }

      id = R.id.rlpersonal_change_login_pwd;
      RelativeLayout rlpersonalChangeLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (rlpersonalChangeLoginPwd == null) {
        break missingId;
      }

      id = R.id.rlpersonal_gesture_unlock;
      RelativeLayout rlpersonalGestureUnlock = ViewBindings.findChildViewById(rootView, id);
      if (rlpersonalGestureUnlock == null) {
        break missingId;
      }

      id = R.id.system_setting_back;
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      id = R.id.tv_account_location;
      TextView tvAccountLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountLocation == null) {
        break missingId;
      }

      id = R.id.tv_account_user_code;
      TextView tvAccountUserCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountUserCode == null) {
        break missingId;
      }

      id = R.id.tv_bind_Email;
      TextView tvBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvBindEmail == null) {
        break missingId;
      }

      id = R.id.tv_bind_phoen;
      TextView tvBindPhoen = ViewBindings.findChildViewById(rootView, id);
      if (tvBindPhoen == null) {
        break missingId;
      }

      id = R.id.tv_Email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_gesture_unlock;
      TextView tvGestureUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvGestureUnlock == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Reached only when all seventeen views were found. The cast throws ClassCastException if
      // the root passed to bind is not a LinearLayout.
      return new MainActivityAccountBinding((LinearLayout) rootView, ivBindEmail, ivBindPhoen,
          ivGestureUnlock, rlUserCode, rlUserDeactivateAccount, rlpersonalBindEmail,
          rlpersonalBindPhoen, rlpersonalChangeLoginPwd, rlpersonalGestureUnlock, systemSettingBack,
          tvAccountLocation, tvAccountUserCode, tvBindEmail, tvBindPhoen, tvEmail, tvGestureUnlock,
          tvPhone);
    }
    // Converts the failed numeric id into its resource name for the exception message; the thrown
    // type is NullPointerException, not a resource exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
