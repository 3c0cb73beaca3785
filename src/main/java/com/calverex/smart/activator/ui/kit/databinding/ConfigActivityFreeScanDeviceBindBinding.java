/*
 * Binds the free-scan device-bind screen, a RelativeLayout root holding one content
 * RelativeLayout, to typed fields. inflate loads the layout and calls bind, which requires that
 * one child. bind then builds the holder, or throws naming the absent id.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

public final class ConfigActivityFreeScanDeviceBindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is a child looked up by id, unlike getRoot, so the two fields reference different views.
   */
  @NonNull
  public final RelativeLayout rlThingDeviceBindContent;

  private ConfigActivityFreeScanDeviceBindBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlThingDeviceBindContent) {
    this.rootView = rootView;
    this.rlThingDeviceBindContent = rlThingDeviceBindContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigActivityFreeScanDeviceBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigActivityFreeScanDeviceBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so its root is returned; it is attached by hand
    // only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.config_activity_free_scan_device_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigActivityFreeScanDeviceBindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This single lookup is the only way bind can fail with the missing-view exception.
      id = R.id.rl_thing_device_bind_content;
      RelativeLayout rlThingDeviceBindContent = ViewBindings.findChildViewById(rootView, id);
      if (rlThingDeviceBindContent == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other class throws ClassCastException after the
      // child lookup succeeds.
      return new ConfigActivityFreeScanDeviceBindBinding((RelativeLayout) rootView,
          rlThingDeviceBindContent);
    }
    // getResourceName gives the id's package:type/name string so the failure names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
