/*
 * Checks the user_activity_login layout for its thirteen named views and holds them together with
 * the LinearLayout root. inflate builds the tree and passes it to bind, which looks up each view
 * in field order. It returns a binding only when every view is found and otherwise throws with the
 * resource name of the first one missing.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

@SuppressWarnings("ALL")
public final class UserActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnForget;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final ImageView ivUseProtocol;

  @NonNull
  public final TextView tvMiit1;

  @NonNull
  public final TextView tvMiit2;

  @NonNull
  public final TextView tvRecordNumber;

  @NonNull
  public final TextView tvUseAgreement;

  @NonNull
  public final TextView tvprivayPolicy;

  /**
   * Private, so bind is the only way to get an instance, and every field it sets has already been
   * checked to be non-null.
   */
  private UserActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView btnForget, @NonNull Button btnLogin, @NonNull TextView btnRegister, @NonNull EditText etAccount, @NonNull EditText etPassword, @NonNull ImageView ivClear, @NonNull ImageView ivEye, @NonNull ImageView ivUseProtocol, @NonNull TextView tvMiit1, @NonNull TextView tvMiit2, @NonNull TextView tvRecordNumber, @NonNull TextView tvUseAgreement, @NonNull TextView tvprivayPolicy) {
    this.rootView = rootView;
    this.btnForget = btnForget;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivClear = ivClear;
    this.ivEye = ivEye;
    this.ivUseProtocol = ivUseProtocol;
    this.tvMiit1 = tvMiit1;
    this.tvMiit2 = tvMiit2;
    this.tvRecordNumber = tvRecordNumber;
    this.tvUseAgreement = tvUseAgreement;
    this.tvprivayPolicy = tvprivayPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout parameters from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the parent only shapes layout parameters;
    // attaching happens in the next step, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.user_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the first view that was not found;
    // the views are checked in the same order as the fields.
    missingId: {
      id = R.id.btnForget;
      TextView btnForget = ViewBindings.findChildViewById(rootView, id);
      if (btnForget == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.etAccount;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // Field names are the resource IDs in camel case, so iv_clear and iv_eye become ivClear and
      // ivEye; renaming an ID in the layout changes both the R constant used here and the field
      // name.
      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_eye;
      ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.ivUseProtocol;
      ImageView ivUseProtocol = ViewBindings.findChildViewById(rootView, id);
      if (ivUseProtocol == null) {
        break missingId;
      }

      id = R.id.tvMiit1;
      TextView tvMiit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMiit1 == null) {
        break missingId;
      }

      id = R.id.tvMiit2;
      TextView tvMiit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMiit2 == null) {
        break missingId;
      }

      id = R.id.tvRecordNumber;
      TextView tvRecordNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordNumber == null) {
        break missingId;
      }

      id = R.id.tvUseAgreement;
      TextView tvUseAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUseAgreement == null) {
        break missingId;
      }

      // The ID tvprivay_policy maps to the field tvprivayPolicy.
      id = R.id.tvprivay_policy;
      TextView tvprivayPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvprivayPolicy == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout and throws ClassCastException
      // otherwise; the thirteen views are passed in constructor order.
      return new UserActivityLoginBinding((LinearLayout) rootView, btnForget, btnLogin, btnRegister, etAccount, etPassword, ivClear, ivEye, ivUseProtocol, tvMiit1, tvMiit2, tvRecordNumber, tvUseAgreement, tvprivayPolicy);
    }
    // Reached only through a break: for example, if every view up to ivEye is found but
    // ivUseProtocol is missing, id is R.id.ivUseProtocol and the message ends with that resource's
    // full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
