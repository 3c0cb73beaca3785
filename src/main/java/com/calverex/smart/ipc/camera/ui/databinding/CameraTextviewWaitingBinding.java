/*
 * Binds the waiting indicator layout, an image and a text view under a RelativeLayout root, and
 * exposes that root a second time as doorbellSubTitle. inflate builds the views and hands the root
 * to bind. bind finds the two children and fails with the resource name of the missing id if
 * either is absent.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraTextviewWaitingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout doorbellSubTitle;

  @NonNull
  public final ImageView waitingIv;

  @NonNull
  public final TextView waitingTv;

  private CameraTextviewWaitingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout doorbellSubTitle, @NonNull ImageView waitingIv,
      @NonNull TextView waitingTv) {
    this.rootView = rootView;
    this.doorbellSubTitle = doorbellSubTitle;
    this.waitingIv = waitingIv;
    this.waitingTv = waitingTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraTextviewWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraTextviewWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens through addView when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_textview_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraTextviewWaitingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // doorbellSubTitle is not looked up: the root itself is cast and stored. This field and
      // getRoot() are therefore the same object, and changes through either affect the whole
      // layout.
      RelativeLayout doorbellSubTitle = (RelativeLayout) rootView;

      // Only the two lookups that follow can trigger the missing-ID error. The root cast above
      // never breaks out of the block.
      id = R.id.waiting_iv;
      ImageView waitingIv = ViewBindings.findChildViewById(rootView, id);
      if (waitingIv == null) {
        break missingId;
      }

      id = R.id.waiting_tv;
      TextView waitingTv = ViewBindings.findChildViewById(rootView, id);
      if (waitingTv == null) {
        break missingId;
      }

      return new CameraTextviewWaitingBinding((RelativeLayout) rootView, doorbellSubTitle, waitingIv,
          waitingTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
