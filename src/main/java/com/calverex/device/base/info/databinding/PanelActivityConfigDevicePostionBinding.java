/*
 * Holds the views of the panel_activity_config_device_postion layout: a RelativeLayout root with
 * an action bar, a split TextView, the rooms RecyclerView and an empty-state group made of a
 * LinearLayout, an ImageView and a TextView. Both inflate overloads lead into bind. bind resolves
 * all six children by id and either returns the binding or throws a NullPointerException naming
 * the first one it could not find. Every child is required, so the layout must contain each of
 * these ids.
 */
package com.calverex.device.base.info.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.device.base.info.R;

/**
 * View binding for the {@code panel_activity_config_device_postion} layout.
 *
 * <p>To create an instance:
 *
 * <pre class="prettyprint">
 *     <code>PanelActivityConfigDevicePostionBinding binding = PanelActivityConfigDevicePostionBinding.inflate(getLayoutInflater());</code>
 * </pre>
 */
public final class PanelActivityConfigDevicePostionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final ImageView ivLvNoneImage;

  /**
   * Container for the no-room state. It is bound as a required view alongside the RecyclerView, so
   * both must exist in the layout even though they show different states.
   */
  @NonNull
  public final LinearLayout llNoRoom;

  @NonNull
  public final RecyclerView rvRecyclerRooms;

  @NonNull
  public final TextView tvActionBarLayoutSplit;

  @NonNull
  public final TextView tvNoneContent;

  private PanelActivityConfigDevicePostionBinding(@NonNull RelativeLayout rootView,
      @NonNull View actionBarLayout, @NonNull ImageView ivLvNoneImage,
      @NonNull LinearLayout llNoRoom, @NonNull RecyclerView rvRecyclerRooms,
      @NonNull TextView tvActionBarLayoutSplit, @NonNull TextView tvNoneContent) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.ivLvNoneImage = ivLvNoneImage;
    this.llNoRoom = llNoRoom;
    this.rvRecyclerRooms = rvRecyclerRooms;
    this.tvActionBarLayoutSplit = tvActionBarLayoutSplit;
    this.tvNoneContent = tvNoneContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelActivityConfigDevicePostionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelActivityConfigDevicePostionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, then added to parent only when attachToParent is true, so
    // bind sees the layout's own root. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.panel_activity_config_device_postion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelActivityConfigDevicePostionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each of the six lookups sets id first, so a break leaves id on the missing view. Lookups run
    // in field order, from action_bar_layout to tv_none_content. If rv_recycler_rooms and
    // tv_none_content are both absent, only rv_recycler_rooms is reported.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_lv_none_image;
      ImageView ivLvNoneImage = ViewBindings.findChildViewById(rootView, id);
      if (ivLvNoneImage == null) {
        break missingId;
      }

      id = R.id.ll_no_room;
      LinearLayout llNoRoom = ViewBindings.findChildViewById(rootView, id);
      if (llNoRoom == null) {
        break missingId;
      }

      id = R.id.rv_recycler_rooms;
      RecyclerView rvRecyclerRooms = ViewBindings.findChildViewById(rootView, id);
      if (rvRecyclerRooms == null) {
        break missingId;
      }

      id = R.id.tv_action_bar_layout_split;
      TextView tvActionBarLayoutSplit = ViewBindings.findChildViewById(rootView, id);
      if (tvActionBarLayoutSplit == null) {
        break missingId;
      }

      id = R.id.tv_none_content;
      TextView tvNoneContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoneContent == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; any other root type throws
      // ClassCastException.
      return new PanelActivityConfigDevicePostionBinding((RelativeLayout) rootView, actionBarLayout,
          ivLvNoneImage, llNoRoom, rvRecyclerRooms, tvActionBarLayoutSplit, tvNoneContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
