/*
 * Wraps the root of the fragment_home_scene layout and nine child views found by id, exposing them
 * as final typed fields. Inflate builds the tree, attaches it to a parent if asked, and passes the
 * root to bind. Bind looks up each child in a fixed order and either calls the private constructor
 * or throws, naming the first id it could not find. The ids home_add_quick and home_head are also
 * used by FragmentHomePageTuyaBinding, but here they are resolved only within this layout's tree.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class FragmentHomeSceneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addIntelligent;

  @NonNull
  public final Button addIntelligentBottom;

  @NonNull
  public final ImageButton homeAddQuick;

  @NonNull
  public final ImageButton homeHead;

  @NonNull
  public final RelativeLayout homeSceneTopbar;

  @NonNull
  public final ImageView ivSceneSmart;

  @NonNull
  public final RecyclerView recyclerScene;

  @NonNull
  public final ImageButton sceneLog;

  @NonNull
  public final TextView txtIntelligentTip;

  /**
   * Reachable only from bind, which calls it after every lookup succeeded, so no field is ever
   * null.
   */
  private FragmentHomeSceneBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addIntelligent, @NonNull Button addIntelligentBottom,
      @NonNull ImageButton homeAddQuick, @NonNull ImageButton homeHead,
      @NonNull RelativeLayout homeSceneTopbar, @NonNull ImageView ivSceneSmart,
      @NonNull RecyclerView recyclerScene, @NonNull ImageButton sceneLog,
      @NonNull TextView txtIntelligentTip) {
    this.rootView = rootView;
    this.addIntelligent = addIntelligent;
    this.addIntelligentBottom = addIntelligentBottom;
    this.homeAddQuick = homeAddQuick;
    this.homeHead = homeHead;
    this.homeSceneTopbar = homeSceneTopbar;
    this.ivSceneSmart = ivSceneSmart;
    this.recyclerScene = recyclerScene;
    this.sceneLog = sceneLog;
    this.txtIntelligentTip = txtIntelligentTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so layout params declared on the root are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for that parent without adding it.
    // The explicit addView below does the attaching, and it runs before bind.
    View root = inflater.inflate(R.layout.fragment_home_scene, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSceneBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // Views are resolved in declaration order and the first missing one ends the block with id
    // still set to it. For example, if recycler_scene is absent, the message names recycler_scene
    // even when scene_log and txt_intelligent_tip are absent as well.
    missingId: {
      id = R.id.add_intelligent;
      // findChildViewById is generic, so the cast to Button happens at this assignment; a view
      // with this id but another type throws a ClassCastException.
      Button addIntelligent = ViewBindings.findChildViewById(rootView, id);
      if (addIntelligent == null) {
        break missingId;
      }

      id = R.id.add_intelligent_bottom;
      Button addIntelligentBottom = ViewBindings.findChildViewById(rootView, id);
      if (addIntelligentBottom == null) {
        break missingId;
      }

      id = R.id.home_add_quick;
      ImageButton homeAddQuick = ViewBindings.findChildViewById(rootView, id);
      if (homeAddQuick == null) {
        break missingId;
      }

      id = R.id.home_head;
      ImageButton homeHead = ViewBindings.findChildViewById(rootView, id);
      if (homeHead == null) {
        break missingId;
      }

      id = R.id.home_scene_topbar;
      RelativeLayout homeSceneTopbar = ViewBindings.findChildViewById(rootView, id);
      if (homeSceneTopbar == null) {
        break missingId;
      }

      id = R.id.iv_scene_smart;
      ImageView ivSceneSmart = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneSmart == null) {
        break missingId;
      }

      id = R.id.recycler_scene;
      RecyclerView recyclerScene = ViewBindings.findChildViewById(rootView, id);
      if (recyclerScene == null) {
        break missingId;
      }

      id = R.id.scene_log;
      ImageButton sceneLog = ViewBindings.findChildViewById(rootView, id);
      if (sceneLog == null) {
        break missingId;
      }

      id = R.id.txt_intelligent_tip;
      TextView txtIntelligentTip = ViewBindings.findChildViewById(rootView, id);
      if (txtIntelligentTip == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, after all nine children were found, so a wrong root
      // type surfaces here and not as a missing view.
      return new FragmentHomeSceneBinding((RelativeLayout) rootView, addIntelligent,
          addIntelligentBottom, homeAddQuick, homeHead, homeSceneTopbar, ivSceneSmart,
          recyclerScene, sceneLog, txtIntelligentTip);
    }
    // Reached only by a break, with id holding the failed lookup, so the reported name always
    // matches the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
