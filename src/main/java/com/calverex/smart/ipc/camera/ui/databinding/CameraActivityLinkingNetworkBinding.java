/*
 * Binds camera_activity_linking_network, a ConstraintLayout root holding a ProgressBar, a TextView
 * and a nested CameraWifiToolbarTopViewBinding. bind finds the three children in order, wraps
 * toolbar_layout through that nested binding's bind, and throws a NullPointerException naming the
 * first absent ID.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityLinkingNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbLinking;

  @NonNull
  public final TextView textView2;

  /**
   * Stores the nested binding built from the toolbar_layout view, not the view itself.
   */
  @NonNull
  public final CameraWifiToolbarTopViewBinding toolbarLayout;

  private CameraActivityLinkingNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pbLinking, @NonNull TextView textView2,
      @NonNull CameraWifiToolbarTopViewBinding toolbarLayout) {
    this.rootView = rootView;
    this.pbLinking = pbLinking;
    this.textView2 = textView2;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityLinkingNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the root element produce no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityLinkingNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's top view; attaching to parent, which
    // must then be non-null, is done by hand.
    View root = inflater.inflate(R.layout.camera_activity_linking_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityLinkingNetworkBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      id = R.id.pb_linking;
      ProgressBar pbLinking = ViewBindings.findChildViewById(rootView, id);
      if (pbLinking == null) {
        break missingId;
      }

      // With pb_linking present and textView2 absent, the break leaves id at R.id.textView2, and
      // the message names that entry.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Built only after toolbar_layout is found; since that is the last lookup, the nested bind
      // runs after pb_linking and textView2 have passed.
      CameraWifiToolbarTopViewBinding binding_toolbarLayout = CameraWifiToolbarTopViewBinding.bind(toolbarLayout);

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new CameraActivityLinkingNetworkBinding((ConstraintLayout) rootView, pbLinking,
          textView2, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
