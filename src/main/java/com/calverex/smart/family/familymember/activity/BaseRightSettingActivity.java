/*
 * Base for screens that let the user pick a family member's role from a bottom-sheet list built by
 * FamilyRightAdapter. showRightSettingDialog builds the list, tracks the chosen role value in
 * currentSelectedRole and keeps the dialog in customDialog, so the click callbacks and
 * cancelRightSettingDialog can reach it. Subclasses react to taps on item types 0 to 2 through
 * onRoleSelected, and they can add Save/Cancel buttons by returning a non-null footer manager;
 * those clicks land in onRightSettingConfirm and onRightSettingCancel. selectedRuleIds and
 * selectedRooms start as null and are shared with subclasses.
 */
package com.calverex.smart.family.familymember.activity;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.bean.RoomAuthBean;
import com.calverex.smart.family.familymember.adapter.FamilyRightAdapter;
import com.calverex.smart.family.familymember.view.IRightSettingView;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.List;

public abstract class BaseRightSettingActivity extends BaseActivity implements IRightSettingView {

    protected int[] footImages = new int[] {
            R.drawable.family_arrow,
            R.drawable.family_add_icon
    };

    protected List<String> selectedRuleIds = null;
    protected List<RoomAuthBean> selectedRooms = null;
    /**
     * Most recently created dialog; each showRightSettingDialog call replaces it, so only the
     * latest one can be dismissed through cancelRightSettingDialog.
     */
    private ThingCommonDialog customDialog;

    private int adapterType;
    /**
     * Role value passed to the confirm and cancel hooks: the memberRole the dialog opened with, or
     * 1, 0 or -1 after a tap.
     */
    private int currentSelectedRole;

    public BaseRightSettingActivity(int adapterType) {
        this.adapterType = adapterType;
    }

    // 点击角色权限
    @Override
    public void showRightSettingDialog(Context mContext, int editorRole, final int memberRole, Long customRoleId, List<CustomRole> list) {
        // Reset to the role passed in, so Save or Cancel without any tap reports the role the
        // dialog opened with.
        currentSelectedRole = memberRole;

        RecyclerView recyclerView = new RecyclerView(mContext);
        List<FamilyRightAdapter.MenuItem> items = FamilyRightAdapter.MenuItem.get(mContext, editorRole, memberRole, customRoleId, list);
        FamilyRightAdapter adapter = new FamilyRightAdapter(mContext, adapterType, items, new FamilyRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FamilyRightAdapter adapter, FamilyRightAdapter.MenuItem item) {
                // Item type 0 gives role 1, type 1 gives 0 and type 2 gives -1; any other type
                // changes nothing. customDialog is read when the tap happens, after create() below
                // has assigned it.
                switch (item.type) {
                    case 0:
                        currentSelectedRole = 1;
                        adapter.switchCustomOptions(false);
                        onRoleSelected(customDialog, currentSelectedRole, item.customRole);
                        break;

                    case 1:
                        currentSelectedRole = 0;
                        adapter.switchCustomOptions(false);
                        onRoleSelected(customDialog, currentSelectedRole, item.customRole);
                        break;

                    case 2:
                        currentSelectedRole = -1;
                        adapter.switchCustomOptions(false);
                        onRoleSelected(customDialog, currentSelectedRole, item.customRole);
                        break;
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // Caps the sheet at half the display height, e.g. a 2400 px display allows at most 1200
        // px.
        int maxHeight = Utils.getScreenDispalyHeight(mContext)/2;
        ThingCommonDialog.Builder builder = new ThingCommonDialog.Builder(this)
                .setTitle(mContext.getString(R.string.family_role_setting))
                .setCustomView(recyclerView)
                .setCancelable(true)
                .setDismissOnTouchOutside(true)
                .setFromBottom(true)
                .setMaxHeight(maxHeight);
        IFooterManager footerManager = getFooterManager(mContext, mContext.getString(R.string.cancel), mContext.getString(R.string.save));
        // Only the null check matters here, because the manager itself is never attached. A
        // non-null value adds a Save button that confirms and a Cancel button that cancels, both
        // with a null extra.
        if(footerManager != null) {
            // Both lambdas read customDialog and currentSelectedRole at click time, so they see
            // the dialog created below and the last tapped role.
            IThingCommonDialog.OnClickListener listener = (dialog, which) -> onRightSettingConfirm(customDialog, currentSelectedRole, null);
            builder.setPositiveButton(mContext.getString(R.string.save), listener);
            builder.setNegativeButton(mContext.getString(R.string.cancel), (dialog, which) -> onRightSettingCancel(customDialog, currentSelectedRole, null));
        }

        customDialog =  builder.create();
        customDialog.show();
    }

    /**
     * Empty by default; the open dialog is passed in and dismissing it is left to the subclass.
     */
    protected void onRoleSelected(ThingCommonDialog dialog, int role, CustomRole customRole) {}

    /**
     * The default manager forwards confirm and cancel, with the caller's extra data, to the same
     * hooks as the dialog buttons.
     */
    protected IFooterManager getFooterManager(Context activity, String cancelText, String confirmText) {
        return new FooterConfirmAndCancelManager(activity, cancelText, confirmText,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object extraData) {
                        return onRightSettingConfirm(customDialog, currentSelectedRole, extraData);
                    }

                    @Override
                    public boolean onCancel(Object extraData) {
                        return onRightSettingCancel(customDialog, currentSelectedRole, extraData);
                    }
                });
    }

    /**
     * The default hooks do nothing and return false; subclasses override them to act on Save and
     * Cancel.
     */
    protected boolean onRightSettingConfirm(ThingCommonDialog dialog, int currentSelectedRole, Object extra) {
        return false;
    }

    protected boolean onRightSettingCancel(ThingCommonDialog dialog, int currentSelectedRole, Object extra) {
        return false;
    }

    // 取消角色权限dialog
    protected void cancelRightSettingDialog() {
        // Does nothing if no dialog has been created yet.
        if (customDialog != null) customDialog.dismiss();
    }

}
