/*
 * Wraps the changing_login_password layout, a LinearLayout root holding an ImageButton and two
 * TextViews. The two inflate overloads share one path: the one-argument form passes a null parent
 * and no attachment, and both finish in bind. bind fetches the children in declaration order and
 * either returns a fully populated binding or throws. No binding is ever built with a null field.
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

public final class ChangingLoginPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor and never null afterwards, because bind returns a binding only
   * after every lookup has succeeded.
   */
  @NonNull
  public final ImageButton ibAccountVerification;

  @NonNull
  public final TextView tvAccountVerification;

  @NonNull
  public final TextView tvAccountVerificationContent;

  private ChangingLoginPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibAccountVerification, @NonNull TextView tvAccountVerification,
      @NonNull TextView tvAccountVerificationContent) {
    this.rootView = rootView;
    this.ibAccountVerification = ibAccountVerification;
    this.tvAccountVerification = tvAccountVerification;
    this.tvAccountVerificationContent = tvAccountVerificationContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangingLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangingLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view itself. That way the root can be
    // attached exactly once, by the addView below, and only when the caller asks. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.changing_login_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangingLoginPasswordBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its resource name can be reported.
    int id;
    // Order of checks: ib_account_verification, then tv_account_verification, then
    // tv_account_verification_content. The id variable is overwritten before each lookup, so after
    // a break it identifies the one that failed. For example, a missing tv_account_verification
    // yields a message ending in that entry name.
    missingId: {
      id = R.id.ib_account_verification;
      ImageButton ibAccountVerification = ViewBindings.findChildViewById(rootView, id);
      if (ibAccountVerification == null) {
        break missingId;
      }

      id = R.id.tv_account_verification;
      TextView tvAccountVerification = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountVerification == null) {
        break missingId;
      }

      id = R.id.tv_account_verification_content;
      TextView tvAccountVerificationContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountVerificationContent == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes the layout's root is a LinearLayout; a view with any other
      // root class throws ClassCastException.
      return new ChangingLoginPasswordBinding((LinearLayout) rootView, ibAccountVerification,
          tvAccountVerification, tvAccountVerificationContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
