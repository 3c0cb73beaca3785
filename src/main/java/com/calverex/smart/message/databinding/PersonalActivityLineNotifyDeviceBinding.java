/*
 * Connects the LINE device-list layout to typed fields: an action bar view, a device list, an
 * add-device text and a title, under a ConstraintLayout root. Both inflate overloads end in bind,
 * which is also the entry point for a tree inflated elsewhere. bind checks each id in turn and
 * either returns a fully populated binding or throws naming the absent view. No field is ever null
 * once construction succeeds.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;

public final class PersonalActivityLineNotifyDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final RecyclerView rvLineDevice;

  @NonNull
  public final TextView tvAddDevice;

  @NonNull
  public final TextView tvLineDeviceTitle;

  private PersonalActivityLineNotifyDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBarLayout, @NonNull RecyclerView rvLineDevice,
      @NonNull TextView tvAddDevice, @NonNull TextView tvLineDeviceTitle) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.rvLineDevice = rvLineDevice;
    this.tvAddDevice = tvAddDevice;
    this.tvLineDeviceTitle = tvLineDeviceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalActivityLineNotifyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivityLineNotifyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation; the inflater call always gets false, and
    // a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.personal_activity_line_notify_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalActivityLineNotifyDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      // The value found is assigned to a RecyclerView variable, so a view of another type under
      // this id throws ClassCastException rather than returning null.
      id = R.id.rv_line_device;
      RecyclerView rvLineDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvLineDevice == null) {
        break missingId;
      }

      id = R.id.tv_add_device;
      TextView tvAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDevice == null) {
        break missingId;
      }

      id = R.id.tv_line_device_title;
      TextView tvLineDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineDeviceTitle == null) {
        break missingId;
      }

      // Construction happens only on this path, which every lookup must pass; the root cast here
      // fails if the layout root is not a ConstraintLayout.
      return new PersonalActivityLineNotifyDeviceBinding((ConstraintLayout) rootView,
          actionBarLayout, rvLineDevice, tvAddDevice, tvLineDeviceTitle);
    }
    // Resources.getResourceName gives the package:type/entry form of the id, which makes the
    // failing view easy to find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
