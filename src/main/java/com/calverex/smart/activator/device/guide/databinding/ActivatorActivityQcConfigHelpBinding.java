/*
 * Binds the config help layout: a RelativeLayout root with an action bar view and help title and
 * content text views. Both inflate overloads delegate to bind, which looks up the three views by
 * id and throws NullPointerException naming the first one it cannot find.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;

public final class ActivatorActivityQcConfigHelpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so callers need a cast to use anything layout-specific on it.
   */
  @NonNull
  public final View llActionBarLayout;

  @NonNull
  public final TextView tvHelpContent;

  @NonNull
  public final TextView tvHelpTitle;

  private ActivatorActivityQcConfigHelpBinding(@NonNull RelativeLayout rootView,
      @NonNull View llActionBarLayout, @NonNull TextView tvHelpContent,
      @NonNull TextView tvHelpTitle) {
    this.rootView = rootView;
    this.llActionBarLayout = llActionBarLayout;
    this.tvHelpContent = tvHelpContent;
    this.tvHelpTitle = tvHelpTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorActivityQcConfigHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorActivityQcConfigHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand only when asked, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activator_activity_qc_config_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorActivityQcConfigHelpBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups fixes which id is reported when more than one view is absent.
    missingId: {
      id = R.id.ll_action_bar_layout;
      View llActionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (llActionBarLayout == null) {
        break missingId;
      }

      id = R.id.tv_help_content;
      TextView tvHelpContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpContent == null) {
        break missingId;
      }

      id = R.id.tv_help_title;
      TextView tvHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTitle == null) {
        break missingId;
      }

      // All three lookups passed; the root must be a RelativeLayout or the cast throws
      // ClassCastException.
      return new ActivatorActivityQcConfigHelpBinding((RelativeLayout) rootView, llActionBarLayout,
          tvHelpContent, tvHelpTitle);
    }
    // id still holds the failed lookup, which gives the resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
