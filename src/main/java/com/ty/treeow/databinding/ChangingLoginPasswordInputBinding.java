/*
 * Wraps the changing_login_password_input layout, a LinearLayout root with back and register
 * controls, a VerificationCodeInputView, a password EditText and two TextViews. Callers get a
 * binding either by inflating the layout, optionally attached to a parent, or by passing an
 * existing root to bind. bind checks all six children in field order and stops at the first absent
 * one, reporting its resource name. The resulting object only holds references and carries no
 * other state.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;
import com.wynsbin.vciv.VerificationCodeInputView;

public final class ChangingLoginPasswordInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnRegister;

  /**
   * Typed as the VerificationCodeInputView from the com.wynsbin.vciv library. The layout must
   * declare that class under etCode, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VerificationCodeInputView etCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView tvCodeTimeResend;

  @NonNull
  public final TextView tvCodeTips;

  private ChangingLoginPasswordInputBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull TextView btnRegister,
      @NonNull VerificationCodeInputView etCode, @NonNull EditText etPassword,
      @NonNull TextView tvCodeTimeResend, @NonNull TextView tvCodeTips) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRegister = btnRegister;
    this.etCode = etCode;
    this.etPassword = etPassword;
    this.tvCodeTimeResend = tvCodeTimeResend;
    this.tvCodeTips = tvCodeTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangingLoginPasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangingLoginPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the root gets layout params from parent without being added
    // twice. addView then attaches it when requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.changing_login_password_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangingLoginPasswordInputBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its resource name can be reported.
    int id;
    // Six lookups run in order: btnBack, btnRegister, etCode, etPassword, tvCodeTime_resend,
    // tvCodeTips. If etPassword is missing, the first three pass, id equals R.id.etPassword at the
    // break, and the message names that entry.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.etCode;
      VerificationCodeInputView etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // The resource id tvCodeTime_resend is mapped to the field tvCodeTimeResend; renaming the id
      // in the layout means changing this line and the field.
      id = R.id.tvCodeTime_resend;
      TextView tvCodeTimeResend = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTimeResend == null) {
        break missingId;
      }

      id = R.id.tvCodeTips;
      TextView tvCodeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTips == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null. The root is cast to LinearLayout,
      // which fails for a layout with another root class.
      return new ChangingLoginPasswordInputBinding((LinearLayout) rootView, btnBack, btnRegister,
          etCode, etPassword, tvCodeTimeResend, tvCodeTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
