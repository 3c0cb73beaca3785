/*
 * Wraps the search loading layout, a constraint layout with a progress image, step group, toolbar,
 * two text views, a view flipper and an included tip card. inflate builds the tree and passes it
 * to bind, which finds each child by id. The tip card is wrapped in its own binding through
 * ActivatorLayoutBtFindNotTipBinding.bind rather than stored as a plain view. Any absent child
 * stops bind with an exception that names it, so a returned binding has every field filled.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;
import com.calverex.smart.activator.search.result.ui.view.ProgressImage;
import com.calverex.smart.activator.search.result.ui.view.StepGroup;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ActivatorFragmentSearchLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding for the included card, not the card view itself; reach the card's own
   * views through its fields.
   */
  @NonNull
  public final ActivatorLayoutBtFindNotTipBinding cardBlueFindTip;

  /**
   * The same object as rootView, exposed as a public field so callers can use it without
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ProgressImage progress;

  @NonNull
  public final StepGroup stepGroup;

  @NonNull
  public final ThingCommonToolbar toolbar;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewFlipper viewFlipper;

  private ActivatorFragmentSearchLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActivatorLayoutBtFindNotTipBinding cardBlueFindTip,
      @NonNull ConstraintLayout clRoot, @NonNull ProgressImage progress,
      @NonNull StepGroup stepGroup, @NonNull ThingCommonToolbar toolbar,
      @NonNull TextView tvProgress, @NonNull TextView tvTitle, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.cardBlueFindTip = cardBlueFindTip;
    this.clRoot = clRoot;
    this.progress = progress;
    this.stepGroup = stepGroup;
    this.toolbar = toolbar;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentSearchLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentSearchLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false; attaching happens in
    // the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activator_fragment_search_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentSearchLoadingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // On a break, id holds the last id searched for, which is the first one that is missing.
    missingId: {
      id = R.id.card_blue_find_tip;
      View cardBlueFindTip = ViewBindings.findChildViewById(rootView, id);
      if (cardBlueFindTip == null) {
        break missingId;
      }
      // Runs only after the card view was found, so the nested bind never receives null. Any
      // exception thrown inside the nested bind is not caught here and passes straight to the
      // caller.
      ActivatorLayoutBtFindNotTipBinding binding_cardBlueFindTip = ActivatorLayoutBtFindNotTipBinding.bind(cardBlueFindTip);

      // clRoot is not looked up: it is the root itself, cast once, so no id check is needed and it
      // cannot trigger the missing-view error.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.progress;
      ProgressImage progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.step_group;
      StepGroup stepGroup = ViewBindings.findChildViewById(rootView, id);
      if (stepGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // Both rootView and clRoot receive the same object, so getRoot() and clRoot always match.
      return new ActivatorFragmentSearchLoadingBinding((ConstraintLayout) rootView, binding_cardBlueFindTip,
          clRoot, progress, stepGroup, toolbar, tvProgress, tvTitle, viewFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
