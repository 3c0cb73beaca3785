/*
 * Binds the config_activity_sub_device_config_search layout to typed final fields. It holds the
 * same views and ids as ActivityDeviceLightningConfigBinding, read from a different layout
 * resource. inflate inflates the layout detached and hands its root to bind. bind requires seven
 * children found by id, in order. The RelativeLayout root fills both the private root field and
 * rlTopContainer. A missing child throws NullPointerException naming its resource.
 */
package com.calverex.smart.activator.panel.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.panel.search.R;
import com.calverex.smart.activator.ui.kit.viewutil.RippleView;

public final class ConfigActivitySubDeviceConfigSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnComplete;

  @NonNull
  public final View llActionBarLayout;

  @NonNull
  public final RippleView mRippleView;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlRectContainer;

  @NonNull
  public final RelativeLayout rlTopContainer;

  @NonNull
  public final TextView tvConfigFreeTip;

  @NonNull
  public final TextView tvConfigSeeHelp;

  /**
   * Private, so instances come only from bind once every child has been found.
   */
  private ConfigActivitySubDeviceConfigSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnComplete, @NonNull View llActionBarLayout,
      @NonNull RippleView mRippleView, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout rlRectContainer, @NonNull RelativeLayout rlTopContainer,
      @NonNull TextView tvConfigFreeTip, @NonNull TextView tvConfigSeeHelp) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.llActionBarLayout = llActionBarLayout;
    this.mRippleView = mRippleView;
    this.rlContainer = rlContainer;
    this.rlRectContainer = rlRectContainer;
    this.rlTopContainer = rlTopContainer;
    this.tvConfigFreeTip = tvConfigFreeTip;
    this.tvConfigSeeHelp = tvConfigSeeHelp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigActivitySubDeviceConfigSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigActivitySubDeviceConfigSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call never attaches, so root is the layout root even when a parent is given. The
    // parent, if present, only shapes its layout params.
    View root = inflater.inflate(R.layout.config_activity_sub_device_config_search, parent, false);
    // A true flag with a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigActivitySubDeviceConfigSearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id names the missing view.
    int id;
    // Any failed lookup breaks out to the throw below. A successful bind returns from inside the
    // block.
    missingId: {
      id = R.id.btnComplete;
      Button btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.ll_action_bar_layout;
      View llActionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (llActionBarLayout == null) {
        break missingId;
      }

      id = R.id.mRippleView;
      RippleView mRippleView = ViewBindings.findChildViewById(rootView, id);
      if (mRippleView == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rlRectContainer;
      RelativeLayout rlRectContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlRectContainer == null) {
        break missingId;
      }

      // rlTopContainer is the root itself, so it needs no lookup and does not change id. The cast
      // throws ClassCastException if the root is another type.
      RelativeLayout rlTopContainer = (RelativeLayout) rootView;

      id = R.id.tvConfigFreeTip;
      TextView tvConfigFreeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigFreeTip == null) {
        break missingId;
      }

      id = R.id.tvConfigSeeHelp;
      TextView tvConfigSeeHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigSeeHelp == null) {
        break missingId;
      }

      // Seven lookups plus the root cast supply all eight view fields.
      return new ConfigActivitySubDeviceConfigSearchBinding((RelativeLayout) rootView, btnComplete,
          llActionBarLayout, mRippleView, rlContainer, rlRectContainer, rlTopContainer,
          tvConfigFreeTip, tvConfigSeeHelp);
    }
    // The message carries the full resource name of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
