/*
 * View binding for the def_header layout. inflate builds the view tree and hands it to bind, which
 * looks up the subtitle and title children by id and wraps them together with the RelativeLayout
 * root. If either child is missing, bind throws a NullPointerException naming the missing resource
 * instead of returning a partial binding.
 */
package com.calverex.smart.archer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.archer.R;

/**
 * A view binding for def_header.xml.
 */
public final class DefHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView defSubTitle;

  @NonNull
  public final TextView defTitle;

  private DefHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView defSubTitle,
      @NonNull TextView defTitle) {
    this.rootView = rootView;
    this.defSubTitle = defSubTitle;
    this.defTitle = defTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build layout parameters; the root is
    // then added to parent separately, and only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.def_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets each failed lookup jump to one shared error path while id still
    // holds the id that failed. For example, a missing def_title reports that resource's name.
    missingId: {
      id = R.id.def_subTitle;
      TextView defSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (defSubTitle == null) {
        break missingId;
      }

      id = R.id.def_title;
      TextView defTitle = ViewBindings.findChildViewById(rootView, id);
      if (defTitle == null) {
        break missingId;
      }

      return new DefHeaderBinding((RelativeLayout) rootView, defSubTitle, defTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
