/*
 * Wraps the family_scene_viewpager layout, whose root is a ScrollViewPager. The vp field and
 * getRoot refer to that same root view, so no child lookup is needed. inflate creates the view,
 * and bind checks it for null and casts it.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.ScrollViewPager;

public final class FamilySceneViewpagerBinding implements ViewBinding {
  @NonNull
  private final ScrollViewPager rootView;

  @NonNull
  public final ScrollViewPager vp;

  private FamilySceneViewpagerBinding(@NonNull ScrollViewPager rootView,
      @NonNull ScrollViewPager vp) {
    this.rootView = rootView;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ScrollViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilySceneViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilySceneViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; otherwise the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.family_scene_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilySceneViewpagerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of another type fails this cast with a ClassCastException.
    ScrollViewPager vp = (ScrollViewPager) rootView;

    return new FamilySceneViewpagerBinding((ScrollViewPager) rootView, vp);
  }
}
