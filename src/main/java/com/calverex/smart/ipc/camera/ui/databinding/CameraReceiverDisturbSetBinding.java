/*
 * Binds the camera_receiver_disturb_set layout, a LinearLayout root holding a toolbar include, a
 * title and subtitle, an add row, a switch row with its SwitchButton, a RecyclerView and an add
 * label. inflate builds the tree from the layout resource and always routes it through bind. bind
 * resolves the toolbar include first and wraps it in its own binding, then finds the other seven
 * views by ID. Only when all eight succeed is the object created, so every public field is
 * non-null for the life of the instance.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class CameraReceiverDisturbSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the nested toolbar binding; the raw View found under R.id.action_bar_layout is not
   * kept as a field of this class.
   */
  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final TextView menuListSubTitle;

  @NonNull
  public final TextView menuListTitle;

  @NonNull
  public final RelativeLayout rlAdd;

  @NonNull
  public final RelativeLayout rlReceiverDisturbSwitch;

  /**
   * Only the RecyclerView reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvDisturbList;

  @NonNull
  public final SwitchButton sbSwitch;

  @NonNull
  public final TextView tvAddNoDisturb;

  private CameraReceiverDisturbSetBinding(@NonNull LinearLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull TextView menuListSubTitle, @NonNull TextView menuListTitle,
      @NonNull RelativeLayout rlAdd, @NonNull RelativeLayout rlReceiverDisturbSwitch,
      @NonNull RecyclerView rvDisturbList, @NonNull SwitchButton sbSwitch,
      @NonNull TextView tvAddNoDisturb) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.menuListSubTitle = menuListSubTitle;
    this.menuListTitle = menuListTitle;
    this.rlAdd = rlAdd;
    this.rlReceiverDisturbSwitch = rlReceiverDisturbSwitch;
    this.rvDisturbList = rvDisturbList;
    this.sbSwitch = sbSwitch;
    this.tvAddNoDisturb = tvAddNoDisturb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraReceiverDisturbSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root stays detached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraReceiverDisturbSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the optional addView does, so attachToParent
    // true with a null parent throws a NullPointerException at that call.
    View root = inflater.inflate(R.layout.camera_receiver_disturb_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraReceiverDisturbSetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which reports its ID.
    int id;
    // id always names the view currently being looked up, so breaking out leaves the failing ID in
    // it; the error below is the only path out of this method that does not return a binding.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so if rv_disturb_list is
      // missing, for instance, that binding is built and then dropped when the exception is
      // thrown.
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.menu_list_sub_title;
      TextView menuListSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuListSubTitle == null) {
        break missingId;
      }

      id = R.id.menu_list_title;
      TextView menuListTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuListTitle == null) {
        break missingId;
      }

      id = R.id.rl_add;
      RelativeLayout rlAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlAdd == null) {
        break missingId;
      }

      id = R.id.rl_receiver_disturb_switch;
      RelativeLayout rlReceiverDisturbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlReceiverDisturbSwitch == null) {
        break missingId;
      }

      id = R.id.rv_disturb_list;
      RecyclerView rvDisturbList = ViewBindings.findChildViewById(rootView, id);
      if (rvDisturbList == null) {
        break missingId;
      }

      id = R.id.sb_switch;
      SwitchButton sbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sbSwitch == null) {
        break missingId;
      }

      id = R.id.tv_add_no_disturb;
      TextView tvAddNoDisturb = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNoDisturb == null) {
        break missingId;
      }

      return new CameraReceiverDisturbSetBinding((LinearLayout) rootView, binding_actionBarLayout,
          menuListSubTitle, menuListTitle, rlAdd, rlReceiverDisturbSwitch, rvDisturbList, sbSwitch,
          tvAddNoDisturb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
