/*
 * Binds the camera_wifi_toolbar_top_view layout to typed fields so callers reach its views without
 * repeated lookups. Either inflate overload creates the view tree and hands its root to bind. bind
 * looks up each required child by id in a fixed order and builds the binding only when all of them
 * are present. After that the binding only holds references to existing views and does no work of
 * its own. IpcCameraActivityDeviceMessageBinding reuses bind on an included toolbar view.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.tab.PagerTab;

public final class CameraWifiToolbarTopViewBinding implements ViewBinding {
  /**
   * This is the object getRoot returns, and it is the same object as mainContent, because bind
   * passes the root view for both arguments.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivMenuFirst;

  @NonNull
  public final ImageView ivMenuIpc;

  @NonNull
  public final ImageView ivMenuLeft1;

  @NonNull
  public final ImageView ivMenuLeft2;

  @NonNull
  public final ImageView ivMenuPlaceholder;

  @NonNull
  public final ImageView ivMenuSecond;

  @NonNull
  public final ImageView ivMenuSecurity;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final TextView toolbarLeftTitle;

  @NonNull
  public final PagerTab toolbarPb;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Toolbar toolbarTopView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvRightColor;

  @NonNull
  public final View vTitleDownLine;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private CameraWifiToolbarTopViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivMenuFirst, @NonNull ImageView ivMenuIpc, @NonNull ImageView ivMenuLeft1,
      @NonNull ImageView ivMenuLeft2, @NonNull ImageView ivMenuPlaceholder,
      @NonNull ImageView ivMenuSecond, @NonNull ImageView ivMenuSecurity,
      @NonNull FrameLayout mainContent, @NonNull TextView toolbarLeftTitle,
      @NonNull PagerTab toolbarPb, @NonNull TextView toolbarTitle, @NonNull Toolbar toolbarTopView,
      @NonNull TextView tvCancel, @NonNull TextView tvRightColor, @NonNull View vTitleDownLine) {
    this.rootView = rootView;
    this.ivMenuFirst = ivMenuFirst;
    this.ivMenuIpc = ivMenuIpc;
    this.ivMenuLeft1 = ivMenuLeft1;
    this.ivMenuLeft2 = ivMenuLeft2;
    this.ivMenuPlaceholder = ivMenuPlaceholder;
    this.ivMenuSecond = ivMenuSecond;
    this.ivMenuSecurity = ivMenuSecurity;
    this.mainContent = mainContent;
    this.toolbarLeftTitle = toolbarLeftTitle;
    this.toolbarPb = toolbarPb;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTopView = toolbarTopView;
    this.tvCancel = tvCancel;
    this.tvRightColor = tvRightColor;
    this.vTitleDownLine = vTitleDownLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraWifiToolbarTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraWifiToolbarTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from its
    // layout_ attributes. Attaching is always deferred, so the returned view is the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.camera_wifi_toolbar_top_view, parent, false);
    // attachToParent true requires a non-null parent; a null parent here throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraWifiToolbarTopViewBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so when a lookup fails and the break leaves the labeled
    // block, the error below names exactly that view.
    int id;
    missingId: {
      id = R.id.iv_menu_first;
      // findChildViewById searches only the descendants of rootView, and returns null when the id
      // is absent or when rootView is not a ViewGroup.
      ImageView ivMenuFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuFirst == null) {
        break missingId;
      }

      id = R.id.iv_menu_ipc;
      ImageView ivMenuIpc = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuIpc == null) {
        break missingId;
      }

      id = R.id.iv_menu_left_1;
      ImageView ivMenuLeft1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuLeft1 == null) {
        break missingId;
      }

      id = R.id.iv_menu_left_2;
      ImageView ivMenuLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuLeft2 == null) {
        break missingId;
      }

      id = R.id.iv_menu_placeholder;
      ImageView ivMenuPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuPlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_menu_second;
      ImageView ivMenuSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSecond == null) {
        break missingId;
      }

      id = R.id.iv_menu_security;
      ImageView ivMenuSecurity = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSecurity == null) {
        break missingId;
      }

      // The root itself fills mainContent, and it is cast rather than looked up because
      // findChildViewById never matches the root. A root that is not a FrameLayout throws
      // ClassCastException here, before the remaining checks run.
      FrameLayout mainContent = (FrameLayout) rootView;

      id = R.id.toolbar_left_title;
      TextView toolbarLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_pb;
      PagerTab toolbarPb = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPb == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_right_color;
      TextView tvRightColor = ViewBindings.findChildViewById(rootView, id);
      if (tvRightColor == null) {
        break missingId;
      }

      id = R.id.v_title_down_line;
      View vTitleDownLine = ViewBindings.findChildViewById(rootView, id);
      if (vTitleDownLine == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded.
      return new CameraWifiToolbarTopViewBinding((FrameLayout) rootView, ivMenuFirst, ivMenuIpc,
          ivMenuLeft1, ivMenuLeft2, ivMenuPlaceholder, ivMenuSecond, ivMenuSecurity, mainContent,
          toolbarLeftTitle, toolbarPb, toolbarTitle, toolbarTopView, tvCancel, tvRightColor,
          vTitleDownLine);
    }
    // getResourceName turns the failed id into package:type/entry form. For example, a layout
    // without iv_menu_ipc passes the first check, breaks at the second, and gives a message ending
    // in :id/iv_menu_ipc. Only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
