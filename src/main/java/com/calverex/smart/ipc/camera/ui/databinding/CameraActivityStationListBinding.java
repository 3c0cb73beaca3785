/*
 * Gives typed access to the views of the station list layout. Instances come only from inflate or
 * bind. inflate builds the view tree from the layout resource and hands its root to bind. bind
 * looks up ten required views by id in a fixed order and passes them to the private constructor.
 * If one is absent, no instance is made and a NullPointerException naming the first missing id is
 * thrown. Every field is final and set once, so each reference stays tied to that one tree.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityStationListBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot. It is typed as RelativeLayout because bind casts
   * the view it is given to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding made from the view under action_bar_layout, not the view itself, so
   * the toolbar's own children are reached through it.
   */
  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final ImageView ivNvrNClose;

  @NonNull
  public final LinearLayout multiLl;

  @NonNull
  public final TextView multiTv;

  @NonNull
  public final ConstraintLayout nvrClLayout;

  @NonNull
  public final RelativeLayout nvrLoadingLayout;

  @NonNull
  public final LinearLayout offlineTip;

  @NonNull
  public final ProgressBar pbNvrProgressbar;

  @NonNull
  public final RecyclerView stationList;

  @NonNull
  public final SwipeRefreshLayout stationRefreshLayout;

  /**
   * Private, so every instance has passed the lookups in bind; the arguments are stored as given
   * with no further checks.
   */
  private CameraActivityStationListBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull ImageView ivNvrNClose, @NonNull LinearLayout multiLl, @NonNull TextView multiTv,
      @NonNull ConstraintLayout nvrClLayout, @NonNull RelativeLayout nvrLoadingLayout,
      @NonNull LinearLayout offlineTip, @NonNull ProgressBar pbNvrProgressbar,
      @NonNull RecyclerView stationList, @NonNull SwipeRefreshLayout stationRefreshLayout) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.ivNvrNClose = ivNvrNClose;
    this.multiLl = multiLl;
    this.multiTv = multiTv;
    this.nvrClLayout = nvrClLayout;
    this.nvrLoadingLayout = nvrLoadingLayout;
    this.offlineTip = offlineTip;
    this.pbNvrProgressbar = pbNvrProgressbar;
    this.stationList = stationList;
    this.stationRefreshLayout = stationRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityStationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityStationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params suit it, but attaching is left off here.
    // LayoutInflater would otherwise return the parent, while bind needs the layout root.
    View root = inflater.inflate(R.layout.camera_activity_station_list, parent, false);
    // Attaching afterwards keeps the binding on the layout root. parent must not be null when
    // attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view holding this layout, not only one from inflate. The view must be a
   * RelativeLayout, which the cast checks only after every lookup has succeeded.
   */
  @NonNull
  public static CameraActivityStationListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.iv_nvr_n_close;
      // findChildViewById has a generic return type, so this assignment casts. A view under the
      // right id but of another class throws ClassCastException instead of taking the missing-id
      // path.
      ImageView ivNvrNClose = ViewBindings.findChildViewById(rootView, id);
      if (ivNvrNClose == null) {
        break missingId;
      }

      id = R.id.multi_ll;
      LinearLayout multiLl = ViewBindings.findChildViewById(rootView, id);
      if (multiLl == null) {
        break missingId;
      }

      id = R.id.multi_tv;
      TextView multiTv = ViewBindings.findChildViewById(rootView, id);
      if (multiTv == null) {
        break missingId;
      }

      id = R.id.nvr_cl_layout;
      ConstraintLayout nvrClLayout = ViewBindings.findChildViewById(rootView, id);
      if (nvrClLayout == null) {
        break missingId;
      }

      id = R.id.nvr_loading_layout;
      RelativeLayout nvrLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (nvrLoadingLayout == null) {
        break missingId;
      }

      id = R.id.offline_tip;
      LinearLayout offlineTip = ViewBindings.findChildViewById(rootView, id);
      if (offlineTip == null) {
        break missingId;
      }

      id = R.id.pb_nvr_progressbar;
      ProgressBar pbNvrProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (pbNvrProgressbar == null) {
        break missingId;
      }

      id = R.id.station_list;
      RecyclerView stationList = ViewBindings.findChildViewById(rootView, id);
      if (stationList == null) {
        break missingId;
      }

      id = R.id.station_refresh_layout;
      SwipeRefreshLayout stationRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationRefreshLayout == null) {
        break missingId;
      }

      return new CameraActivityStationListBinding((RelativeLayout) rootView, binding_actionBarLayout,
          ivNvrNClose, multiLl, multiTv, nvrClLayout, nvrLoadingLayout, offlineTip, pbNvrProgressbar,
          stationList, stationRefreshLayout);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, if
    // offline_tip is absent, id is R.id.offline_tip and the message ends with its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
