/*
 * Binds the privacy_policy layout: inflate produces the root view, and bind resolves the back
 * button and two text views under it. A binding is returned only when all three are present. A
 * missing child stops the search at the first gap and raises a NullPointerException naming that
 * id.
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

public final class PrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton systemSettingBack;

  @NonNull
  public final TextView tvprivacyPolicy;

  @NonNull
  public final TextView tvuserAgreement;

  private PrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton systemSettingBack, @NonNull TextView tvprivacyPolicy,
      @NonNull TextView tvuserAgreement) {
    this.rootView = rootView;
    this.systemSettingBack = systemSettingBack;
    this.tvprivacyPolicy = tvprivacyPolicy;
    this.tvuserAgreement = tvuserAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.privacy_policy, parent, false);
    // attachToParent true needs a non-null parent; inflation above used attach false, so the view
    // is added exactly once here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    // Checks run back button, privacy text, then agreement text; if the first two are both absent,
    // only system_setting_back is reported.
    missingId: {
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, R.id.system_setting_back);
      if (systemSettingBack == null) {
        id = R.id.system_setting_back;
        break missingId;
      }

      TextView tvprivacyPolicy = ViewBindings.findChildViewById(rootView, R.id.tvprivacy_policy);
      if (tvprivacyPolicy == null) {
        id = R.id.tvprivacy_policy;
        break missingId;
      }

      TextView tvuserAgreement = ViewBindings.findChildViewById(rootView, R.id.tvuser_agreement);
      if (tvuserAgreement == null) {
        id = R.id.tvuser_agreement;
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PrivacyPolicyBinding((LinearLayout) rootView, systemSettingBack, tvprivacyPolicy,
          tvuserAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
