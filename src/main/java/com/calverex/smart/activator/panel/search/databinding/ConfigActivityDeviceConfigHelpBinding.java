/*
 * Binds the config_activity_device_config_help layout: a back icon, a toolbar title and a
 * RecyclerView under a LinearLayout root. bind finds the three children by id and throws
 * NullPointerException naming the first one missing. The public rootView field is the root itself,
 * taken by cast rather than searched.
 */
package com.calverex.smart.activator.panel.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.panel.search.R;

public final class ConfigActivityDeviceConfigHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * bind passes the cast root both as rootLayout and as rootView, so the two fields hold the same
   * LinearLayout.
   */
  private ConfigActivityDeviceConfigHelpBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView ivBack, @NonNull LinearLayout rootView, @NonNull RecyclerView rv,
      @NonNull TextView toolbarTitle) {
    this.rootLayout = rootLayout;
    this.ivBack = ivBack;
    this.rootView = rootView;
    this.rv = rv;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ConfigActivityDeviceConfigHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigActivityDeviceConfigHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here, so the inflated root, not the parent, goes to bind. A parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.config_activity_device_config_help, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigActivityDeviceConfigHelpBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id names the missing view.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Taken by cast, so id keeps the last looked-up value. A root that is not a LinearLayout
      // throws ClassCastException.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ConfigActivityDeviceConfigHelpBinding((LinearLayout) rootView, ivBack, rootView_,
          rv, toolbarTitle);
    }
    // Names the child that was looked up last, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
