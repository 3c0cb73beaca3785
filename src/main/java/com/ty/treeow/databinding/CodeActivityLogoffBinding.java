/*
 * Holds typed references to the views of the code_activity_logoff layout so callers reach them
 * without looking each one up. Both inflate overloads build the layout and pass its root to bind,
 * and bind can also be called on a root that was inflated elsewhere. bind resolves the children by
 * id in a fixed order and stops at the first one that is absent, so any instance it returns has
 * every field non-null. The root must be a RelativeLayout, or the cast in bind fails.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ty.treeow.R;

/**
 * 注销
 */
public final class CodeActivityLogoffBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnCode;

  @NonNull
  public final TextInputEditText etAccount;

  @NonNull
  public final TextView topAppBar;

  private CodeActivityLogoffBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnCode, @NonNull TextInputEditText etAccount,
      @NonNull TextView topAppBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCode = btnCode;
    this.etAccount = etAccount;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeActivityLogoffBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with a false flag builds the layout detached, and the root's layout_
    // attributes get no parent to produce layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeActivityLogoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is not passed to the inflater because with true the inflater would return the
    // parent, not the layout root that bind needs. Attaching by addView keeps the returned root
    // the same in both cases. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.code_activity_logoff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeActivityLogoffBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is reassigned before every lookup so that after a break it still holds the view that
      // was missing. Lookups run in declaration order, so only the first absent view is reported.
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCode;
      Button btnCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCode == null) {
        break missingId;
      }

      id = R.id.etAccount;
      TextInputEditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      TextView topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      return new CodeActivityLogoffBinding((RelativeLayout) rootView, btnBack, btnCode, etAccount,
          topAppBar);
    }
    // Turns the numeric id into its package:id/entry name, e.g. a missing btnBack is reported with
    // the entry btnBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
