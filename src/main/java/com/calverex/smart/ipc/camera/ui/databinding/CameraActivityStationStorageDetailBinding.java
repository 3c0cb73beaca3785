/*
 * Gives typed access to the views of the station storage detail layout: a nested toolbar binding
 * plus eight views. inflate builds the tree from its layout resource and hands the root to bind.
 * bind finds each view by id in a fixed order and creates the binding only when all are present.
 * The first absent id ends the lookups and is named in a NullPointerException. Fields are final
 * and set only by the private constructor.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityStationStorageDetailBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot; bind casts the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view. It is built from the view under action_bar_layout right
   * after that view is found.
   */
  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final TextView storageFormat;

  @NonNull
  public final RelativeLayout storageRemain;

  @NonNull
  public final TextView storageRemainValue;

  @NonNull
  public final RelativeLayout storageTotal;

  @NonNull
  public final TextView storageTotalValue;

  @NonNull
  public final RelativeLayout storageUmount;

  @NonNull
  public final RelativeLayout storageUsed;

  @NonNull
  public final TextView storageUsedValue;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private CameraActivityStationStorageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull TextView storageFormat, @NonNull RelativeLayout storageRemain,
      @NonNull TextView storageRemainValue, @NonNull RelativeLayout storageTotal,
      @NonNull TextView storageTotalValue, @NonNull RelativeLayout storageUmount,
      @NonNull RelativeLayout storageUsed, @NonNull TextView storageUsedValue) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.storageFormat = storageFormat;
    this.storageRemain = storageRemain;
    this.storageRemainValue = storageRemainValue;
    this.storageTotal = storageTotal;
    this.storageTotalValue = storageTotalValue;
    this.storageUmount = storageUmount;
    this.storageUsed = storageUsed;
    this.storageUsedValue = storageUsedValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityStationStorageDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityStationStorageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept off so the returned view is the layout root, not the parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.camera_activity_station_storage_detail, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The passed view must be a LinearLayout; that cast runs only after all nine lookups have
   * succeeded.
   */
  @NonNull
  public static CameraActivityStationStorageDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.storage_format;
      // The assignment casts the generic result, so a view of another class under storage_format
      // throws ClassCastException instead of taking the missing-id path.
      TextView storageFormat = ViewBindings.findChildViewById(rootView, id);
      if (storageFormat == null) {
        break missingId;
      }

      id = R.id.storage_remain;
      RelativeLayout storageRemain = ViewBindings.findChildViewById(rootView, id);
      if (storageRemain == null) {
        break missingId;
      }

      id = R.id.storage_remain_value;
      TextView storageRemainValue = ViewBindings.findChildViewById(rootView, id);
      if (storageRemainValue == null) {
        break missingId;
      }

      id = R.id.storage_total;
      RelativeLayout storageTotal = ViewBindings.findChildViewById(rootView, id);
      if (storageTotal == null) {
        break missingId;
      }

      id = R.id.storage_total_value;
      TextView storageTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (storageTotalValue == null) {
        break missingId;
      }

      id = R.id.storage_umount;
      RelativeLayout storageUmount = ViewBindings.findChildViewById(rootView, id);
      if (storageUmount == null) {
        break missingId;
      }

      id = R.id.storage_used;
      RelativeLayout storageUsed = ViewBindings.findChildViewById(rootView, id);
      if (storageUsed == null) {
        break missingId;
      }

      id = R.id.storage_used_value;
      TextView storageUsedValue = ViewBindings.findChildViewById(rootView, id);
      if (storageUsedValue == null) {
        break missingId;
      }

      return new CameraActivityStationStorageDetailBinding((LinearLayout) rootView,
          binding_actionBarLayout, storageFormat, storageRemain, storageRemainValue, storageTotal,
          storageTotalValue, storageUmount, storageUsed, storageUsedValue);
    }
    // Reached only through a break. For example, if storage_umount is absent, id still holds
    // R.id.storage_umount and storage_used is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
