/*
 * Binds the camera_record_max_storage_days layout, a LinearLayout with a toolbar include and a
 * CameraSeekBarWithTitleLayout. Instances come either from inflate, which always hands the
 * inflated root to bind, or from bind directly. bind resolves the include into its nested binding,
 * then finds the seek bar layout, and throws with the missing view's resource name if either is
 * absent.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.CameraSeekBarWithTitleLayout;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraRecordMaxStorageDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  /**
   * Found under R.id.record_max_storage_days_Ll; the mixed-case suffix is part of the resource
   * name and is what an error message would show.
   */
  @NonNull
  public final CameraSeekBarWithTitleLayout recordMaxStorageDaysLl;

  private CameraRecordMaxStorageDaysBinding(@NonNull LinearLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull CameraSeekBarWithTitleLayout recordMaxStorageDaysLl) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.recordMaxStorageDaysLl = recordMaxStorageDaysLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraRecordMaxStorageDaysBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraRecordMaxStorageDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so only when asked, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.camera_record_max_storage_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraRecordMaxStorageDaysBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which reports its ID.
    int id;
    // The include is checked first, so its ID is the one reported if both views are missing.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.record_max_storage_days_Ll;
      CameraSeekBarWithTitleLayout recordMaxStorageDaysLl = ViewBindings.findChildViewById(rootView, id);
      if (recordMaxStorageDaysLl == null) {
        break missingId;
      }

      // Both lookups succeeded here; the cast requires a LinearLayout root.
      return new CameraRecordMaxStorageDaysBinding((LinearLayout) rootView, binding_actionBarLayout,
          recordMaxStorageDaysLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
