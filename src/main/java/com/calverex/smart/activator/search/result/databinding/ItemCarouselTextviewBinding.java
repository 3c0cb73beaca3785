/*
 * Wraps a layout whose root is itself a single TextView, so the binding has no child fields and
 * getRoot returns the text view. Both inflate overloads end in bind, which only checks for null
 * and casts.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.activator.search.result.R;

public final class ItemCarouselTextviewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemCarouselTextviewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarouselTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarouselTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters unless attachToParent is true, in which case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.item_carousel_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarouselTextviewBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only place a null root is caught; otherwise casting
    // null would pass it silently into the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that isn't a TextView throws ClassCastException here.
    return new ItemCarouselTextviewBinding((TextView) rootView);
  }
}
