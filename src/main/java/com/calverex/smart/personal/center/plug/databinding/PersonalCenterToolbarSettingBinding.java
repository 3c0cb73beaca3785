/*
 * Binds the toolbar setting layout, whose root is a ThingBadge that also serves as
 * badgeContainerSetting and contains a ThingTextView with ID tv_menu_setting. bind reuses the root
 * for the badge field and looks up only that one child, throwing NullPointerException with its
 * resource name when it is absent.
 */
package com.calverex.smart.personal.center.plug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.personal.center.plug.R;
import com.calverex.smart.widget.ThingBadge;
import com.calverex.smart.widget.ThingTextView;

public final class PersonalCenterToolbarSettingBinding implements ViewBinding {
  @NonNull
  private final ThingBadge rootView;

  @NonNull
  public final ThingBadge badgeContainerSetting;

  @NonNull
  public final ThingTextView tvMenuSetting;

  private PersonalCenterToolbarSettingBinding(@NonNull ThingBadge rootView,
      @NonNull ThingBadge badgeContainerSetting, @NonNull ThingTextView tvMenuSetting) {
    this.rootView = rootView;
    this.badgeContainerSetting = badgeContainerSetting;
    this.tvMenuSetting = tvMenuSetting;
  }

  @Override
  @NonNull
  public ThingBadge getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalCenterToolbarSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalCenterToolbarSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.personal_center_toolbar_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalCenterToolbarSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The badge is the root itself, so it needs no lookup and cannot be missing; the cast throws
      // ClassCastException if the layout root is not a ThingBadge.
      ThingBadge badgeContainerSetting = (ThingBadge) rootView;

      // This is the only assignment to id, so any break reports tv_menu_setting.
      id = R.id.tv_menu_setting;
      ThingTextView tvMenuSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuSetting == null) {
        break missingId;
      }

      return new PersonalCenterToolbarSettingBinding((ThingBadge) rootView, badgeContainerSetting,
          tvMenuSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
