/*
 * Binds the merchant_calendar_dialog layout to nine typed fields under a RelativeLayout root. They
 * are a DayPickerView, a plain View, two LinearLayouts, a ThingCommonToolbar, two
 * ThingCommonButtons and two ThingTextViews. The inflate overloads create the tree and defer to
 * bind, which looks up the nine children by id in a fixed order. bind fails on the first missing
 * one, reporting its resource name. The private constructor runs only once every lookup has
 * succeeded, so each public field of a returned binding refers to a view in this tree.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.widget.calendar.DayPickerView;
import com.calverex.smart.widget.ThingTextView;
import com.calverex.smart.widget.common.button.ThingCommonButton;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class MerchantCalendarDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DayPickerView dpvCalendar;

  /**
   * Typed only as View, so bind accepts a view of any class under line_shadow.
   */
  @NonNull
  public final View lineShadow;

  @NonNull
  public final LinearLayout llConfirm;

  @NonNull
  public final LinearLayout llWeek;

  @NonNull
  public final ThingCommonToolbar toolbar;

  /**
   * Named like a text view but declared ThingCommonButton; the cast in bind goes by this type, not
   * by the name.
   */
  @NonNull
  public final ThingCommonButton tvConfirm;

  /**
   * Also a ThingCommonButton despite the tv prefix; a plain TextView under tv_resume fails the
   * cast in bind.
   */
  @NonNull
  public final ThingCommonButton tvResume;

  @NonNull
  public final ThingTextView tvSubTitle;

  @NonNull
  public final ThingTextView tvWarningTitle;

  /**
   * Takes the views in the order bind finds them; all of them are already non-null when this is
   * called.
   */
  private MerchantCalendarDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull DayPickerView dpvCalendar, @NonNull View lineShadow, @NonNull LinearLayout llConfirm,
      @NonNull LinearLayout llWeek, @NonNull ThingCommonToolbar toolbar,
      @NonNull ThingCommonButton tvConfirm, @NonNull ThingCommonButton tvResume,
      @NonNull ThingTextView tvSubTitle, @NonNull ThingTextView tvWarningTitle) {
    this.rootView = rootView;
    this.dpvCalendar = dpvCalendar;
    this.lineShadow = lineShadow;
    this.llConfirm = llConfirm;
    this.llWeek = llWeek;
    this.toolbar = toolbar;
    this.tvConfirm = tvConfirm;
    this.tvResume = tvResume;
    this.tvSubTitle = tvSubTitle;
    this.tvWarningTitle = tvWarningTitle;
  }

  /**
   * Returns the RelativeLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchantCalendarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not computed against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchantCalendarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind casts to
    // RelativeLayout; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.merchant_calendar_dialog, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerchantCalendarDialogBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding the id that was not found.
    int id;
    missingId: {
      id = R.id.dpv_calendar;
      // findChildViewById looks among the root's descendants. A found view is cast to the local's
      // type on assignment, so a mismatch throws ClassCastException instead of breaking out.
      DayPickerView dpvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (dpvCalendar == null) {
        break missingId;
      }

      id = R.id.line_shadow;
      View lineShadow = ViewBindings.findChildViewById(rootView, id);
      if (lineShadow == null) {
        break missingId;
      }

      id = R.id.ll_confirm;
      LinearLayout llConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llConfirm == null) {
        break missingId;
      }

      id = R.id.ll_week;
      LinearLayout llWeek = ViewBindings.findChildViewById(rootView, id);
      if (llWeek == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      ThingCommonButton tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_resume;
      ThingCommonButton tvResume = ViewBindings.findChildViewById(rootView, id);
      if (tvResume == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      ThingTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_warning_title;
      ThingTextView tvWarningTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all nine lookups, so a wrong root class shows up as
      // ClassCastException only when no child is missing.
      return new MerchantCalendarDialogBinding((RelativeLayout) rootView, dpvCalendar, lineShadow,
          llConfirm, llWeek, toolbar, tvConfirm, tvResume, tvSubTitle, tvWarningTitle);
    }
    // Example: with toolbar and tv_confirm both absent, the toolbar lookup fails first, id stays
    // at R.id.toolbar, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
