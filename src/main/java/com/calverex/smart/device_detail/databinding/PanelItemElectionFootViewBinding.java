/*
 * Binds the footer layout whose LinearLayout root holds one required TextView, tvGatewayTip.
 * inflate builds the tree from R.layout.panel_item_election_foot_view, and bind checks that child
 * before the private constructor stores it with the root.
 */
package com.calverex.smart.device_detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.device_detail.R;

public final class PanelItemElectionFootViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view; bind assigns it by casting the root, not by lookup.
   */
  @NonNull
  public final LinearLayout footView;

  @NonNull
  public final TextView tvGatewayTip;

  private PanelItemElectionFootViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout footView, @NonNull TextView tvGatewayTip) {
    this.rootView = rootView;
    this.footView = footView;
    this.tvGatewayTip = tvGatewayTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelItemElectionFootViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelItemElectionFootViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind gets the footer root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.panel_item_election_foot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelItemElectionFootViewBinding bind(@NonNull View rootView) {
    // Cast outside the labeled block, so a root that is not a LinearLayout throws
    // ClassCastException before the child is searched.
    LinearLayout footView = (LinearLayout) rootView;

    // A missing required child is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tvGatewayTip;
      TextView tvGatewayTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGatewayTip == null) {
        break missingId;
      }

      return new PanelItemElectionFootViewBinding((LinearLayout) rootView, footView,
          tvGatewayTip);
    }
    // With only one lookup, the message can only name tvGatewayTip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
