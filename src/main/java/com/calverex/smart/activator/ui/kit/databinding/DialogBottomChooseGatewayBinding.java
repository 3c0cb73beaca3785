/*
 * Binds the dialog_bottom_choose_gateway layout, whose root must be a LinearLayout, to typed
 * fields for a cancel text, a RecyclerView and a skip text. inflate builds the tree detached, adds
 * it to parent only when attachToParent is true, then calls bind. bind looks up cancelTv,
 * recyclerview and tvSkip under the root in that order and throws NullPointerException naming the
 * first id it cannot find.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

public final class DialogBottomChooseGatewayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvSkip;

  private DialogBottomChooseGatewayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTv, @NonNull RecyclerView recyclerview, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.recyclerview = recyclerview;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChooseGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    // The detached, parentless case; callers place the returned root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChooseGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only lends layout parameters and must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_bottom_choose_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChooseGatewayBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    // Lookups stop at the first missing id; if only tvSkip is missing, the first two lookups
    // succeed and the message names R.id.tvSkip.
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException even when
      // all three children were found.
      return new DialogBottomChooseGatewayBinding((LinearLayout) rootView, cancelTv, recyclerview,
          tvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
