/*
 * Binds a LinearLayout-rooted layout to an image view, two TextViews and a ScrollViewPager, plus a
 * root field that refers to the top view itself. inflate builds the tree and hands it to bind.
 * bind resolves four children by id and throws on the first one missing; the root field needs no
 * lookup. A returned binding therefore has every field set.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;
import com.calverex.smart.uispecs.component.ScrollViewPager;

public final class ActivatorFragmentBlueScanNotFindTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Same object as rootView, taken from a cast in bind rather than an id lookup, so it is also
   * what getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ScrollViewPager viewpager;

  private ActivatorFragmentBlueScanNotFindTipBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull LinearLayout root, @NonNull TextView tvCancel,
      @NonNull TextView tvTitle, @NonNull ScrollViewPager viewpager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.root = root;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentBlueScanNotFindTipBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentBlueScanNotFindTipBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activator_fragment_blue_scan_not_find_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentBlueScanNotFindTipBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups go in field order, so a missing iv_back is reported before any other view is
      // checked.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast does not update id. A root that is not a LinearLayout throws ClassCastException
      // here, before tvCancel is looked up.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ScrollViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivatorFragmentBlueScanNotFindTipBinding((LinearLayout) rootView, ivBack, root,
          tvCancel, tvTitle, viewpager);
    }
    // If viewpager is the only missing child, id holds R.id.viewpager here, and the message
    // reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
