/*
 * Binds the pullrefrefh_recyclerview_header layout, exposing its progress bar and its content
 * container. inflate builds the layout and hands the root to bind, which finds the progress bar by
 * ID. The content container is not looked up, because it is the root itself. A missing progress
 * bar makes bind throw a NullPointerException with that view's resource name.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class PullrefrefhRecyclerviewHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pullRefreshProgressbar;

  @NonNull
  public final LinearLayout pullRefreshRealityContent;

  private PullrefrefhRecyclerviewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pullRefreshProgressbar,
      @NonNull LinearLayout pullRefreshRealityContent) {
    this.rootView = rootView;
    this.pullRefreshProgressbar = pullRefreshProgressbar;
    this.pullRefreshRealityContent = pullRefreshRealityContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullrefrefhRecyclerviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullrefrefhRecyclerviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pullrefrefh_recyclerview_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullrefrefhRecyclerviewHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.pullRefresh_progressbar;
      ProgressBar pullRefreshProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (pullRefreshProgressbar == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the content container is taken as the
      // root cast to LinearLayout. As a result, pullRefreshRealityContent and getRoot return the
      // same object, and this step needs no null check.
      LinearLayout pullRefreshRealityContent = (LinearLayout) rootView;

      return new PullrefrefhRecyclerviewHeaderBinding((LinearLayout) rootView,
          pullRefreshProgressbar, pullRefreshRealityContent);
    }
    // Only the progress bar lookup can break out of the block, so id here always holds
    // pullRefresh_progressbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
