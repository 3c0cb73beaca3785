/*
 * Wraps the search failure layout in one object whose fields reference its bottom bar, retry-step
 * and switch-config buttons, step recycler list, toolbar and three text views. inflate builds the
 * tree and hands it to bind, and callers holding an already inflated root can call bind directly.
 * bind resolves the eight children by id in a fixed order and either returns a binding with all of
 * them set or throws naming the first one it could not find.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ActivatorFragmentSearchFailureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView retryStepBt;

  @NonNull
  public final RecyclerView rvStep;

  @NonNull
  public final TextView switchConfigWayBt;

  @NonNull
  public final ThingCommonToolbar toolbar;

  @NonNull
  public final TextView tvReportProblem;

  @NonNull
  public final TextView tvResponse;

  @NonNull
  public final TextView tvRetry;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivatorFragmentSearchFailureBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llBottom, @NonNull TextView retryStepBt, @NonNull RecyclerView rvStep,
      @NonNull TextView switchConfigWayBt, @NonNull ThingCommonToolbar toolbar,
      @NonNull TextView tvReportProblem, @NonNull TextView tvResponse, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.llBottom = llBottom;
    this.retryStepBt = retryStepBt;
    this.rvStep = rvStep;
    this.switchConfigWayBt = switchConfigWayBt;
    this.toolbar = toolbar;
    this.tvReportProblem = tvReportProblem;
    this.tvResponse = tvResponse;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentSearchFailureBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentSearchFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done by the addView below. When attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.activator_fragment_search_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentSearchFailureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it names the failed one. For example,
    // if rv_step is absent, ll_bottom and retry_step_bt are found first and the error names
    // rv_step.
    missingId: {
      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.retry_step_bt;
      TextView retryStepBt = ViewBindings.findChildViewById(rootView, id);
      if (retryStepBt == null) {
        break missingId;
      }

      id = R.id.rv_step;
      RecyclerView rvStep = ViewBindings.findChildViewById(rootView, id);
      if (rvStep == null) {
        break missingId;
      }

      id = R.id.switch_config_way_bt;
      TextView switchConfigWayBt = ViewBindings.findChildViewById(rootView, id);
      if (switchConfigWayBt == null) {
        break missingId;
      }

      // The toolbar id is shared with the other screen bindings; findChildViewById only searches
      // below this root, so a toolbar elsewhere in the window is not picked up.
      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_report_problem;
      TextView tvReportProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvReportProblem == null) {
        break missingId;
      }

      id = R.id.tv_response;
      TextView tvResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvResponse == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ActivatorFragmentSearchFailureBinding((RelativeLayout) rootView, llBottom,
          retryStepBt, rvStep, switchConfigWayBt, toolbar, tvReportProblem, tvResponse, tvRetry);
    }
    // Only reached by a break, and the resource name comes from the id still stored at that
    // moment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
