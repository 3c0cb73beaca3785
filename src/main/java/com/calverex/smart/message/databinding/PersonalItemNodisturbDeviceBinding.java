/*
 * Gives typed access to the views of the personal_item_nodisturb_device layout: a RelativeLayout
 * root with a SimpleDraweeView icon, a CheckBoxWithAnim and a name TextView. inflate builds the
 * tree and hands it to bind, the only path to the private constructor. bind resolves each required
 * view, or throws a NullPointerException naming the first one missing.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class PersonalItemNodisturbDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView ivDeviceIcon;

  @NonNull
  public final CheckBoxWithAnim ivNodisturbDeviceCheck;

  @NonNull
  public final RelativeLayout rlNodisturbDevice;

  @NonNull
  public final TextView tvDeviceName;

  private PersonalItemNodisturbDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView ivDeviceIcon,
      @NonNull CheckBoxWithAnim ivNodisturbDeviceCheck,
      @NonNull RelativeLayout rlNodisturbDevice, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivNodisturbDeviceCheck = ivNodisturbDeviceCheck;
    this.rlNodisturbDevice = rlNodisturbDevice;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemNodisturbDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemNodisturbDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so layout params are built, but never attaches here. With
    // attachToParent true, the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.personal_item_nodisturb_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemNodisturbDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_device_icon;
      // findChildViewById returns the view cast to the declared type, so a view with this id but
      // another class fails with ClassCastException rather than the missing-id error.
      SimpleDraweeView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_nodisturb_device_check;
      CheckBoxWithAnim ivNodisturbDeviceCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivNodisturbDeviceCheck == null) {
        break missingId;
      }

      // rlNodisturbDevice and rootView are the same object. The cast also fails if the layout's
      // root is not a RelativeLayout.
      RelativeLayout rlNodisturbDevice = (RelativeLayout) rootView;

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      return new PersonalItemNodisturbDeviceBinding((RelativeLayout) rootView, ivDeviceIcon,
          ivNodisturbDeviceCheck, rlNodisturbDevice, tvDeviceName);
    }
    // Reached only through a break. For example, a missing tv_device_name leaves id at
    // R.id.tv_device_name after both earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
