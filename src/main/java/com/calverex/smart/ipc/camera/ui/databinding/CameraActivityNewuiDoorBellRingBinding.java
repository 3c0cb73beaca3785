/*
 * Binds the doorbell ring screen: a toolbar, a button and a DrawableTextView under a
 * RelativeLayout root. inflate creates the layout and delegates to bind; a caller with an existing
 * root can call bind directly. bind looks up the three ids in order and wraps the toolbar view in
 * its nested binding. It throws a NullPointerException naming the first id that is not found.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.DrawableTextView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityNewuiDoorBellRingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The toolbar is exposed through its own binding class, so its inner views come from that
   * object's fields.
   */
  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final Button btnDoMatchRing;

  @NonNull
  public final DrawableTextView dtvRingNotExist;

  /**
   * The constructor is private; it is only reached from bind after all three views are found.
   */
  private CameraActivityNewuiDoorBellRingBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull Button btnDoMatchRing, @NonNull DrawableTextView dtvRingNotExist) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.btnDoMatchRing = btnDoMatchRing;
    this.dtvRingNotExist = dtvRingNotExist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityNewuiDoorBellRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params during inflation, but the root is attached only when
   * attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static CameraActivityNewuiDoorBellRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_activity_newui_door_bell_ring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityNewuiDoorBellRingBinding bind(@NonNull View rootView) {
    int id;
    // The id is assigned before each search, so a break leaves it naming the missing view. For
    // example, if the toolbar and button exist but dtv_ring_not_exist does not, the message names
    // dtv_ring_not_exist.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // The nested binding is built right after the toolbar is found and before the remaining
      // lookups run.
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.btn_do_match_ring;
      Button btnDoMatchRing = ViewBindings.findChildViewById(rootView, id);
      if (btnDoMatchRing == null) {
        break missingId;
      }

      id = R.id.dtv_ring_not_exist;
      DrawableTextView dtvRingNotExist = ViewBindings.findChildViewById(rootView, id);
      if (dtvRingNotExist == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // here.
      return new CameraActivityNewuiDoorBellRingBinding((RelativeLayout) rootView,
          binding_actionBarLayout, btnDoMatchRing, dtvRingNotExist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
