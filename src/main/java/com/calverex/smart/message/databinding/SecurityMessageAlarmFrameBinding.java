/*
 * Wraps the security_message_alarm_frame layout as a holder of typed references to its filter
 * head, filter content, sticky head, message list and empty-state text. Both inflate overloads
 * delegate to bind, which resolves five required children by id and throws, naming the first
 * absent id. The ConstraintLayout root is exposed a second time as messageContent. It is cast
 * partway through the lookups rather than at the start or the end.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.widget.MessageStickyHeadView;
import com.calverex.smart.message.base.widget.SecurityMessageFilterContentLayout;
import com.calverex.smart.message.base.widget.SecurityMessageFilterHeadLayout;

public final class SecurityMessageAlarmFrameBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SecurityMessageFilterContentLayout flFilterContent;

  @NonNull
  public final SecurityMessageFilterHeadLayout flFilterHead;

  @NonNull
  public final MessageStickyHeadView flStickyHead;

  @NonNull
  public final TextView ivMessageNone;

  /**
   * Aliases rootView; bind takes it from a root cast, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout messageContent;

  @NonNull
  public final RecyclerView rvMessage;

  private SecurityMessageAlarmFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull SecurityMessageFilterContentLayout flFilterContent,
      @NonNull SecurityMessageFilterHeadLayout flFilterHead,
      @NonNull MessageStickyHeadView flStickyHead, @NonNull TextView ivMessageNone,
      @NonNull ConstraintLayout messageContent, @NonNull RecyclerView rvMessage) {
    this.rootView = rootView;
    this.flFilterContent = flFilterContent;
    this.flFilterHead = flFilterHead;
    this.flStickyHead = flStickyHead;
    this.ivMessageNone = ivMessageNone;
    this.messageContent = messageContent;
    this.rvMessage = rvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityMessageAlarmFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityMessageAlarmFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout root itself. Attaching is then done by
    // hand, which throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.security_message_alarm_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityMessageAlarmFrameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out with id still naming that child. The checks run in the order
    // written, so only the first absent id is reported.
    missingId: {
      id = R.id.fl_filter_content;
      // The custom layout types here must match the classes declared in the layout for this id, or
      // the cast of the generic result throws a ClassCastException.
      SecurityMessageFilterContentLayout flFilterContent = ViewBindings.findChildViewById(rootView, id);
      if (flFilterContent == null) {
        break missingId;
      }

      id = R.id.fl_filter_head;
      SecurityMessageFilterHeadLayout flFilterHead = ViewBindings.findChildViewById(rootView, id);
      if (flFilterHead == null) {
        break missingId;
      }

      id = R.id.fl_sticky_head;
      MessageStickyHeadView flStickyHead = ViewBindings.findChildViewById(rootView, id);
      if (flStickyHead == null) {
        break missingId;
      }

      id = R.id.iv_message_none;
      // Typed as TextView, so the view with iv_message_none must be a TextView or a subclass of
      // it.
      TextView ivMessageNone = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageNone == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout therefore throws
      // only after the four checks above succeed, and before rv_message is checked.
      ConstraintLayout messageContent = (ConstraintLayout) rootView;

      id = R.id.rv_message;
      RecyclerView rvMessage = ViewBindings.findChildViewById(rootView, id);
      if (rvMessage == null) {
        break missingId;
      }

      // rootView and messageContent receive the same object.
      return new SecurityMessageAlarmFrameBinding((ConstraintLayout) rootView, flFilterContent,
          flFilterHead, flStickyHead, ivMessageNone, messageContent, rvMessage);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
