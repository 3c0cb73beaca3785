/*
 * Binds camera_layout_control_panel, a RelativeLayout root containing a ScrollViewPager, a
 * PagerSlidingTabStrip, a FrameLayout top bar and a plain View line. bind resolves these four
 * children by ID in a fixed order and fills rlNp from the root itself. If any lookup fails, it
 * throws with the name of the first missing ID.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.PagerSlidingTabStrip;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.ScrollViewPager;

public final class CameraLayoutControlPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollViewPager pager;

  @NonNull
  public final PagerSlidingTabStrip pagerSlidingTab;

  /**
   * Refers to the same object as the root, because bind assigns the cast root here rather than
   * searching for it.
   */
  @NonNull
  public final RelativeLayout rlNp;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final View vLine;

  private CameraLayoutControlPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollViewPager pager, @NonNull PagerSlidingTabStrip pagerSlidingTab,
      @NonNull RelativeLayout rlNp, @NonNull FrameLayout topBar, @NonNull View vLine) {
    this.rootView = rootView;
    this.pager = pager;
    this.pagerSlidingTab = pagerSlidingTab;
    this.rlNp = rlNp;
    this.topBar = topBar;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraLayoutControlPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraLayoutControlPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_layout_control_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraLayoutControlPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager;
      ScrollViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_sliding_tab;
      PagerSlidingTabStrip pagerSlidingTab = ViewBindings.findChildViewById(rootView, id);
      if (pagerSlidingTab == null) {
        break missingId;
      }

      // The root is cast here, between lookups. Because this step uses no ID, a wrong root type
      // fails with ClassCastException, not with the missing-view exception.
      RelativeLayout rlNp = (RelativeLayout) rootView;

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.v_line;
      // Typed as plain View, so any view class carrying this ID satisfies the lookup.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new CameraLayoutControlPanelBinding((RelativeLayout) rootView, pager, pagerSlidingTab,
          rlNp, topBar, vLine);
    }
    // Reached only by a break, with id left at the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
