/*
 * Binds the code_activity_register layout, whose root is a LinearLayout, to eight typed view
 * fields. The inflate overloads build the layout from R.layout.code_activity_register and hand its
 * root to bind, and bind can also be called on a root inflated elsewhere. bind looks up article,
 * btnBack, btnCode, etAccount, ivUseProtocol, topAppBar, tvUseAgreement and tvprivay_policy in
 * that order. It returns an instance only when all of them are found and otherwise throws with the
 * name of the first missing id.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class CodeActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout article;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Declared as a TextView despite its name, so only TextView methods are available without a
   * cast. If the layout element were changed to an unrelated type, the assignment in bind would
   * throw ClassCastException.
   */
  @NonNull
  public final TextView btnCode;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final ImageView ivUseProtocol;

  @NonNull
  public final TextView topAppBar;

  @NonNull
  public final TextView tvUseAgreement;

  /**
   * The field name is the camel-cased form of the layout id tvprivay_policy looked up in bind.
   */
  @NonNull
  public final TextView tvprivayPolicy;

  private CodeActivityRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout article, @NonNull ImageButton btnBack, @NonNull TextView btnCode,
      @NonNull EditText etAccount, @NonNull ImageView ivUseProtocol, @NonNull TextView topAppBar,
      @NonNull TextView tvUseAgreement, @NonNull TextView tvprivayPolicy) {
    this.rootView = rootView;
    this.article = article;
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout root, not the parent, is returned and passed
    // to bind. The parent still supplies layout params, and a true flag requires a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.code_activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeActivityRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // article is looked up first, so if it and any later view are both absent, the exception
      // names article.
      id = R.id.article;
      LinearLayout article = ViewBindings.findChildViewById(rootView, id);
      if (article == null) {
        break missingId;
      }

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

      id = R.id.ivUseProtocol;
      ImageView ivUseProtocol = ViewBindings.findChildViewById(rootView, id);
      if (ivUseProtocol == null) {
        break missingId;
      }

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

      // The root cast assumes the layout's top element is a LinearLayout. Any other root type
      // fails here with ClassCastException rather than with the missing-view message.
      return new CodeActivityRegisterBinding((LinearLayout) rootView, article, btnBack, btnCode,
          etAccount, ivUseProtocol, topAppBar, tvUseAgreement, tvprivayPolicy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
