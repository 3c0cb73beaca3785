/*
 * Wraps the code_activity_bind layout, a RelativeLayout root with seven children: two
 * ImageButtons, a Button, a TextInputEditText and three TextViews. inflate creates the tree and
 * forwards it to bind. bind resolves each child by id in field order and produces the binding only
 * when none is missing. Callers reach views through the public final fields and attach the root
 * via getRoot.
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

public final class CodeActivityBindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnCode;

  /**
   * A TextInputEditText from the Material components library; the view under etAccount must be of
   * that class for bind to succeed.
   */
  @NonNull
  public final TextInputEditText etAccount;

  @NonNull
  public final ImageButton ivUseProtocol;

  @NonNull
  public final TextView topAppBar;

  @NonNull
  public final TextView tvUseAgreement;

  /**
   * Bound from R.id.tvprivay_policy. The field name is that id turned to camel case, so both
   * spellings must change together.
   */
  @NonNull
  public final TextView tvprivayPolicy;

  private CodeActivityBindBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnCode, @NonNull TextInputEditText etAccount,
      @NonNull ImageButton ivUseProtocol, @NonNull TextView topAppBar,
      @NonNull TextView tvUseAgreement, @NonNull TextView tvprivayPolicy) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCode = btnCode;
    this.etAccount = etAccount;
    this.ivUseProtocol = ivUseProtocol;
    this.topAppBar = topAppBar;
    this.tvUseAgreement = tvUseAgreement;
    this.tvprivayPolicy = tvprivayPolicy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeActivityBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeActivityBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation; parent serves only to compute layout params. It
    // is attached below only if attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.code_activity_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeActivityBindBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its resource name can be reported.
    int id;
    // Seven checks run: btnBack, btnCode, etAccount, ivUseProtocol, topAppBar, tvUseAgreement,
    // tvprivay_policy. Because id is reassigned before each lookup, a break leaves it naming the
    // failing view. For example, a missing ivUseProtocol produces a message with that entry after
    // three successful lookups.
    missingId: {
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

      id = R.id.ivUseProtocol;
      ImageButton ivUseProtocol = ViewBindings.findChildViewById(rootView, id);
      if (ivUseProtocol == null) {
        break missingId;
      }

      // topAppBar is bound as a TextView, so the layout entry must be a TextView or a subclass of
      // it.
      id = R.id.topAppBar;
      TextView topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.tvUseAgreement;
      TextView tvUseAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUseAgreement == null) {
        break missingId;
      }

      id = R.id.tvprivay_policy;
      TextView tvprivayPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvprivayPolicy == null) {
        break missingId;
      }

      // The constructor runs only after all seven lookups succeed. The cast requires a
      // RelativeLayout root.
      return new CodeActivityBindBinding((RelativeLayout) rootView, btnBack, btnCode, etAccount,
          ivUseProtocol, topAppBar, tvUseAgreement, tvprivayPolicy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
