/*
 * Holds typed references to the LinearLayout root of the activity_message_dnd_schedule layout and
 * to five children: the ImageView ivEnable, the RecyclerView lvEquipmentList, two RelativeLayouts
 * and the ImageButton systemSettingBack. Instances come from inflate, which inflates the layout
 * and then delegates to bind, or from bind directly on an already inflated tree. bind finds each
 * child by id in declaration order and constructs the binding only after all five lookups succeed.
 * The first failed lookup ends the search and raises an exception that names the missing id.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

@SuppressWarnings("ALL")
public final class ActivityMessageDndScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEnable;

  @NonNull
  public final RecyclerView lvEquipmentList;

  @NonNull
  public final RelativeLayout rlMessageDndAdd;

  @NonNull
  public final RelativeLayout rlMessageDndSchedule;

  @NonNull
  public final ImageButton systemSettingBack;

  private ActivityMessageDndScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEnable, @NonNull RecyclerView lvEquipmentList,
      @NonNull RelativeLayout rlMessageDndAdd, @NonNull RelativeLayout rlMessageDndSchedule,
      @NonNull ImageButton systemSettingBack) {
    this.rootView = rootView;
    this.ivEnable = ivEnable;
    this.lvEquipmentList = lvEquipmentList;
    this.rlMessageDndAdd = rlMessageDndAdd;
    this.rlMessageDndSchedule = rlMessageDndSchedule;
    this.systemSettingBack = systemSettingBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDndScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDndScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters, with attach forced to false. When
    // attachToParent is true, the root is added to parent by hand, and that step needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.activity_message_dnd_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDndScheduleBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a single exit for every failed lookup. If, say, iv_enable and
    // lv_equipment_list are found but rl_message_dnd_add is not, the break leaves id at
    // rl_message_dnd_add, and the code after the block reports that name.
    missingId: {
      id = R.id.iv_enable;
      ImageView ivEnable = ViewBindings.findChildViewById(rootView, id);
      if (ivEnable == null) {
        break missingId;
      }

      id = R.id.lv_equipment_list;
      RecyclerView lvEquipmentList = ViewBindings.findChildViewById(rootView, id);
      if (lvEquipmentList == null) {
        break missingId;
      }

      id = R.id.rl_message_dnd_add;
      RelativeLayout rlMessageDndAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlMessageDndAdd == null) {
        break missingId;
      }

      id = R.id.rl_message_dnd_schedule;
      RelativeLayout rlMessageDndSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rlMessageDndSchedule == null) {
        break missingId;
      }

      id = R.id.system_setting_back;
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so binding a tree whose root is some other type
      // throws ClassCastException, even when all five children exist.
      return new ActivityMessageDndScheduleBinding((LinearLayout) rootView, ivEnable,
          lvEquipmentList, rlMessageDndAdd, rlMessageDndSchedule, systemSettingBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
