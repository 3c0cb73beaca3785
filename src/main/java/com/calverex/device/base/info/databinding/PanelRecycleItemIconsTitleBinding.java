/*
 * Binds a title row whose LinearLayout root holds one TextView, tv_icon_category. inflate creates
 * the tree from panel_recycle_item_icons_title and passes its root to bind, which returns the
 * binding or throws naming the missing ID.
 */
package com.calverex.device.base.info.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.device.base.info.R;

public final class PanelRecycleItemIconsTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvIconCategory;

  private PanelRecycleItemIconsTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvIconCategory) {
    this.rootView = rootView;
    this.tvIconCategory = tvIconCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelRecycleItemIconsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no container layout params for the item, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelRecycleItemIconsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_recycle_item_icons_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelRecycleItemIconsTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that, on a null result, the code after the labeled block
      // can turn it into a resource name in the form package:id/tv_icon_category for the exception
      // message.
      id = R.id.tv_icon_category;
      TextView tvIconCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvIconCategory == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching the type of the rootView field.
      return new PanelRecycleItemIconsTitleBinding((LinearLayout) rootView, tvIconCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
