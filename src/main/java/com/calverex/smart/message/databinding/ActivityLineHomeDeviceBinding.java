/*
 * Binds the activity_line_home_device layout to typed fields: an action bar view, a PagerTab and a
 * ScrollViewPager under a ConstraintLayout root. Both inflate overloads end in bind, which
 * resolves the three children by id in that order. If one is missing, bind throws with that id's
 * resource name. On success the private constructor stores the views, and getRoot exposes the
 * root.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.ScrollViewPager;
import com.calverex.smart.uispecs.component.tab.PagerTab;

public final class ActivityLineHomeDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final PagerTab pagerSlidingTab;

  @NonNull
  public final ScrollViewPager vpLineDeviceViewpager;

  private ActivityLineHomeDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBarLayout, @NonNull PagerTab pagerSlidingTab,
      @NonNull ScrollViewPager vpLineDeviceViewpager) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.pagerSlidingTab = pagerSlidingTab;
    this.vpLineDeviceViewpager = vpLineDeviceViewpager;
  }

  /**
   * Returns the root cast in bind; the three public fields are views found beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLineHomeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLineHomeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root, which bind needs; the parent only
    // supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_line_home_device, parent, false);
    // true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLineHomeDeviceBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding the id that was not found.
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      // findChildViewById searches below rootView, so the root's own id is never matched. A found
      // view of the wrong class fails the implicit cast on assignment.
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.pager_sliding_tab;
      PagerTab pagerSlidingTab = ViewBindings.findChildViewById(rootView, id);
      if (pagerSlidingTab == null) {
        break missingId;
      }

      id = R.id.vp_line_device_viewpager;
      ScrollViewPager vpLineDeviceViewpager = ViewBindings.findChildViewById(rootView, id);
      if (vpLineDeviceViewpager == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after all lookups, so a wrong root type shows
      // up as ClassCastException only once every child was found.
      return new ActivityLineHomeDeviceBinding((ConstraintLayout) rootView, actionBarLayout,
          pagerSlidingTab, vpLineDeviceViewpager);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
