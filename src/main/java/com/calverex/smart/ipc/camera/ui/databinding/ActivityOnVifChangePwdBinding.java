/*
 * Binds the activity_on_vif_change_pwd layout, whose root is a RelativeLayout, to a nested toolbar
 * binding, two InputPassLayout views, two LinearLayouts and a TextView. The inflate overloads
 * inflate the layout, add it to a parent only on request and pass the root to bind. bind checks
 * the six ids in order, wraps the toolbar in its own binding, and either returns a complete object
 * or throws naming the first missing id.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.InputPassLayout;
import com.calverex.smart.ipc.camera.ui.R;

public final class ActivityOnVifChangePwdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The included toolbar is exposed as its own binding object, not as a plain View.
   */
  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final InputPassLayout inputCurrentPassLayout;

  @NonNull
  public final InputPassLayout inputNewPassLayout;

  @NonNull
  public final LinearLayout llCurrentPass;

  @NonNull
  public final LinearLayout llNewPass;

  @NonNull
  public final TextView tvChangePass;

  /**
   * Private and called only from bind, so every field refers to a view that was actually found.
   */
  private ActivityOnVifChangePwdBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull InputPassLayout inputCurrentPassLayout, @NonNull InputPassLayout inputNewPassLayout,
      @NonNull LinearLayout llCurrentPass, @NonNull LinearLayout llNewPass,
      @NonNull TextView tvChangePass) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.inputCurrentPassLayout = inputCurrentPassLayout;
    this.inputNewPassLayout = inputNewPassLayout;
    this.llCurrentPass = llCurrentPass;
    this.llNewPass = llNewPass;
    this.tvChangePass = tvChangePass;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnVifChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnVifChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root, which bind needs; the parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_on_vif_change_pwd, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent would fail on this call, so callers asking to
      // attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that contains all six ids and is a RelativeLayout, whether or not it came
   * from inflate.
   */
  @NonNull
  public static ActivityOnVifChangePwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // The toolbar view is bound before the password views are looked up, so a toolbar problem is
      // hit before any of the later ids.
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.input_current_pass_layout;
      InputPassLayout inputCurrentPassLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputCurrentPassLayout == null) {
        break missingId;
      }

      id = R.id.input_new_pass_layout;
      InputPassLayout inputNewPassLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPassLayout == null) {
        break missingId;
      }

      id = R.id.ll_current_pass;
      LinearLayout llCurrentPass = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentPass == null) {
        break missingId;
      }

      id = R.id.ll_new_pass;
      LinearLayout llNewPass = ViewBindings.findChildViewById(rootView, id);
      if (llNewPass == null) {
        break missingId;
      }

      id = R.id.tv_change_pass;
      TextView tvChangePass = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePass == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; another root type fails this cast with a
      // ClassCastException.
      return new ActivityOnVifChangePwdBinding((RelativeLayout) rootView, binding_actionBarLayout,
          inputCurrentPassLayout, inputNewPassLayout, llCurrentPass, llNewPass, tvChangePass);
    }
    // id still holds the failed lookup, e.g. a missing new-password field yields a name ending in
    // id/input_new_pass_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
