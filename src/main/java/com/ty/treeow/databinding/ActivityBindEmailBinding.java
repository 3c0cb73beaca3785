/*
 * Binds the R.layout.activity_bind_email layout, a LinearLayout root with an ImageButton, a
 * VerificationCodeInputView from the com.wynsbin.vciv library, and three TextViews, to final typed
 * fields. Callers obtain an instance through inflate, which inflates the layout and calls bind, or
 * by handing an existing root to bind. bind checks the five ids one after another and throws
 * NullPointerException with the resource name of the first missing view. No binding is ever built
 * with a null field.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;
import com.wynsbin.vciv.VerificationCodeInputView;

public final class ActivityBindEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Declared as a TextView, so the layout may use any TextView subclass for this id.
   */
  @NonNull
  public final TextView btnReset;

  /**
   * Its type comes from the external library, so the layout must declare that exact view class, or
   * a subclass, under R.id.etCode.
   */
  @NonNull
  public final VerificationCodeInputView etCode;

  @NonNull
  public final TextView tvCodeTime;

  @NonNull
  public final TextView tvCodeTimeResend;

  /**
   * Reachable only through bind, after every lookup has succeeded.
   */
  private ActivityBindEmailBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull TextView btnReset, @NonNull VerificationCodeInputView etCode,
      @NonNull TextView tvCodeTime, @NonNull TextView tvCodeTimeResend) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnReset = btnReset;
    this.etCode = etCode;
    this.tvCodeTime = tvCodeTime;
    this.tvCodeTimeResend = tvCodeTimeResend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that root is the layout's top view. Attaching happens
    // afterwards, only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bind_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindEmailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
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

      id = R.id.tvCodeTime;
      TextView tvCodeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTime == null) {
        break missingId;
      }

      // The id is tvCodeTime_resend, while the field is tvCodeTimeResend. Search resources by the
      // id spelling.
      id = R.id.tvCodeTime_resend;
      TextView tvCodeTimeResend = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTimeResend == null) {
        break missingId;
      }

      // Casting to LinearLayout fails if the layout's root element is a different type.
      return new ActivityBindEmailBinding((LinearLayout) rootView, btnBack, btnReset, etCode,
          tvCodeTime, tvCodeTimeResend);
    }
    // For example, if all lookups succeed except etCode, id is R.id.etCode and the exception
    // message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
