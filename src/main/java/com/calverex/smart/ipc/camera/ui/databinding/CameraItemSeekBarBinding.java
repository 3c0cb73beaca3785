/*
 * Binds camera_item_seek_bar, a RelativeLayout root that holds a TouchSeekBar and the image and
 * text views arranged around it. The two inflate overloads and bind share one path: inflation
 * produces the root, and bind resolves ten required children by ID in declaration order, stopping
 * at the first one not found. A successful bind passes every reference to the private constructor,
 * so a returned binding never holds a null view.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.seekbar.TouchSeekBar;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraItemSeekBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TouchSeekBar cameraSeekBar;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final TextView leftTv;

  @NonNull
  public final LinearLayout llSeekbar;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final TextView rightTv;

  @NonNull
  public final RelativeLayout titleRl;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvSubTitle;

  private CameraItemSeekBarBinding(@NonNull RelativeLayout rootView,
      @NonNull TouchSeekBar cameraSeekBar, @NonNull ImageView leftIv, @NonNull TextView leftTv,
      @NonNull LinearLayout llSeekbar, @NonNull ImageView rightIv, @NonNull TextView rightTv,
      @NonNull RelativeLayout titleRl, @NonNull TextView tvMax, @NonNull TextView tvMin,
      @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.cameraSeekBar = cameraSeekBar;
    this.leftIv = leftIv;
    this.leftTv = leftTv;
    this.llSeekbar = llSeekbar;
    this.rightIv = rightIv;
    this.rightTv = rightTv;
    this.titleRl = titleRl;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraItemSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent only to obtain LayoutParams. The view is added afterwards only
   * when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static CameraItemSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_item_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched under the root through ViewBindings.findChildViewById, so none of these
   * IDs may belong to the root itself. The root must be a RelativeLayout or the final cast throws.
   */
  @NonNull
  public static CameraItemSeekBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and read after the block, so a break reports the exact ID that
    // failed. For example, a layout lacking left_tv passes camera_seekBar and left_iv, breaks at
    // left_tv, and never searches ll_seekbar or any ID after it.
    missingId: {
      id = R.id.camera_seekBar;
      TouchSeekBar cameraSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraSeekBar == null) {
        break missingId;
      }

      id = R.id.left_iv;
      ImageView leftIv = ViewBindings.findChildViewById(rootView, id);
      if (leftIv == null) {
        break missingId;
      }

      id = R.id.left_tv;
      TextView leftTv = ViewBindings.findChildViewById(rootView, id);
      if (leftTv == null) {
        break missingId;
      }

      id = R.id.ll_seekbar;
      LinearLayout llSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (llSeekbar == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.right_tv;
      TextView rightTv = ViewBindings.findChildViewById(rootView, id);
      if (rightTv == null) {
        break missingId;
      }

      id = R.id.title_rl;
      RelativeLayout titleRl = ViewBindings.findChildViewById(rootView, id);
      if (titleRl == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Runs only after all ten lookups returned views, so every argument here is non-null.
      return new CameraItemSeekBarBinding((RelativeLayout) rootView, cameraSeekBar, leftIv, leftTv,
          llSeekbar, rightIv, rightTv, titleRl, tvMax, tvMin, tvSubTitle);
    }
    // Shared failure path for every break above. The resource name makes the message identify
    // which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
