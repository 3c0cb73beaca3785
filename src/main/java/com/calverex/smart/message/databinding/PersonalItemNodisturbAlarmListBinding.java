/*
 * Gives typed access to the views of the personal_item_nodisturb_alarm_list layout: a
 * RelativeLayout root holding an arrow image and three scheduler text views. Both inflate
 * overloads end in bind, the only caller of the private constructor, so a returned instance has
 * every field set to a view found in the tree. A missing view stops construction with a
 * NullPointerException naming the first absent id.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalItemNodisturbAlarmListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrowMore;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tvSchedulerDevice;

  @NonNull
  public final TextView tvSchedulerLoops;

  @NonNull
  public final TextView tvSchedulerTime;

  private PersonalItemNodisturbAlarmListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivArrowMore, @NonNull RelativeLayout rl,
      @NonNull TextView tvSchedulerDevice, @NonNull TextView tvSchedulerLoops,
      @NonNull TextView tvSchedulerTime) {
    this.rootView = rootView;
    this.ivArrowMore = ivArrowMore;
    this.rl = rl;
    this.tvSchedulerDevice = tvSchedulerDevice;
    this.tvSchedulerLoops = tvSchedulerLoops;
    this.tvSchedulerTime = tvSchedulerTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemNodisturbAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params, and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemNodisturbAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params are built for it. Attaching happens by hand below,
    // so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.personal_item_nodisturb_alarm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemNodisturbAlarmListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id first, so a break leaves id holding exactly the id that was not found.
    missingId: {
      id = R.id.iv_arrow_more;
      ImageView ivArrowMore = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowMore == null) {
        break missingId;
      }

      // rl is the root itself, taken by cast because findChildViewById searches only below the
      // root. A root of another type throws ClassCastException here.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.tv_scheduler_device;
      TextView tvSchedulerDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedulerDevice == null) {
        break missingId;
      }

      id = R.id.tv_scheduler_loops;
      TextView tvSchedulerLoops = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedulerLoops == null) {
        break missingId;
      }

      id = R.id.tv_scheduler_time;
      TextView tvSchedulerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedulerTime == null) {
        break missingId;
      }

      return new PersonalItemNodisturbAlarmListBinding((RelativeLayout) rootView, ivArrowMore, rl,
          tvSchedulerDevice, tvSchedulerLoops, tvSchedulerTime);
    }
    // Example: if tv_scheduler_loops is absent, the two earlier lookups succeed, id is
    // R.id.tv_scheduler_loops, and the message ends with its package:id/tv_scheduler_loops name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
