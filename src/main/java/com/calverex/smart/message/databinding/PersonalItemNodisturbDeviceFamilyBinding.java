/*
 * Gives typed access to the views of the personal_item_nodisturb_device_family layout: a push/pull
 * icon, a CheckBoxWithAnim and a family name TextView under a RelativeLayout root. Construction
 * runs inflate, then bind. bind checks the three ids in order and either returns an instance with
 * all fields set or throws a NullPointerException naming the first id not found.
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
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class PersonalItemNodisturbDeviceFamilyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFamilyPushPullIcon;

  @NonNull
  public final CheckBoxWithAnim ivNodisturbFamilyCheck;

  @NonNull
  public final TextView tvDeviceFamilyName;

  private PersonalItemNodisturbDeviceFamilyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivFamilyPushPullIcon,
      @NonNull CheckBoxWithAnim ivNodisturbFamilyCheck,
      @NonNull TextView tvDeviceFamilyName) {
    this.rootView = rootView;
    this.ivFamilyPushPullIcon = ivFamilyPushPullIcon;
    this.ivNodisturbFamilyCheck = ivNodisturbFamilyCheck;
    this.tvDeviceFamilyName = tvDeviceFamilyName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemNodisturbDeviceFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from its layout_ attributes
    // and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemNodisturbDeviceFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand rather than passed to the inflater, so bind receives the
    // item's own root and not the parent.
    View root = inflater.inflate(R.layout.personal_item_nodisturb_device_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemNodisturbDeviceFamilyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // No field aliases the root here, so it is reached only through getRoot. The cast to
    // RelativeLayout in the return fails if the layout root has another type.
    missingId: {
      id = R.id.iv_family_push_pull_icon;
      ImageView ivFamilyPushPullIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyPushPullIcon == null) {
        break missingId;
      }

      id = R.id.iv_nodisturb_family_check;
      CheckBoxWithAnim ivNodisturbFamilyCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivNodisturbFamilyCheck == null) {
        break missingId;
      }

      id = R.id.tv_device_family_name;
      TextView tvDeviceFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceFamilyName == null) {
        break missingId;
      }

      return new PersonalItemNodisturbDeviceFamilyBinding((RelativeLayout) rootView,
          ivFamilyPushPullIcon, ivNodisturbFamilyCheck, tvDeviceFamilyName);
    }
    // Example: if iv_nodisturb_family_check is absent, id holds R.id.iv_nodisturb_family_check,
    // and getResourceName turns it into a package:id/iv_nodisturb_family_check string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
