/*
 * Gives typed access to the personal_item_nodisturb_mult_choice_devices layout: a RelativeLayout
 * root with a CheckBoxWithAnim and two text views, one for the title and one for the device name.
 * The inflate overloads end in bind, which checks three child ids in order and exposes the root a
 * second time as rl. It throws a NullPointerException naming the first id it cannot find.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class PersonalItemNodisturbMultChoiceDevicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBoxWithAnim ivCheckimg;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvTitle;

  private PersonalItemNodisturbMultChoiceDevicesBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBoxWithAnim ivCheckimg, @NonNull RelativeLayout rl,
      @NonNull TextView tvDeviceName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCheckimg = ivCheckimg;
    this.rl = rl;
    this.tvDeviceName = tvDeviceName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemNodisturbMultChoiceDevicesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemNodisturbMultChoiceDevicesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater return this item's root for bind. Attaching is left to the
    // branch below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.personal_item_nodisturb_mult_choice_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemNodisturbMultChoiceDevicesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_checkimg;
      CheckBoxWithAnim ivCheckimg = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckimg == null) {
        break missingId;
      }

      // rl is rootView itself. findChildViewById looks only beneath the root, so the root is taken
      // by cast, which fails for a root that is not a RelativeLayout.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PersonalItemNodisturbMultChoiceDevicesBinding((RelativeLayout) rootView,
          ivCheckimg, rl, tvDeviceName, tvTitle);
    }
    // Example: with tv_title absent, iv_checkimg and tv_device_name are found first, id is
    // R.id.tv_title, and the message ends in its package:id/tv_title name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
