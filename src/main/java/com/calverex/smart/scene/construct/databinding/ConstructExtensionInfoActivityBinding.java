/*
 * Wraps the views of the construct_extension_info_activity layout so callers get them as typed,
 * non-null fields instead of repeated id lookups. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up eleven children by id and reuses the root itself as clContent. It
 * then either builds one instance holding every reference or throws, naming the first id it could
 * not find. An instance therefore exists only when all those views were found, and its fields are
 * final and set once.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;
import com.calverex.smart.widget.common.cell.ThingCommonCell;

public final class ConstructExtensionInfoActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonCell cellBindRoom;

  @NonNull
  public final ThingCommonCell cellExecuteMode;

  @NonNull
  public final ThingCommonCell cellRecoverStyle;

  @NonNull
  public final ThingCommonCell cellShowHome;

  /**
   * This is not a child found by id: bind assigns the root view itself here, so clContent and
   * getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final Group groupSaveAs;

  @NonNull
  public final View leftView;

  @NonNull
  public final TextView tvAnotherDelete;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSaveAs;

  @NonNull
  public final TextView tvTilte;

  /**
   * The constructor is private, so bind is the only way to create an instance, and that is what
   * guarantees every field was found and is non-null.
   */
  private ConstructExtensionInfoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonCell cellBindRoom, @NonNull ThingCommonCell cellExecuteMode,
      @NonNull ThingCommonCell cellRecoverStyle, @NonNull ThingCommonCell cellShowHome,
      @NonNull ConstraintLayout clContent, @NonNull Group groupSaveAs, @NonNull View leftView,
      @NonNull TextView tvAnotherDelete, @NonNull TextView tvConfirm, @NonNull TextView tvDelete,
      @NonNull TextView tvSaveAs, @NonNull TextView tvTilte) {
    this.rootView = rootView;
    this.cellBindRoom = cellBindRoom;
    this.cellExecuteMode = cellExecuteMode;
    this.cellRecoverStyle = cellRecoverStyle;
    this.cellShowHome = cellShowHome;
    this.clContent = clContent;
    this.groupSaveAs = groupSaveAs;
    this.leftView = leftView;
    this.tvAnotherDelete = tvAnotherDelete;
    this.tvConfirm = tvConfirm;
    this.tvDelete = tvDelete;
    this.tvSaveAs = tvSaveAs;
    this.tvTilte = tvTilte;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstructExtensionInfoActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container for which to build the root's layout params,
    // so the root's layout attributes from the XML are not applied; use the three-argument form
    // when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstructExtensionInfoActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // attachToRoot is always false here and attaching happens below, so bind receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.construct_extension_info_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstructExtensionInfoActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its id.
    int id;
    // The label lets a failed lookup jump straight to the error path with id still holding the id
    // that failed. Lookups run in a fixed order, so when several views are missing only the first
    // one checked is reported.
    missingId: {
      id = R.id.cell_bind_room;
      ThingCommonCell cellBindRoom = ViewBindings.findChildViewById(rootView, id);
      if (cellBindRoom == null) {
        break missingId;
      }

      id = R.id.cell_execute_mode;
      ThingCommonCell cellExecuteMode = ViewBindings.findChildViewById(rootView, id);
      if (cellExecuteMode == null) {
        break missingId;
      }

      id = R.id.cell_recover_style;
      ThingCommonCell cellRecoverStyle = ViewBindings.findChildViewById(rootView, id);
      if (cellRecoverStyle == null) {
        break missingId;
      }

      id = R.id.cell_show_home;
      ThingCommonCell cellShowHome = ViewBindings.findChildViewById(rootView, id);
      if (cellShowHome == null) {
        break missingId;
      }

      // The root doubles as clContent. If the layout's root is not a ConstraintLayout, this cast
      // throws ClassCastException instead of the missing-view error.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.group_save_as;
      Group groupSaveAs = ViewBindings.findChildViewById(rootView, id);
      if (groupSaveAs == null) {
        break missingId;
      }

      id = R.id.left_view;
      View leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.tv_another_delete;
      TextView tvAnotherDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvAnotherDelete == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_save_as;
      TextView tvSaveAs = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAs == null) {
        break missingId;
      }

      id = R.id.tv_tilte;
      TextView tvTilte = ViewBindings.findChildViewById(rootView, id);
      if (tvTilte == null) {
        break missingId;
      }

      return new ConstructExtensionInfoActivityBinding((ConstraintLayout) rootView, cellBindRoom,
          cellExecuteMode, cellRecoverStyle, cellShowHome, clContent, groupSaveAs, leftView,
          tvAnotherDelete, tvConfirm, tvDelete, tvSaveAs, tvTilte);
    }
    // Example: if cell_show_home is absent, id still equals R.id.cell_show_home, getResourceName
    // returns a name of the form package:id/cell_show_home, and the exception message ends with
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
