/*
 * Binds the family_activity_add_member layout to typed fields: an action bar, account and
 * member-name inputs, three pick rows for role, room and scene with their arrow icons, and the
 * text labels and tips around them. inflate builds the layout, optionally adds it to a parent and
 * passes the root to bind. bind looks up twenty-one child views by ID in a fixed order and stops
 * at the first one that is absent. It calls the private constructor only when all are found, so no
 * public field is ever null once a binding exists.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyActivityAddMemberBinding implements ViewBinding {
    /**
     * Held as a plain View, so bind never checks its class, and callers must cast or search inside
     * it themselves to reach anything within the action bar.
     */
    @NonNull
    public final View actionBarLayout;
    @NonNull
    public final EditText etAccount;
    @NonNull
    public final EditText etMemberName;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final ImageView ivPickRoom;
    @NonNull
    public final ImageView ivPickScene;
    @NonNull
    public final ImageView ivSetRoleArrow;
    /**
     * The three rows are typed as RelativeLayout, so the casts in bind throw ClassCastException if
     * the layout declares rl_pick_role, rl_pick_room or rl_pick_scene as another class.
     */
    @NonNull
    public final RelativeLayout rlPickRole;
    @NonNull
    public final RelativeLayout rlPickRoom;
    @NonNull
    public final RelativeLayout rlPickScene;
    /**
     * Kept private and reached only through getRoot; it is the same inflated view that bind
     * receives, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvAccountTip;
    /**
     * tvAddfamilySetRole and tvAddfamilySetRoleTip come from the mixed-case IDs
     * tv_addfamily_setRole and tv_addfamily_setRole_tip, so a search for the layout spelling will
     * not match the field name.
     */
    @NonNull
    public final TextView tvAddfamilySetRole;
    @NonNull
    public final TextView tvAddfamilySetRoleTip;
    @NonNull
    public final TextView tvCountryName;
    @NonNull
    public final TextView tvCountryNameTip;
    @NonNull
    public final TextView tvMemberNameTip;
    @NonNull
    public final TextView tvMemberRoleTips;
    @NonNull
    public final TextView tvPickRoom;
    @NonNull
    public final TextView tvPickRoomTip;
    @NonNull
    public final TextView tvPickScene;
    @NonNull
    public final TextView tvPickSceneTip;

    /**
     * Only stores references. Parameters follow the alphabetical order of the field names after
     * the root, matching the call in bind. Because most parameters share a type, swapping two
     * TextView or ImageView arguments would still compile but point fields at the wrong views.
     */
    private FamilyActivityAddMemberBinding(@NonNull LinearLayout linearLayout, @NonNull View actionBarLayout, @NonNull EditText etAccount, @NonNull EditText etMemberName, @NonNull ImageView ivArrow, @NonNull ImageView ivPickRoom, @NonNull ImageView ivPickScene, @NonNull ImageView ivSetRoleArrow, @NonNull RelativeLayout rlPickRole, @NonNull RelativeLayout rlPickRoom, @NonNull RelativeLayout rlPickScene, @NonNull TextView tvAccountTip, @NonNull TextView tvAddfamilySetRole, @NonNull TextView tvAddfamilySetRoleTip, @NonNull TextView tvCountryName, @NonNull TextView tvCountryNameTip, @NonNull TextView tvMemberNameTip, @NonNull TextView tvMemberRoleTips, @NonNull TextView tvPickRoom, @NonNull TextView tvPickRoomTip, @NonNull TextView tvPickScene, @NonNull TextView tvPickSceneTip) {
        this.rootView = linearLayout;
        this.actionBarLayout = actionBarLayout;
        this.etAccount = etAccount;
        this.etMemberName = etMemberName;
        this.ivArrow = ivArrow;
        this.ivPickRoom = ivPickRoom;
        this.ivPickScene = ivPickScene;
        this.ivSetRoleArrow = ivSetRoleArrow;
        this.rlPickRole = rlPickRole;
        this.rlPickRoom = rlPickRoom;
        this.rlPickScene = rlPickScene;
        this.tvAccountTip = tvAccountTip;
        this.tvAddfamilySetRole = tvAddfamilySetRole;
        this.tvAddfamilySetRoleTip = tvAddfamilySetRoleTip;
        this.tvCountryName = tvCountryName;
        this.tvCountryNameTip = tvCountryNameTip;
        this.tvMemberNameTip = tvMemberNameTip;
        this.tvMemberRoleTips = tvMemberRoleTips;
        this.tvPickRoom = tvPickRoom;
        this.tvPickRoomTip = tvPickRoomTip;
        this.tvPickScene = tvPickScene;
        this.tvPickSceneTip = tvPickSceneTip;
    }

    @NonNull
    public static FamilyActivityAddMemberBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FamilyActivityAddMemberBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The parent is passed so LayoutInflater can build matching layout params, while
        // attachToRoot false leaves attaching to the addView below. A true attachToRoot therefore
        // needs a non-null viewGroup, and the view is added only once.
        View inflatedView = layoutInflater.inflate(R.layout.family_activity_add_member, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    /**
     * bind is public and works on any view already inflated from this layout, not only one coming
     * from inflate; the view passed in must contain every ID looked up below.
     */
    @NonNull
    public static FamilyActivityAddMemberBinding bind(@NonNull View view) {
        // id is reassigned before each lookup and read by the exception at the end, so it always
        // holds the ID that failed. Lookups follow the same alphabetical order as the fields. For
        // example, if et_member_name is absent, the third check fails with id equal to
        // R.id.et_member_name, and the remaining eighteen lookups never run.
        int id = R.id.action_bar_layout;
        // findChildViewById searches only the descendants of view, not view itself, and returns
        // null when none carries the ID, which is the signal each if tests.
        View actionBarLayout = ViewBindings.findChildViewById(view, id);
        if (actionBarLayout != null) {
            id = R.id.et_account;
            // Each result is cast to its field type before the null test, so a view of another
            // class throws ClassCastException here instead of reaching the message below.
            EditText etAccount = (EditText) ViewBindings.findChildViewById(view, id);
            if (etAccount != null) {
                id = R.id.et_member_name;
                EditText etMemberName = (EditText) ViewBindings.findChildViewById(view, id);
                if (etMemberName != null) {
                    id = R.id.iv_arrow;
                    ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (ivArrow != null) {
                        id = R.id.iv_pick_room;
                        ImageView ivPickRoom = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (ivPickRoom != null) {
                            id = R.id.iv_pick_scene;
                            ImageView ivPickScene = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (ivPickScene != null) {
                                // Mixed-case IDs such as iv_setRole_arrow are used exactly as R
                                // defines them. Renaming one in the layout without changing this
                                // lookup stops the code compiling, since the R.id field
                                // disappears.
                                id = R.id.iv_setRole_arrow;
                                ImageView ivSetRoleArrow = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (ivSetRoleArrow != null) {
                                    id = R.id.rl_pick_role;
                                    RelativeLayout rlPickRole = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                    if (rlPickRole != null) {
                                        id = R.id.rl_pick_room;
                                        RelativeLayout rlPickRoom = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                        if (rlPickRoom != null) {
                                            id = R.id.rl_pick_scene;
                                            RelativeLayout rlPickScene = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                            if (rlPickScene != null) {
                                                id = R.id.tv_account_tip;
                                                TextView tvAccountTip = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (tvAccountTip != null) {
                                                    id = R.id.tv_addfamily_setRole;
                                                    TextView tvAddfamilySetRole = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (tvAddfamilySetRole != null) {
                                                        id = R.id.tv_addfamily_setRole_tip;
                                                        TextView tvAddfamilySetRoleTip = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (tvAddfamilySetRoleTip != null) {
                                                            id = R.id.tv_country_name;
                                                            TextView tvCountryName = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (tvCountryName != null) {
                                                                id = R.id.tv_country_name_tip;
                                                                TextView tvCountryNameTip = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (tvCountryNameTip != null) {
                                                                    id = R.id.tv_member_name_tip;
                                                                    TextView tvMemberNameTip = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (tvMemberNameTip != null) {
                                                                        id = R.id.tv_member_role_tips;
                                                                        TextView tvMemberRoleTips = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (tvMemberRoleTips != null) {
                                                                            // From here the lookups cover the room and scene
                                                                            // pick texts: tv_pick_room, tv_pick_room_tip,
                                                                            // tv_pick_scene and tv_pick_scene_tip, in that
                                                                            // order.
                                                                            id = R.id.tv_pick_room;
                                                                            TextView tvPickRoom = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (tvPickRoom != null) {
                                                                                id = R.id.tv_pick_room_tip;
                                                                                TextView tvPickRoomTip = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (tvPickRoomTip != null) {
                                                                                    id = R.id.tv_pick_scene;
                                                                                    TextView tvPickScene = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (tvPickScene != null) {
                                                                                        // tv_pick_scene_tip is the last lookup, so getting
                                                                                        // past this check means all twenty-one children were
                                                                                        // found.
                                                                                        id = R.id.tv_pick_scene_tip;
                                                                                        TextView tvPickSceneTip = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (tvPickSceneTip != null) {
                                                                                            // The root cast assumes the layout's top element is
                                                                                            // a LinearLayout; the argument order follows the
                                                                                            // constructor's parameters.
                                                                                            return new FamilyActivityAddMemberBinding((LinearLayout) view, actionBarLayout, etAccount, etMemberName, ivArrow, ivPickRoom, ivPickScene, ivSetRoleArrow, rlPickRole, rlPickRoom, rlPickScene, tvAccountTip, tvAddfamilySetRole, tvAddfamilySetRoleTip, tvCountryName, tvCountryNameTip, tvMemberNameTip, tvMemberRoleTips, tvPickRoom, tvPickRoomTip, tvPickScene, tvPickSceneTip);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling out of whichever if failed. getResourceName turns the numeric id into
        // a package:id/name string, so a missing tv_pick_room gives a message ending in
        // id/tv_pick_room. Only the first absent view is reported, even when several are missing,
        // because the later lookups never ran.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout on every call, the root that bind received.
        return this.rootView;
    }
}
