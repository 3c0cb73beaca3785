/*
 * Wraps the privacy_box_dialog layout so callers reach its root LinearLayout, the article
 * container, two buttons and four text views through final typed fields. Both inflate overloads
 * end in bind, which looks up the seven children in a fixed order and builds the binding only when
 * all are found. The first missing id becomes a NullPointerException naming its resource, so a
 * half-filled binding is never returned.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class PrivacyBoxDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout article;

  @NonNull
  public final Button btnCode;

  @NonNull
  public final Button btnPdSave;

  @NonNull
  public final TextView tvPdContent;

  @NonNull
  public final TextView tvPdTitle;

  @NonNull
  public final TextView tvUseAgreement;

  @NonNull
  public final TextView tvprivayPolicy;

  private PrivacyBoxDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout article,
      @NonNull Button btnCode, @NonNull Button btnPdSave, @NonNull TextView tvPdContent,
      @NonNull TextView tvPdTitle, @NonNull TextView tvUseAgreement,
      @NonNull TextView tvprivayPolicy) {
    this.rootView = rootView;
    this.article = article;
    this.btnCode = btnCode;
    this.btnPdSave = btnPdSave;
    this.tvPdContent = tvPdContent;
    this.tvPdTitle = tvPdTitle;
    this.tvUseAgreement = tvUseAgreement;
    this.tvprivayPolicy = tvprivayPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyBoxDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyBoxDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent without
    // adding the view; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.privacy_box_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyBoxDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null records its id and breaks out to the throw below, so only the
    // first missing view in this order is reported; reaching the return means all seven were
    // found.
    missingId: {
      LinearLayout article = ViewBindings.findChildViewById(rootView, R.id.article);
      if (article == null) {
        id = R.id.article;
        break missingId;
      }

      Button btnCode = ViewBindings.findChildViewById(rootView, R.id.btnCode);
      if (btnCode == null) {
        id = R.id.btnCode;
        break missingId;
      }

      Button btnPdSave = ViewBindings.findChildViewById(rootView, R.id.btn_pd_save);
      if (btnPdSave == null) {
        id = R.id.btn_pd_save;
        break missingId;
      }

      TextView tvPdContent = ViewBindings.findChildViewById(rootView, R.id.tv_pd_content);
      if (tvPdContent == null) {
        id = R.id.tv_pd_content;
        break missingId;
      }

      TextView tvPdTitle = ViewBindings.findChildViewById(rootView, R.id.tv_pd_title);
      if (tvPdTitle == null) {
        id = R.id.tv_pd_title;
        break missingId;
      }

      TextView tvUseAgreement = ViewBindings.findChildViewById(rootView, R.id.tvUseAgreement);
      if (tvUseAgreement == null) {
        id = R.id.tvUseAgreement;
        break missingId;
      }

      TextView tvprivayPolicy = ViewBindings.findChildViewById(rootView, R.id.tvprivay_policy);
      if (tvprivayPolicy == null) {
        id = R.id.tvprivay_policy;
        break missingId;
      }

      // The inflated root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new PrivacyBoxDialogBinding((LinearLayout) rootView, article, btnCode, btnPdSave,
          tvPdContent, tvPdTitle, tvUseAgreement, tvprivayPolicy);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // names the view, e.g. ending in id/btnCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
