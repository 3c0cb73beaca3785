/*
 * Checks the user_activity_register layout for its six named views, one of them a
 * VerificationCodeInputView, and holds them together with the LinearLayout root. inflate builds
 * the tree, and bind either returns the binding or throws naming the first view it could not find.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

@SuppressWarnings("ALL")
public final class UserActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnRegister;

  /**
   * Typed as the library's VerificationCodeInputView, so the lookup in bind assigns the found view
   * to that class.
   */
  @NonNull
  public final VerificationCodeInputView etCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView tvCodeTimeResend;

  @NonNull
  public final TextView tvCodeTips;

  private UserActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack, @NonNull Button btnRegister, @NonNull VerificationCodeInputView etCode, @NonNull EditText etPassword, @NonNull TextView tvCodeTimeResend, @NonNull TextView tvCodeTips) {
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
  public static UserActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout parameters; parent must be
    // non-null if attachToParent is true, because it is then used directly.
    View root = inflater.inflate(R.layout.user_activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so leaving the block by break reports the
    // first missing view in the order btnBack, btnRegister, etCode, etPassword, tvCodeTime_resend,
    // tvCodeTips.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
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

      // The ID tvCodeTime_resend maps to the field tvCodeTimeResend.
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

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new UserActivityRegisterBinding((LinearLayout) rootView, btnBack, btnRegister, etCode, etPassword, tvCodeTimeResend, tvCodeTips);
    }
    // For example, a layout without etCode stops at the third lookup, so id is R.id.etCode and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
