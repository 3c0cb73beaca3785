/*
 * Binds the no-device-found tip card, whose root is itself a CardView, and exposes the card and
 * its message text view. The inflate overloads build the tree from the layout and pass its root to
 * bind. bind looks up only the text view, because the card field is the root.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;

public final class ActivatorLayoutBtFindNotTipBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cdNoDeviceFind;

  @NonNull
  public final TextView tvNoDeviceFind;

  private ActivatorLayoutBtFindNotTipBinding(@NonNull CardView rootView,
      @NonNull CardView cdNoDeviceFind, @NonNull TextView tvNoDeviceFind) {
    this.rootView = rootView;
    this.cdNoDeviceFind = cdNoDeviceFind;
    this.tvNoDeviceFind = tvNoDeviceFind;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorLayoutBtFindNotTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorLayoutBtFindNotTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here lets the parent supply layout parameters; attaching is done below only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activator_layout_bt_find_not_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorLayoutBtFindNotTipBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // The card field is the root view cast, not a looked-up child, so it can never be reported
      // missing; a root of another type throws ClassCastException here.
      CardView cdNoDeviceFind = (CardView) rootView;

      id = R.id.tv_no_device_find;
      TextView tvNoDeviceFind = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoDeviceFind == null) {
        break missingId;
      }

      // The root and cdNoDeviceFind end up referring to the same CardView instance.
      return new ActivatorLayoutBtFindNotTipBinding((CardView) rootView, cdNoDeviceFind,
          tvNoDeviceFind);
    }
    // Only tv_no_device_find can be named here, since it is the one lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
