/*
 * Wraps the gesture_login layout: a LinearLayout root holding a PatternLockerView from the
 * patternlocker library and two TextViews. Inflate builds the tree and passes it to bind. Bind
 * resolves the three ids in order and either builds the object or throws, naming the first absent
 * view. The ids pattern_lock_view and tv_rompt_bar are also bound by GestureUnlockBinding from its
 * own layout.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.ty.treeow.R;

public final class GestureLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PatternLockerView patternLockView;

  @NonNull
  public final TextView tvGesturePasswordForget;

  @NonNull
  public final TextView tvRomptBar;

  /**
   * Private; only bind calls it, and only after all three lookups returned views, so every field
   * is non-null.
   */
  private GestureLoginBinding(@NonNull LinearLayout rootView,
      @NonNull PatternLockerView patternLockView, @NonNull TextView tvGesturePasswordForget,
      @NonNull TextView tvRomptBar) {
    this.rootView = rootView;
    this.patternLockView = patternLockView;
    this.tvGesturePasswordForget = tvGesturePasswordForget;
    this.tvRomptBar = tvRomptBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below so that the same root
    // reaches bind whether attached or not.
    View root = inflater.inflate(R.layout.gesture_login, parent, false);
    // A true flag with a null parent makes the addView call throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // If pattern_lock_view is missing, the lookup stops at once and the two TextViews are never
    // searched for.
    missingId: {
      id = R.id.pattern_lock_view;
      PatternLockerView patternLockView = ViewBindings.findChildViewById(rootView, id);
      if (patternLockView == null) {
        break missingId;
      }

      id = R.id.tv_gesture_password_forget;
      TextView tvGesturePasswordForget = ViewBindings.findChildViewById(rootView, id);
      if (tvGesturePasswordForget == null) {
        break missingId;
      }

      id = R.id.tv_rompt_bar;
      TextView tvRomptBar = ViewBindings.findChildViewById(rootView, id);
      if (tvRomptBar == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, so a root of another type throws a ClassCastException
      // here.
      return new GestureLoginBinding((LinearLayout) rootView, patternLockView,
          tvGesturePasswordForget, tvRomptBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
