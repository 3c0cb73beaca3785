/*
 * Binds the activator_fragment_apninfo_input layout: a LinearLayout root with a ThingCommonButton,
 * four EditTexts and a ThingCommonToolbar. inflate creates the tree and calls bind, which resolves
 * the six children by id in a fixed order. It builds the immutable holder only when all six are
 * found. The holder keeps only view references, with no entered values of its own.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.widget.common.button.ThingCommonButton;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ActivatorFragmentApninfoInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThingCommonButton btnNext;

  @NonNull
  public final EditText etApnname;

  @NonNull
  public final EditText etCommpany;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final EditText etUsename;

  @NonNull
  public final ThingCommonToolbar toolbar;

  private ActivatorFragmentApninfoInputBinding(@NonNull LinearLayout rootView,
      @NonNull ThingCommonButton btnNext, @NonNull EditText etApnname,
      @NonNull EditText etCommpany, @NonNull EditText etPwd, @NonNull EditText etUsename,
      @NonNull ThingCommonToolbar toolbar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etApnname = etApnname;
    this.etCommpany = etCommpany;
    this.etPwd = etPwd;
    this.etUsename = etUsename;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentApninfoInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentApninfoInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root layout params suited to that
    // parent. Attaching is left to addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activator_fragment_apninfo_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentApninfoInputBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves id on the view that was missing. For a
    // layout lacking et_pwd, the first three lookups succeed and the exception names et_pwd.
    missingId: {
      id = R.id.btn_next;
      ThingCommonButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_apnname;
      EditText etApnname = ViewBindings.findChildViewById(rootView, id);
      if (etApnname == null) {
        break missingId;
      }

      id = R.id.et_commpany;
      EditText etCommpany = ViewBindings.findChildViewById(rootView, id);
      if (etCommpany == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_usename;
      EditText etUsename = ViewBindings.findChildViewById(rootView, id);
      if (etUsename == null) {
        break missingId;
      }

      // The toolbar is checked last, so a layout missing both it and an EditText reports the
      // EditText.
      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast occurs only after every child is found, and a root that is not a
      // LinearLayout throws ClassCastException here.
      return new ActivatorFragmentApninfoInputBinding((LinearLayout) rootView, btnNext, etApnname,
          etCommpany, etPwd, etUsename, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
