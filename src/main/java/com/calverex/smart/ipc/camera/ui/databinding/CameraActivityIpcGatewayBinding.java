/*
 * Binds camera_activity_ipc_gateway to one holder whose action bar field is not a bare view but a
 * nested CameraNewuiPanelMoreToolbarTopViewBinding. inflate inflates the layout detached,
 * optionally adds the root to the parent, and calls bind. bind finds seven children by resource ID
 * in order, wraps the first one through that nested binding's own bind, and throws a
 * NullPointerException naming the first ID not found. If all are present, it casts the root to
 * RelativeLayout and builds the holder.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

public final class CameraActivityIpcGatewayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding rather than the raw view, so callers go through that binding object.
   */
  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final TextView btnAddIpcGateway;

  @NonNull
  public final LinearLayout llSwipeGatewayDevs;

  @NonNull
  public final SwipeMenuRecyclerView rvSwipeGatewayDevs;

  @NonNull
  public final SwipeRefreshLayout srlDevicelist;

  @NonNull
  public final TextView tvDevlistError;

  @NonNull
  public final TextView tvSubTitle;

  /**
   * Reached only from bind, after all seven lookups have succeeded.
   */
  private CameraActivityIpcGatewayBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull TextView btnAddIpcGateway, @NonNull LinearLayout llSwipeGatewayDevs,
      @NonNull SwipeMenuRecyclerView rvSwipeGatewayDevs, @NonNull SwipeRefreshLayout srlDevicelist,
      @NonNull TextView tvDevlistError, @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.btnAddIpcGateway = btnAddIpcGateway;
    this.llSwipeGatewayDevs = llSwipeGatewayDevs;
    this.rvSwipeGatewayDevs = rvSwipeGatewayDevs;
    this.srlDevicelist = srlDevicelist;
    this.tvDevlistError = tvDevlistError;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityIpcGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout_ attributes yield no layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityIpcGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that root is its top view; adding it to parent by hand
    // below keeps that reference.
    View root = inflater.inflate(R.layout.camera_activity_ipc_gateway, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityIpcGatewayBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // The wrapping happens right after the lookup and before btn_add_ipc_gateway is checked, so
      // anything that the nested bind throws propagates ahead of this method's own missing-view
      // report.
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      // id is updated before each lookup, so a break reports exactly the ID that came back null.
      id = R.id.btn_add_ipc_gateway;
      TextView btnAddIpcGateway = ViewBindings.findChildViewById(rootView, id);
      if (btnAddIpcGateway == null) {
        break missingId;
      }

      id = R.id.ll_swipe_gateway_devs;
      LinearLayout llSwipeGatewayDevs = ViewBindings.findChildViewById(rootView, id);
      if (llSwipeGatewayDevs == null) {
        break missingId;
      }

      id = R.id.rv_swipe_gateway_devs;
      SwipeMenuRecyclerView rvSwipeGatewayDevs = ViewBindings.findChildViewById(rootView, id);
      if (rvSwipeGatewayDevs == null) {
        break missingId;
      }

      id = R.id.srl_devicelist;
      SwipeRefreshLayout srlDevicelist = ViewBindings.findChildViewById(rootView, id);
      if (srlDevicelist == null) {
        break missingId;
      }

      id = R.id.tv_devlist_error;
      TextView tvDevlistError = ViewBindings.findChildViewById(rootView, id);
      if (tvDevlistError == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // The constructor receives the nested binding, not the found View, for the action bar; the
      // cast throws ClassCastException if rootView is not a RelativeLayout.
      return new CameraActivityIpcGatewayBinding((RelativeLayout) rootView,
          binding_actionBarLayout, btnAddIpcGateway, llSwipeGatewayDevs, rvSwipeGatewayDevs,
          srlDevicelist, tvDevlistError, tvSubTitle);
    }
    // Resolves the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
