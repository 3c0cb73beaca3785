/*
 * Binds the preview control strip, a LinearLayout holding six ImageView controls and a progress
 * bar, and exposes each of them as a typed final field. Both inflate overloads create the layout
 * without attaching it through the inflater, optionally add it to a parent, and then pass it to
 * bind. bind resolves the seven children in a fixed order and throws with the resource name of the
 * first one absent. A successful bind therefore guarantees that every field is non-null.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiPreviewTablayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cameraIvFullscreen;

  @NonNull
  public final ImageView cameraIvMute;

  @NonNull
  public final ImageView cameraIvRecord;

  @NonNull
  public final ImageView cameraIvSetting;

  @NonNull
  public final ImageView cameraIvSnapshot;

  @NonNull
  public final ImageView cameraIvSpeaker;

  /**
   * The only field that is not an ImageView. A layout whose camera_progressBar view is some other
   * type fails with ClassCastException during bind.
   */
  @NonNull
  public final ProgressBar cameraProgressBar;

  private CameraNewuiPreviewTablayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cameraIvFullscreen, @NonNull ImageView cameraIvMute,
      @NonNull ImageView cameraIvRecord, @NonNull ImageView cameraIvSetting,
      @NonNull ImageView cameraIvSnapshot, @NonNull ImageView cameraIvSpeaker,
      @NonNull ProgressBar cameraProgressBar) {
    this.rootView = rootView;
    this.cameraIvFullscreen = cameraIvFullscreen;
    this.cameraIvMute = cameraIvMute;
    this.cameraIvRecord = cameraIvRecord;
    this.cameraIvSetting = cameraIvSetting;
    this.cameraIvSnapshot = cameraIvSnapshot;
    this.cameraIvSpeaker = cameraIvSpeaker;
    this.cameraProgressBar = cameraProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiPreviewTablayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiPreviewTablayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own LinearLayout, because inflating with
    // attachment would return parent instead. parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.camera_newui_preview_tablayout, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiPreviewTablayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // The seven lookups run top to bottom. If camera_iv_mute and camera_iv_speaker are both
    // absent, the break happens at camera_iv_mute, so that is the name reported.
    missingId: {
      id = R.id.camera_iv_fullscreen;
      ImageView cameraIvFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (cameraIvFullscreen == null) {
        break missingId;
      }

      id = R.id.camera_iv_mute;
      ImageView cameraIvMute = ViewBindings.findChildViewById(rootView, id);
      if (cameraIvMute == null) {
        break missingId;
      }

      id = R.id.camera_iv_record;
      ImageView cameraIvRecord = ViewBindings.findChildViewById(rootView, id);
      if (cameraIvRecord == null) {
        break missingId;
      }

      id = R.id.camera_iv_setting;
      ImageView cameraIvSetting = ViewBindings.findChildViewById(rootView, id);
      if (cameraIvSetting == null) {
        break missingId;
      }

      id = R.id.camera_iv_snapshot;
      ImageView cameraIvSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (cameraIvSnapshot == null) {
        break missingId;
      }

      id = R.id.camera_iv_speaker;
      ImageView cameraIvSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (cameraIvSpeaker == null) {
        break missingId;
      }

      id = R.id.camera_progressBar;
      ProgressBar cameraProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraProgressBar == null) {
        break missingId;
      }

      // Every child has been found by this point. The cast still throws ClassCastException if the
      // view given to bind is not a LinearLayout.
      return new CameraNewuiPreviewTablayoutBinding((LinearLayout) rootView, cameraIvFullscreen,
          cameraIvMute, cameraIvRecord, cameraIvSetting, cameraIvSnapshot, cameraIvSpeaker,
          cameraProgressBar);
    }
    // Converts the numeric ID held at the break into its resource name so the error names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
