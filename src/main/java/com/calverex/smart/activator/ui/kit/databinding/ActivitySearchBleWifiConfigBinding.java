/*
 * Binds the BLE Wi-Fi search layout, a FrameLayout root wrapping a container FrameLayout, to typed
 * fields. The inflate overloads load the resource and call bind. bind finds the container by id
 * and exposes the root both through getRoot and as itemLayout.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

public final class ActivitySearchBleWifiConfigBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutContainer;

  /**
   * This is the root view itself rather than a child, so it always equals getRoot.
   */
  @NonNull
  public final FrameLayout itemLayout;

  private ActivitySearchBleWifiConfigBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayoutContainer, @NonNull FrameLayout itemLayout) {
    this.rootView = rootView;
    this.frameLayoutContainer = frameLayoutContainer;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBleWifiConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBleWifiConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is accepted for inflation, but with attachToParent true the addView call below
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_search_ble_wifi_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBleWifiConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup by id, so frame_layout_container is the only name the missing-view
      // exception can report.
      id = R.id.frame_layout_container;
      FrameLayout frameLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutContainer == null) {
        break missingId;
      }

      // The cast comes after the container lookup; a root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout itemLayout = (FrameLayout) rootView;

      return new ActivitySearchBleWifiConfigBinding((FrameLayout) rootView,
          frameLayoutContainer, itemLayout);
    }
    // This is reached only when the container lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
