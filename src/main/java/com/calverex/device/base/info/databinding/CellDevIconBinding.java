package com.calverex.device.base.info.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.device.base.info.R;

/**
 * View binding for the {@code cell_dev_icon} layout.
 *
 * <p>To create an instance:
 *
 * <pre class="prettyprint">
 *     <code>CellDevIconBinding binding = CellDevIconBinding.inflate(getLayoutInflater());</code>
 * </pre>
 */
public final class CellDevIconBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout; any other root type fails.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView sdPanelBaseInfoDevImg;

  private CellDevIconBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView sdPanelBaseInfoDevImg) {
    this.rootView = rootView;
    this.sdPanelBaseInfoDevImg = sdPanelBaseInfoDevImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDevIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDevIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and the view is attached below on request.
    View root = inflater.inflate(R.layout.cell_dev_icon, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDevIconBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The single required child is sd_panel_base_info_dev_img. If it is absent, its name is
    // reported.
    missingId: {
      id = R.id.sd_panel_base_info_dev_img;
      SimpleDraweeView sdPanelBaseInfoDevImg = ViewBindings.findChildViewById(rootView, id);
      if (sdPanelBaseInfoDevImg == null) {
        break missingId;
      }

      return new CellDevIconBinding((LinearLayout) rootView, sdPanelBaseInfoDevImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Ends with a NullPointerException rather than returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
