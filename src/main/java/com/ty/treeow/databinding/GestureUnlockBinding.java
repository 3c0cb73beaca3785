/*
 * Wraps the gesture_unlock layout: a LinearLayout root with a PatternLockerView, an ImageButton
 * and a TextView. Inflate builds the tree, attaches it if asked, and passes the root to bind. Bind
 * resolves the three ids in a fixed order and either builds the object or throws, naming the first
 * absent one. pattern_lock_view and tv_rompt_bar share their ids with GestureLoginBinding, while
 * system_setting_back appears only here.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.ty.treeow.R;

public final class GestureUnlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PatternLockerView patternLockView;

  @NonNull
  public final ImageButton systemSettingBack;

  @NonNull
  public final TextView tvRomptBar;

  /**
   * Private; bind creates instances only after every lookup succeeds, which keeps all three fields
   * non-null.
   */
  private GestureUnlockBinding(@NonNull LinearLayout rootView,
      @NonNull PatternLockerView patternLockView, @NonNull ImageButton systemSettingBack,
      @NonNull TextView tvRomptBar) {
    this.rootView = rootView;
    this.patternLockView = patternLockView;
    this.systemSettingBack = systemSettingBack;
    this.tvRomptBar = tvRomptBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means layout params declared on the root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then adding by hand, lets the parent shape the layout params
    // while bind always receives the detached-or-attached root itself.
    View root = inflater.inflate(R.layout.gesture_unlock, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or a NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureUnlockBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // The first null result ends the block; for example, a missing system_setting_back is reported
    // even if tv_rompt_bar is also missing.
    missingId: {
      id = R.id.pattern_lock_view;
      PatternLockerView patternLockView = ViewBindings.findChildViewById(rootView, id);
      if (patternLockView == null) {
        break missingId;
      }

      id = R.id.system_setting_back;
      // The ImageButton type is enforced by this assignment, so a different view type under this
      // id throws a ClassCastException.
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      id = R.id.tv_rompt_bar;
      TextView tvRomptBar = ViewBindings.findChildViewById(rootView, id);
      if (tvRomptBar == null) {
        break missingId;
      }

      return new GestureUnlockBinding((LinearLayout) rootView, patternLockView, systemSettingBack,
          tvRomptBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
