/*
 * List item for the empty home state. It counts as the same item when relation ids match and as
 * unchanged when the admin flag matches.
 */
package com.calverex.smart.device.list.api.bean.ui;

import android.text.TextUtils;

import com.calverex.smart.device.list.api.bean.Diff;

public class HomeUIEmpty implements IHomeUIItem, Diff {

    private String relationId;

    private boolean admin;

    public HomeUIEmpty(String relationId, boolean admin) {
        this.relationId = relationId;
        this.admin = admin;
    }

    public boolean isAdmin() {
        return admin;
    }

    @Override
    public boolean isSameObject(Object newItem) {
        if (newItem instanceof HomeUIEmpty) {
            // TextUtils.equals makes two null relation ids match.
            return TextUtils.equals(relationId, ((HomeUIEmpty) newItem).relationId);
        }
        return false;
    }

    @Override
    public boolean hasSameContent(Object newItem) {
        if (newItem instanceof HomeUIEmpty) {
            return ((HomeUIEmpty) newItem).admin == this.admin;
        }
        return false;
    }

    @Override
    public Object diff(Object newItem) {
        // No partial payload is offered for a change.
        return null;
    }
}
