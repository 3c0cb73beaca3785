/*
 * Holds the views of the fragment_message_tab layout: its ConstraintLayout root, an
 * AlarmRemindTipView and a ScrollViewPager. inflate builds the tree and passes its root to bind.
 * bind casts the root first, then looks up the two children by id, throwing with the resource name
 * of the first one not found.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.remind.view.AlarmRemindTipView;
import com.calverex.smart.uispecs.component.ScrollViewPager;

public final class FragmentMessageTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Aliases the root: bind fills it with the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout fragmentMessageTab;

  @NonNull
  public final AlarmRemindTipView tvAlarmTip;

  @NonNull
  public final ScrollViewPager vpMessage;

  private FragmentMessageTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentMessageTab, @NonNull AlarmRemindTipView tvAlarmTip,
      @NonNull ScrollViewPager vpMessage) {
    this.rootView = rootView;
    this.fragmentMessageTab = fragmentMessageTab;
    this.tvAlarmTip = tvAlarmTip;
    this.vpMessage = vpMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this layout's root even when a parent is given. The
    // attach below happens only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_message_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageTabBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding the id that was not found.
    int id;
    missingId: {
      // Casting before any lookup means a root of another class throws ClassCastException before a
      // missing child could be reported.
      ConstraintLayout fragmentMessageTab = (ConstraintLayout) rootView;

      id = R.id.tvAlarmTip;
      AlarmRemindTipView tvAlarmTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTip == null) {
        break missingId;
      }

      id = R.id.vp_message;
      ScrollViewPager vpMessage = ViewBindings.findChildViewById(rootView, id);
      if (vpMessage == null) {
        break missingId;
      }

      return new FragmentMessageTabBinding((ConstraintLayout) rootView, fragmentMessageTab,
          tvAlarmTip, vpMessage);
    }
    // Example: if vp_message is missing, id holds R.id.vp_message and the message names it;
    // tvAlarmTip, found earlier, is not mentioned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
