/*
 * Binds a layout with a FrameLayout root and seven required child views, exposing each as a public
 * final field. Both inflate overloads inflate the layout and pass the tree to bind, which finds
 * every view before calling the private constructor, so a returned binding never holds a null
 * field. A missing view ends in a NullPointerException naming the first absent id; a root of the
 * wrong type ends in a ClassCastException.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;

public final class ActivatorFragmentDeviceWifiListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView leftActionIcon;

  @NonNull
  public final ImageView rightActionIcon;

  @NonNull
  public final RecyclerView rvWifiList;

  @NonNull
  public final TextView tvBleConnect;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way in is bind, which supplies arguments it has already checked.
   */
  private ActivatorFragmentDeviceWifiListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView leftActionIcon,
      @NonNull ImageView rightActionIcon, @NonNull RecyclerView rvWifiList,
      @NonNull TextView tvBleConnect, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.leftActionIcon = leftActionIcon;
    this.rightActionIcon = rightActionIcon;
    this.rvWifiList = rvWifiList;
    this.tvBleConnect = tvBleConnect;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentDeviceWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentDeviceWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params; a true attachToParent then
    // adds the view by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activator_fragment_device_wifi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentDeviceWifiListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in the order written, so with both container and tvTitle missing the message
    // names container; a root that is not a ViewGroup fails at the first lookup.
    missingId: {
      id = R.id.container;
      // Each result is cast to the declared type on assignment, so a view with this id but another
      // class throws ClassCastException instead of taking the break.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.leftActionIcon;
      ImageView leftActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftActionIcon == null) {
        break missingId;
      }

      id = R.id.rightActionIcon;
      ImageView rightActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightActionIcon == null) {
        break missingId;
      }

      id = R.id.rvWifiList;
      RecyclerView rvWifiList = ViewBindings.findChildViewById(rootView, id);
      if (rvWifiList == null) {
        break missingId;
      }

      id = R.id.tvBleConnect;
      TextView tvBleConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvBleConnect == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes only after all lookups pass; a ViewGroup root that is not a
      // FrameLayout throws ClassCastException here.
      return new ActivatorFragmentDeviceWifiListBinding((FrameLayout) rootView, container,
          leftActionIcon, rightActionIcon, rvWifiList, tvBleConnect, tvSubtitle, tvTitle);
    }
    // Reached only by a break, with id holding the failed lookup; getResourceName turns that
    // integer into the resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
