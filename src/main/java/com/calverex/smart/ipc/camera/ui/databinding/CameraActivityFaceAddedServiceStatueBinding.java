/*
 * Binds the views of layout camera_activity_face_added_service_statue to typed, non-null fields of
 * one immutable holder. Both inflate methods end in bind, and bind can also be called directly on
 * a root that is already inflated. bind looks up eight child views by resource ID in a fixed order
 * and builds the holder only if each one is found; otherwise it throws a NullPointerException
 * naming the first missing ID. The root must be a LinearLayout, since bind casts it to that type.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityFaceAddedServiceStatueBinding implements ViewBinding {
  /**
   * Top view of the layout, exposed through getRoot with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View: bind checks only that it exists, not that it has a narrower type.
   */
  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final TextView serviceBuy;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final RelativeLayout serviceNameRl;

  @NonNull
  public final TextView serviceStatue;

  @NonNull
  public final RelativeLayout serviceStatueRl;

  @NonNull
  public final TextView serviceValid;

  @NonNull
  public final RelativeLayout serviceValidRl;

  /**
   * Private, so a holder exists only after bind has found every view.
   */
  private CameraActivityFaceAddedServiceStatueBinding(@NonNull LinearLayout rootView,
      @NonNull View actionBarLayout, @NonNull TextView serviceBuy, @NonNull TextView serviceName,
      @NonNull RelativeLayout serviceNameRl, @NonNull TextView serviceStatue,
      @NonNull RelativeLayout serviceStatueRl, @NonNull TextView serviceValid,
      @NonNull RelativeLayout serviceValidRl) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.serviceBuy = serviceBuy;
    this.serviceName = serviceName;
    this.serviceNameRl = serviceNameRl;
    this.serviceStatue = serviceStatue;
    this.serviceStatueRl = serviceStatueRl;
    this.serviceValid = serviceValid;
    this.serviceValidRl = serviceValidRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityFaceAddedServiceStatueBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not apply the layout parameters declared on the root
    // element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityFaceAddedServiceStatueBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself rather than
    // the parent; attaching, when asked for, happens by hand below.
    View root = inflater.inflate(R.layout.camera_activity_face_added_service_statue, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityFaceAddedServiceStatueBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the ID that returned null;
      // with service_name and service_valid both absent, the message names service_name.
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.service_buy;
      TextView serviceBuy = ViewBindings.findChildViewById(rootView, id);
      if (serviceBuy == null) {
        break missingId;
      }

      id = R.id.service_name;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.service_name_rl;
      RelativeLayout serviceNameRl = ViewBindings.findChildViewById(rootView, id);
      if (serviceNameRl == null) {
        break missingId;
      }

      id = R.id.service_statue;
      TextView serviceStatue = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatue == null) {
        break missingId;
      }

      id = R.id.service_statue_rl;
      RelativeLayout serviceStatueRl = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatueRl == null) {
        break missingId;
      }

      id = R.id.service_valid;
      TextView serviceValid = ViewBindings.findChildViewById(rootView, id);
      if (serviceValid == null) {
        break missingId;
      }

      id = R.id.service_valid_rl;
      RelativeLayout serviceValidRl = ViewBindings.findChildViewById(rootView, id);
      if (serviceValidRl == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a LinearLayout.
      return new CameraActivityFaceAddedServiceStatueBinding((LinearLayout) rootView, actionBarLayout,
          serviceBuy, serviceName, serviceNameRl, serviceStatue, serviceStatueRl, serviceValid,
          serviceValidRl);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
