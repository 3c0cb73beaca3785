/*
 * Binds the R.layout.activity_bind_phone layout's views to final fields: an ImageButton, a
 * VerificationCodeInputView from com.wynsbin.vciv, and three TextViews under a LinearLayout root.
 * The view set and lookup order match the email variant, and the ids btnBack, btnReset, etCode,
 * tvCodeTime and tvCodeTime_resend are resolved only within this root. inflate creates the tree
 * and forwards to bind. bind either returns a complete binding or throws NullPointerException
 * naming the first id it did not find.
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

public final class ActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Bound as a TextView, so any TextView subclass in the layout satisfies it.
   */
  @NonNull
  public final TextView btnReset;

  /**
   * The layout must contain this library view type under R.id.etCode for the lookup to succeed.
   */
  @NonNull
  public final VerificationCodeInputView etCode;

  @NonNull
  public final TextView tvCodeTime;

  @NonNull
  public final TextView tvCodeTimeResend;

  /**
   * Called only by bind once every lookup has returned a view.
   */
  private ActivityBindPhoneBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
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
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is detached and lacks container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's root. Attaching is a separate step, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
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

      // The field tvCodeTimeResend comes from the id tvCodeTime_resend.
      id = R.id.tvCodeTime_resend;
      TextView tvCodeTimeResend = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTimeResend == null) {
        break missingId;
      }

      // ClassCastException results if the layout root is not a LinearLayout.
      return new ActivityBindPhoneBinding((LinearLayout) rootView, btnBack, btnReset, etCode,
          tvCodeTime, tvCodeTimeResend);
    }
    // For example, a missing tvCodeTime with the earlier three present leaves id as
    // R.id.tvCodeTime, which getResourceName expands for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
