/*
 * Binds the no-disturb settings screen: a RelativeLayout root with an action bar view, a card
 * holding the no-disturb list, the list itself, two clickable-area layouts, a switch and two
 * texts. inflate builds the tree and hands it to bind, which resolves all eight children in a
 * fixed order. The first id without a view aborts with a NullPointerException carrying its
 * resource name. On success every field refers into that one tree and never changes.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class PersonalActivityNodisturbBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View actionBarLayout;

  /**
   * The card and the RecyclerView are looked up as separate ids, so both must exist in the layout
   * even though the list likely sits inside the card.
   */
  @NonNull
  public final CardView cvRecyclerNoDisturbList;

  @NonNull
  public final RecyclerView recyclerNoDisturbList;

  @NonNull
  public final RelativeLayout rlAdd;

  @NonNull
  public final RelativeLayout rlMessageCheck;

  /**
   * SwitchButton is the project's own component from its uispecs package, not an Android widget;
   * bind only requires that the view under sb_message_check is one.
   */
  @NonNull
  public final SwitchButton sbMessageCheck;

  @NonNull
  public final TextView tvAddNoDisturb;

  @NonNull
  public final TextView tvTitle;

  private PersonalActivityNodisturbBinding(@NonNull RelativeLayout rootView,
      @NonNull View actionBarLayout, @NonNull CardView cvRecyclerNoDisturbList,
      @NonNull RecyclerView recyclerNoDisturbList, @NonNull RelativeLayout rlAdd,
      @NonNull RelativeLayout rlMessageCheck, @NonNull SwitchButton sbMessageCheck,
      @NonNull TextView tvAddNoDisturb, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.cvRecyclerNoDisturbList = cvRecyclerNoDisturbList;
    this.recyclerNoDisturbList = recyclerNoDisturbList;
    this.rlAdd = rlAdd;
    this.rlMessageCheck = rlMessageCheck;
    this.sbMessageCheck = sbMessageCheck;
    this.tvAddNoDisturb = tvAddNoDisturb;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalActivityNodisturbBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivityNodisturbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a true attachToParent adds the root by hand afterwards and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.personal_activity_nodisturb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalActivityNodisturbBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Eight lookups run in this order; if rl_add and tv_title are both absent, the error names
    // rl_add because it is checked first.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.cv_recycler_no_disturb_list;
      CardView cvRecyclerNoDisturbList = ViewBindings.findChildViewById(rootView, id);
      if (cvRecyclerNoDisturbList == null) {
        break missingId;
      }

      id = R.id.recycler_no_disturb_list;
      RecyclerView recyclerNoDisturbList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNoDisturbList == null) {
        break missingId;
      }

      // rl_add and rl_message_check are both typed RelativeLayout, so a layout that changes either
      // to another container type makes bind throw ClassCastException.
      id = R.id.rl_add;
      RelativeLayout rlAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlAdd == null) {
        break missingId;
      }

      id = R.id.rl_message_check;
      RelativeLayout rlMessageCheck = ViewBindings.findChildViewById(rootView, id);
      if (rlMessageCheck == null) {
        break missingId;
      }

      id = R.id.sb_message_check;
      SwitchButton sbMessageCheck = ViewBindings.findChildViewById(rootView, id);
      if (sbMessageCheck == null) {
        break missingId;
      }

      id = R.id.tv_add_no_disturb;
      TextView tvAddNoDisturb = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNoDisturb == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast is the final check and needs a RelativeLayout root; the constructor then
      // stores all eight children without further checks.
      return new PersonalActivityNodisturbBinding((RelativeLayout) rootView, actionBarLayout,
          cvRecyclerNoDisturbList, recyclerNoDisturbList, rlAdd, rlMessageCheck, sbMessageCheck,
          tvAddNoDisturb, tvTitle);
    }
    // id holds the first id that failed, and getResourceName gives its full name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
