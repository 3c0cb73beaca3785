/*
 * Gives typed access to the code_activity_reset_password layout, which holds a
 * VerificationCodeInputView from the com.wynsbin.vciv library alongside standard Android widgets.
 * inflate builds the layout and delegates to bind, which resolves six ids in order. bind
 * constructs the binding only if every one of them is present. A missing id throws
 * NullPointerException naming it, so callers never receive a partly filled binding.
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

public final class CodeActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnReset;

  /**
   * Typed as the library's code input view, so the layout element with id etCode must be that view
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VerificationCodeInputView etCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView tvCodeTime;

  @NonNull
  public final TextView tvCodeTimeResend;

  private CodeActivityResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull TextView btnReset,
      @NonNull VerificationCodeInputView etCode, @NonNull EditText etPassword,
      @NonNull TextView tvCodeTime, @NonNull TextView tvCodeTimeResend) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnReset = btnReset;
    this.etCode = etCode;
    this.etPassword = etPassword;
    this.tvCodeTime = tvCodeTime;
    this.tvCodeTimeResend = tvCodeTimeResend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view tree; use the three-argument overload to get layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root itself; the flag is applied by hand
    // below.
    View root = inflater.inflate(R.layout.code_activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeActivityResetPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnReset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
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

      id = R.id.tvCodeTime;
      TextView tvCodeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTime == null) {
        break missingId;
      }

      // The layout id tvCodeTime_resend mixes camel case and an underscore, and maps to the field
      // tvCodeTimeResend.
      id = R.id.tvCodeTime_resend;
      TextView tvCodeTimeResend = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTimeResend == null) {
        break missingId;
      }

      return new CodeActivityResetPasswordBinding((LinearLayout) rootView, btnBack, btnReset,
          etCode, etPassword, tvCodeTime, tvCodeTimeResend);
    }
    // Reached only through a break, with id holding the failing lookup. For example, if etPassword
    // is absent, btnBack, btnReset and etCode were already found and the message names etPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
