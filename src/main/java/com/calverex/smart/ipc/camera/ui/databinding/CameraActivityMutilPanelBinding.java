/*
 * Binds the camera_activity_mutil_panel layout, whose RelativeLayout root contains plain widgets,
 * custom views and four included sub-layouts. inflate creates the layout and passes its root to
 * bind. bind finds seventeen children in a fixed order. For the four included sub-layouts, it
 * wraps the found view in that layout's own binding by calling the nested class's bind. If any
 * child is missing, bind throws with that child's id; otherwise it hands all the views and nested
 * bindings to the private constructor. Callers reach views inside the included layouts through the
 * nested binding fields, not through this class directly.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.tab.TabViewLayout;
import com.calverex.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.calverex.smart.camera.uiview.view.MultiTabSelectLayout;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.ipc.camera.multi.widget.InterceptViewPager;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityMutilPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is a nested binding rather than a view. Its own fields hold the children of the
   * included layout, and its getRoot() returns the view found under camera_full_ptz_layout.
   */
  @NonNull
  public final CameraFullPlatformPtzControlBinding cameraFullPtzLayout;

  @NonNull
  public final CameraFullScreenOperateLayout cameraFullScreenOl;

  /**
   * Like cameraFullPtzLayout, this is a nested binding for an included layout, built from the view
   * found under camera_full_screen_too_bar.
   */
  @NonNull
  public final CameraFullScreenToolBarBinding cameraFullScreenTooBar;

  @NonNull
  public final MultiTabSelectLayout cameraMultiSelect;

  @NonNull
  public final PhotoLayout cameraNvrFlvSnapshot;

  @NonNull
  public final TabViewLayout cameraTabLayout;

  /**
   * A nested binding for the included layout found under fragment_cloud_platform_control_layout.
   * Its type matches the one in cameraFullPtzLayout only in being a binding; the two are different
   * classes.
   */
  @NonNull
  public final CameraPlatformPtzControlBinding fragmentCloudPlatformControlLayout;

  /**
   * A nested binding built from the view found under guide_ll, so the guide's children are reached
   * as guideLl's fields.
   */
  @NonNull
  public final CameraMultiGuideBinding guideLl;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivMultiClose;

  @NonNull
  public final ImageView ivMultiTip;

  @NonNull
  public final LinearLayout llTools;

  @NonNull
  public final TextView tbTitleView;

  @NonNull
  public final Toolbar toolbarTopView;

  @NonNull
  public final TextView tvNoDeviceTip;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final InterceptViewPager vpMain;

  /**
   * Receives the finished nested bindings, not the raw included roots, so callers never need to
   * call the nested bind themselves.
   */
  private CameraActivityMutilPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraFullPlatformPtzControlBinding cameraFullPtzLayout,
      @NonNull CameraFullScreenOperateLayout cameraFullScreenOl,
      @NonNull CameraFullScreenToolBarBinding cameraFullScreenTooBar,
      @NonNull MultiTabSelectLayout cameraMultiSelect,
      @NonNull PhotoLayout cameraNvrFlvSnapshot, @NonNull TabViewLayout cameraTabLayout,
      @NonNull CameraPlatformPtzControlBinding fragmentCloudPlatformControlLayout,
      @NonNull CameraMultiGuideBinding guideLl, @NonNull ImageView ivFullScreen,
      @NonNull ImageView ivMultiClose, @NonNull ImageView ivMultiTip, @NonNull LinearLayout llTools,
      @NonNull TextView tbTitleView, @NonNull Toolbar toolbarTopView,
      @NonNull TextView tvNoDeviceTip, @NonNull TextView tvRoomName,
      @NonNull InterceptViewPager vpMain) {
    this.rootView = rootView;
    this.cameraFullPtzLayout = cameraFullPtzLayout;
    this.cameraFullScreenOl = cameraFullScreenOl;
    this.cameraFullScreenTooBar = cameraFullScreenTooBar;
    this.cameraMultiSelect = cameraMultiSelect;
    this.cameraNvrFlvSnapshot = cameraNvrFlvSnapshot;
    this.cameraTabLayout = cameraTabLayout;
    this.fragmentCloudPlatformControlLayout = fragmentCloudPlatformControlLayout;
    this.guideLl = guideLl;
    this.ivFullScreen = ivFullScreen;
    this.ivMultiClose = ivMultiClose;
    this.ivMultiTip = ivMultiTip;
    this.llTools = llTools;
    this.tbTitleView = tbTitleView;
    this.toolbarTopView = toolbarTopView;
    this.tvNoDeviceTip = tvNoDeviceTip;
    this.tvRoomName = tvRoomName;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityMutilPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityMutilPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching, and parent only supplies layout params. A
    // null parent with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.camera_activity_mutil_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityMutilPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this labeled block with id still naming the missing view.
    // Control then skips the return and reaches the throw at the end, so the first absent id in
    // lookup order is the one reported.
    missingId: {
      id = R.id.camera_full_ptz_layout;
      // Kept as a plain View because it is only the root of an included layout. The typed nested
      // binding is built from it on the next step.
      View cameraFullPtzLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullPtzLayout == null) {
        break missingId;
      }
      // The nested bind runs before any later lookup. If it throws, the exception leaves this
      // method at once, and none of the remaining children are looked up.
      CameraFullPlatformPtzControlBinding cameraFullPtzLayoutBinding = CameraFullPlatformPtzControlBinding.bind(cameraFullPtzLayout);

      id = R.id.camera_full_screen_ol;
      CameraFullScreenOperateLayout cameraFullScreenOl = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullScreenOl == null) {
        break missingId;
      }

      id = R.id.camera_full_screen_too_bar;
      View cameraFullScreenTooBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullScreenTooBar == null) {
        break missingId;
      }
      // Same pattern as the PTZ layout above: the view is found, checked for null, and wrapped in
      // its own binding before the next lookup.
      CameraFullScreenToolBarBinding cameraFullScreenTooBarBinding = CameraFullScreenToolBarBinding.bind(cameraFullScreenTooBar);

      id = R.id.camera_multi_select;
      MultiTabSelectLayout cameraMultiSelect = ViewBindings.findChildViewById(rootView, id);
      if (cameraMultiSelect == null) {
        break missingId;
      }

      id = R.id.camera_nvr_flv_snapshot;
      PhotoLayout cameraNvrFlvSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (cameraNvrFlvSnapshot == null) {
        break missingId;
      }

      id = R.id.camera_tab_layout;
      TabViewLayout cameraTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraTabLayout == null) {
        break missingId;
      }

      id = R.id.fragment_cloud_platform_control_layout;
      View fragmentCloudPlatformControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCloudPlatformControlLayout == null) {
        break missingId;
      }
      // Built from a different included view than cameraFullPtzLayoutBinding, with its own binding
      // class, so the two control layouts are bound separately.
      CameraPlatformPtzControlBinding fragmentCloudPlatformControlLayoutBinding = CameraPlatformPtzControlBinding.bind(fragmentCloudPlatformControlLayout);

      id = R.id.guide_ll;
      View guideLl = ViewBindings.findChildViewById(rootView, id);
      if (guideLl == null) {
        break missingId;
      }
      // Bound before the plain widgets below, so a failure inside the guide layout is raised ahead
      // of any missing view that comes later in the list.
      CameraMultiGuideBinding guideLlBinding = CameraMultiGuideBinding.bind(guideLl);

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_multi_close;
      ImageView ivMultiClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMultiClose == null) {
        break missingId;
      }

      id = R.id.iv_multi_tip;
      ImageView ivMultiTip = ViewBindings.findChildViewById(rootView, id);
      if (ivMultiTip == null) {
        break missingId;
      }

      id = R.id.ll_tools;
      LinearLayout llTools = ViewBindings.findChildViewById(rootView, id);
      if (llTools == null) {
        break missingId;
      }

      id = R.id.tb_title_view;
      TextView tbTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tbTitleView == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      id = R.id.tv_no_device_tip;
      TextView tvNoDeviceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDeviceTip == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.vp_main;
      // This is the last lookup. If only vp_main is missing, all the nested binds above have
      // already run before the method throws.
      InterceptViewPager vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups and the four nested binds succeed. The cast
      // requires a RelativeLayout root, and any other type throws ClassCastException.
      return new CameraActivityMutilPanelBinding((RelativeLayout) rootView,
          cameraFullPtzLayoutBinding, cameraFullScreenOl, cameraFullScreenTooBarBinding,
          cameraMultiSelect, cameraNvrFlvSnapshot, cameraTabLayout,
          fragmentCloudPlatformControlLayoutBinding, guideLlBinding, ivFullScreen, ivMultiClose,
          ivMultiTip, llTools, tbTitleView, toolbarTopView, tvNoDeviceTip, tvRoomName, vpMain);
    }
    // Example: if tv_room_name is absent but every earlier child exists, id equals
    // R.id.tv_room_name. The message then ends with a resource name of the form
    // package:id/tv_room_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
