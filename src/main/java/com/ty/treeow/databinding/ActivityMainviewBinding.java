/*
 * Holds typed references to the RelativeLayout root of the activity_mainview layout and to four
 * children: the FrameLayout homeContent and the LinearLayouts homeMainpage, homeMy and
 * llIndicator. Both inflate overloads inflate that layout and hand the root to bind. bind can also
 * be called on an existing tree. bind looks up each child in a fixed order and only constructs the
 * binding when all four are found. Otherwise it throws with the name of the first id it could not
 * find, so holders of an instance can use every field without null checks.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

@SuppressWarnings("ALL")
public final class ActivityMainviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout homeContent;

  @NonNull
  public final LinearLayout homeMainpage;

  @NonNull
  public final LinearLayout homeMy;

  @NonNull
  public final LinearLayout llIndicator;

  private ActivityMainviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout homeContent, @NonNull LinearLayout homeMainpage,
      @NonNull LinearLayout homeMy, @NonNull LinearLayout llIndicator) {
    this.rootView = rootView;
    this.homeContent = homeContent;
    this.homeMainpage = homeMainpage;
    this.homeMy = homeMy;
    this.llIndicator = llIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards keeps parent's layout
    // parameters on the root. It also lets the root be attached only after inflation has
    // succeeded, and bind still runs after the root is attached.
    View root = inflater.inflate(R.layout.activity_mainview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so when a break leaves the block, id holds
    // the first child that was missing. For example, if home_content and home_mainpage resolve but
    // home_my does not, the exception names home_my and ll_indicator is never looked up.
    missingId: {
      id = R.id.home_content;
      FrameLayout homeContent = ViewBindings.findChildViewById(rootView, id);
      if (homeContent == null) {
        break missingId;
      }

      id = R.id.home_mainpage;
      LinearLayout homeMainpage = ViewBindings.findChildViewById(rootView, id);
      if (homeMainpage == null) {
        break missingId;
      }

      id = R.id.home_my;
      LinearLayout homeMy = ViewBindings.findChildViewById(rootView, id);
      if (homeMy == null) {
        break missingId;
      }

      id = R.id.ll_indicator;
      LinearLayout llIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llIndicator == null) {
        break missingId;
      }

      return new ActivityMainviewBinding((RelativeLayout) rootView, homeContent, homeMainpage,
          homeMy, llIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
