/*
 * Binds the pager-based dialog content layout, exposing its ScrollWrapContentViewPager beside the
 * LinearLayout root. Either inflate overload reads scene_layout_dialog_content_viewpager and
 * forwards the resulting root to bind. bind performs the only lookup, by R.id.viewpager, and
 * either returns the finished holder or throws a NullPointerException that names the absent id.
 * The two-argument inflate with no parent gives a detached tree the caller must place itself.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;
import com.calverex.smart.widget.pager.ScrollWrapContentViewPager;

public final class SceneLayoutDialogContentViewpagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollWrapContentViewPager viewpager;

  private SceneLayoutDialogContentViewpagerBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollWrapContentViewPager viewpager) {
    this.rootView = rootView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneLayoutDialogContentViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneLayoutDialogContentViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so this method, not the inflater, decides about attaching;
    // with attachToParent true the root is added once below.
    View root = inflater.inflate(R.layout.scene_layout_dialog_content_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneLayoutDialogContentViewpagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewpager;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view carries this id; the assignment also checks that the view's type matches the
      // field.
      ScrollWrapContentViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reaching this line means the pager was found; the cast requires the root to be a
      // LinearLayout.
      return new SceneLayoutDialogContentViewpagerBinding((LinearLayout) rootView, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
