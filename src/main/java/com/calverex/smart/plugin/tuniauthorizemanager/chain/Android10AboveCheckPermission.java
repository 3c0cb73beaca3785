/*
 * Chain node whose permission list is its parent's list with ACCESS_BACKGROUND_LOCATION added.
 */
package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.Manifest;

import java.util.List;

public class Android10AboveCheckPermission extends Android6AboveCheckPermission{

    public Android10AboveCheckPermission(int version) {
        super(version);
    }

    @Override
    public List<String> getSystemVersionPermissions() {
        List<String> permissions = super.getSystemVersionPermissions();
        // Appends to the list returned by the parent, which must be mutable.
        permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        return permissions;
    }
}
