/*
 * Provides typed fields for the R.layout.activity_bind_phone_get_code layout: an ImageButton, a
 * TextView named btnCode, an EditText and a TextView named topAppBar under a LinearLayout root.
 * inflate constructs the tree, optionally adds it to parent, and hands the root to bind. bind
 * resolves the four ids in order. It returns a binding with all fields set, or throws on the first
 * absent view, naming it by resource name.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class ActivityBindPhoneGetCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnCode;

  @NonNull
  public final EditText etAccount;

  /**
   * A plain TextView binding, whatever the name suggests.
   */
  @NonNull
  public final TextView topAppBar;

  /**
   * Only bind constructs this, so every field is guaranteed non-null.
   */
  private ActivityBindPhoneGetCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull TextView btnCode, @NonNull EditText etAccount,
      @NonNull TextView topAppBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCode = btnCode;
    this.etAccount = etAccount;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneGetCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // The resulting view is not attached anywhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneGetCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's own top view rather than parent. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_bind_phone_get_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneGetCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCode;
      TextView btnCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCode == null) {
        break missingId;
      }

      id = R.id.etAccount;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      TextView topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityBindPhoneGetCodeBinding((LinearLayout) rootView, btnBack, btnCode,
          etAccount, topAppBar);
    }
    // If only topAppBar is absent, all three earlier lookups pass, id is R.id.topAppBar, and the
    // exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
