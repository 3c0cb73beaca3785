/*
 * Maps the face detail layout, whose root is a LinearLayout, to eight typed view fields. A caller
 * inflates the layout through inflate or passes an existing root to bind. bind checks the ids in
 * declaration order. If one is missing, it throws a NullPointerException naming that id's
 * resource, so no partly filled binding is ever returned. getRoot hands back the LinearLayout so
 * the caller can install it as the screen's content.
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
import com.calverex.smart.ipc.recognition.widget.AdaptiveDecryptImageView;

/**
 * Every field is final and non-null once construction finishes, because the constructor is only
 * reached after all lookups succeed.
 */
public final class CameraActivityNewFaceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the list and doorbell bindings, this class exposes the action bar as a bare View with
   * no nested binding.
   */
  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final AdaptiveDecryptImageView divFace;

  @NonNull
  public final RelativeLayout serviceNameRl;

  @NonNull
  public final RelativeLayout serviceStatueRl;

  @NonNull
  public final RelativeLayout serviceValidRl;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvFaceName;

  @NonNull
  public final TextView tvTime;

  private CameraActivityNewFaceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull View actionBarLayout, @NonNull AdaptiveDecryptImageView divFace,
      @NonNull RelativeLayout serviceNameRl, @NonNull RelativeLayout serviceStatueRl,
      @NonNull RelativeLayout serviceValidRl, @NonNull TextView tvDeviceName,
      @NonNull TextView tvFaceName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.divFace = divFace;
    this.serviceNameRl = serviceNameRl;
    this.serviceStatueRl = serviceStatueRl;
    this.serviceValidRl = serviceValidRl;
    this.tvDeviceName = tvDeviceName;
    this.tvFaceName = tvFaceName;
    this.tvTime = tvTime;
  }

  /**
   * getRoot returns the root already typed as LinearLayout, so callers need no cast to use
   * layout-specific methods.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityNewFaceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so that the inflater returns the layout root itself, not the
   * parent. Attaching is then done by hand when attachToParent is true, which needs a non-null
   * parent.
   */
  @NonNull
  public static CameraActivityNewFaceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_activity_new_face_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityNewFaceDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with a single
    // break. Because id is assigned before each search, a missing service_valid_rl, for example,
    // leaves id equal to R.id.service_valid_rl. The three text lookups after it then never run.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.div_face;
      AdaptiveDecryptImageView divFace = ViewBindings.findChildViewById(rootView, id);
      if (divFace == null) {
        break missingId;
      }

      id = R.id.service_name_rl;
      RelativeLayout serviceNameRl = ViewBindings.findChildViewById(rootView, id);
      if (serviceNameRl == null) {
        break missingId;
      }

      id = R.id.service_statue_rl;
      RelativeLayout serviceStatueRl = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatueRl == null) {
        break missingId;
      }

      id = R.id.service_valid_rl;
      RelativeLayout serviceValidRl = ViewBindings.findChildViewById(rootView, id);
      if (serviceValidRl == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_face_name;
      TextView tvFaceName = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout's root type; a different root throws
      // ClassCastException here.
      return new CameraActivityNewFaceDetailBinding((LinearLayout) rootView, actionBarLayout,
          divFace, serviceNameRl, serviceStatueRl, serviceValidRl, tvDeviceName, tvFaceName, tvTime);
    }
    // The numeric id is turned into its resource name so the message shows which layout entry is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
