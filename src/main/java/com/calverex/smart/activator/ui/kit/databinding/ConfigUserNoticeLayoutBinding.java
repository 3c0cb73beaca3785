/*
 * Binds the config_user_notice_layout layout, whose root must be a LinearLayout, to a typed field
 * for its one notice text view. inflate builds the tree detached, adds it to parent only when
 * attachToParent is true, then calls bind. bind looks up the single text view under the root and
 * throws NullPointerException with that view's resource name if it is absent.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

public final class ConfigUserNoticeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvUserNoticeContent;

  private ConfigUserNoticeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvUserNoticeContent) {
    this.rootView = rootView;
    this.tvUserNoticeContent = tvUserNoticeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigUserNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigUserNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only lends layout parameters, and it must be non-null
    // when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.config_user_notice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigUserNoticeLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    // With one lookup, reaching the code after this block always means R.id.tv_user_notice_content
    // was not found under the root.
    missingId: {
      id = R.id.tv_user_notice_content;
      TextView tvUserNoticeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNoticeContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new ConfigUserNoticeLayoutBinding((LinearLayout) rootView, tvUserNoticeContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
