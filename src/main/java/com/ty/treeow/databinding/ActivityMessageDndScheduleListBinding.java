/*
 * Holds typed references to the EasySwipeMenuLayout root of the activity_message_dnd_schedule_list
 * layout and to seven children under it. These are the RelativeLayout content, the ImageView iv1,
 * the LinearLayout right and the TextViews tvDelete, tvEquipment, tvRepeat and tvTime. The inflate
 * overloads inflate that layout and pass its root to bind, and bind can also wrap a tree that is
 * already inflated. bind checks each child by id in a fixed order and constructs the binding only
 * once all seven are present. Otherwise it throws naming the first absent id, so every public
 * field of a built binding is non-null.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.ty.treeow.R;

@SuppressWarnings("ALL")
public final class ActivityMessageDndScheduleListBinding implements ViewBinding {
  @NonNull
  private final EasySwipeMenuLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final LinearLayout right;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEquipment;

  @NonNull
  public final TextView tvRepeat;

  @NonNull
  public final TextView tvTime;

  private ActivityMessageDndScheduleListBinding(@NonNull EasySwipeMenuLayout rootView,
      @NonNull RelativeLayout content, @NonNull ImageView iv1, @NonNull LinearLayout right,
      @NonNull TextView tvDelete, @NonNull TextView tvEquipment, @NonNull TextView tvRepeat,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.content = content;
    this.iv1 = iv1;
    this.right = right;
    this.tvDelete = tvDelete;
    this.tvEquipment = tvEquipment;
    this.tvRepeat = tvRepeat;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public EasySwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDndScheduleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDndScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; parent only shapes the layout parameters. The
    // root is added to parent below only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_message_dnd_schedule_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDndScheduleListBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in the order content, iv_1, right, tvDelete, tv_equipment, tv_repeat,
    // tv_time, and each writes id first. So if only tv_repeat is absent, six lookups run and the
    // exception names tv_repeat, while tv_time is never searched.
    missingId: {
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.right;
      LinearLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_equipment;
      TextView tvEquipment = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipment == null) {
        break missingId;
      }

      id = R.id.tv_repeat;
      TextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must itself be an EasySwipeMenuLayout, because this cast throws
      // ClassCastException for any other root type, even after every child lookup has succeeded.
      return new ActivityMessageDndScheduleListBinding((EasySwipeMenuLayout) rootView, content, iv1,
          right, tvDelete, tvEquipment, tvRepeat, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
