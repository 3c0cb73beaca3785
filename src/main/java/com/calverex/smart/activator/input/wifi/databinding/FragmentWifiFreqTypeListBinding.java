/*
 * Gives typed access to the views of the fragment_wifi_freq_type_list layout so callers never
 * repeat ID lookups. Callers get an instance from one of the inflate methods, which inflate the
 * layout and pass its root to bind, or by calling bind on a root that is already inflated. bind
 * resolves seventeen child IDs in a fixed order. Only when every one is found does it hand them
 * all to the private constructor, which stores them in final fields. The root stays private and
 * getRoot returns that same RelativeLayout every time.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;

public final class FragmentWifiFreqTypeListBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to RelativeLayout, so the layout's top
   * element must be one, and getRoot returns this exact reference.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divideView;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final ImageView ivRefreshWifi;

  @NonNull
  public final ImageView leftActionIcon;

  @NonNull
  public final LinearLayout llManualInput;

  @NonNull
  public final LinearLayout llMiddle;

  @NonNull
  public final LinearLayout llSecondTitle;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ImageView rightActionIcon;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final RelativeLayout rlSkipWifi;

  @NonNull
  public final TextView tv24gTitle;

  @NonNull
  public final TextView tvChooseOtherHotspot;

  @NonNull
  public final TextView tvNotFindWifi;

  @NonNull
  public final TextView tvSkipWifiContent;

  @NonNull
  public final TextView tvSkipWifiTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentWifiFreqTypeListBinding(@NonNull RelativeLayout rootView, @NonNull View divideView,
      @NonNull FrameLayout flToolbar, @NonNull ImageView ivRefreshWifi,
      @NonNull ImageView leftActionIcon, @NonNull LinearLayout llManualInput,
      @NonNull LinearLayout llMiddle, @NonNull LinearLayout llSecondTitle,
      @NonNull RecyclerView recyclerview, @NonNull ImageView rightActionIcon,
      @NonNull ImageView rightIv, @NonNull RelativeLayout rlSkipWifi, @NonNull TextView tv24gTitle,
      @NonNull TextView tvChooseOtherHotspot, @NonNull TextView tvNotFindWifi,
      @NonNull TextView tvSkipWifiContent, @NonNull TextView tvSkipWifiTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divideView = divideView;
    this.flToolbar = flToolbar;
    this.ivRefreshWifi = ivRefreshWifi;
    this.leftActionIcon = leftActionIcon;
    this.llManualInput = llManualInput;
    this.llMiddle = llMiddle;
    this.llSecondTitle = llSecondTitle;
    this.recyclerview = recyclerview;
    this.rightActionIcon = rightActionIcon;
    this.rightIv = rightIv;
    this.rlSkipWifi = rlSkipWifi;
    this.tv24gTitle = tv24gTitle;
    this.tvChooseOtherHotspot = tvChooseOtherHotspot;
    this.tvNotFindWifi = tvNotFindWifi;
    this.tvSkipWifiContent = tvSkipWifiContent;
    this.tvSkipWifiTitle = tvSkipWifiTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiFreqTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The root therefore gets no layout params from
    // a container, and the caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiFreqTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. Passing parent still
    // lets LayoutInflater build the root's layout params from it, and because attaching happens
    // separately below, this call returns the layout root rather than the parent. With
    // attachToParent true, parent must not be null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_wifi_freq_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an ID is missing the exception is thrown while the root is
    // already a child of parent.
    return bind(root);
  }

  @NonNull
  public static FragmentWifiFreqTypeListBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its ID.
    int id;
    // Each step writes its ID into id before searching, so after a break, id names exactly the
    // view that failed. Later lookups are skipped, which means only the first absent view is ever
    // reported, even when several are missing.
    missingId: {
      // The order here decides the message: if both divide_view and tv_title were missing, the
      // exception would name divide_view, because it is checked first.
      id = R.id.divide_view;
      View divideView = ViewBindings.findChildViewById(rootView, id);
      if (divideView == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.iv_refresh_wifi;
      ImageView ivRefreshWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivRefreshWifi == null) {
        break missingId;
      }

      id = R.id.leftActionIcon;
      ImageView leftActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftActionIcon == null) {
        break missingId;
      }

      id = R.id.ll_manual_input;
      LinearLayout llManualInput = ViewBindings.findChildViewById(rootView, id);
      if (llManualInput == null) {
        break missingId;
      }

      id = R.id.ll_middle;
      LinearLayout llMiddle = ViewBindings.findChildViewById(rootView, id);
      if (llMiddle == null) {
        break missingId;
      }

      id = R.id.ll_second_title;
      LinearLayout llSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (llSecondTitle == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared RecyclerView type decides the cast. A view
      // with this ID that is not a RecyclerView fails with ClassCastException, not with the
      // missing-view exception.
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rightActionIcon;
      ImageView rightActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightActionIcon == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.rl_skip_wifi;
      RelativeLayout rlSkipWifi = ViewBindings.findChildViewById(rootView, id);
      if (rlSkipWifi == null) {
        break missingId;
      }

      id = R.id.tv_24g_title;
      TextView tv24gTitle = ViewBindings.findChildViewById(rootView, id);
      if (tv24gTitle == null) {
        break missingId;
      }

      id = R.id.tv_choose_other_hotspot;
      TextView tvChooseOtherHotspot = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseOtherHotspot == null) {
        break missingId;
      }

      id = R.id.tv_not_find_wifi;
      TextView tvNotFindWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFindWifi == null) {
        break missingId;
      }

      id = R.id.tv_skip_wifi_content;
      TextView tvSkipWifiContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipWifiContent == null) {
        break missingId;
      }

      id = R.id.tv_skip_wifi_title;
      TextView tvSkipWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipWifiTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups are non-null. The root cast comes after the child
      // checks, so a root that is not a RelativeLayout throws ClassCastException only once every
      // child is present.
      return new FragmentWifiFreqTypeListBinding((RelativeLayout) rootView, divideView, flToolbar,
          ivRefreshWifi, leftActionIcon, llManualInput, llMiddle, llSecondTitle, recyclerview,
          rightActionIcon, rightIv, rlSkipWifi, tv24gTitle, tvChooseOtherHotspot, tvNotFindWifi,
          tvSkipWifiContent, tvSkipWifiTitle, tvTitle);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so the message
    // names the view instead of printing a number. For example, a missing tv_title gives a name
    // ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so no caller ever receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
