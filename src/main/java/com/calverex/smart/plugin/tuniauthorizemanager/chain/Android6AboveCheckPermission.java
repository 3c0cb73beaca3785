/*
 * Chain node whose permission list adds microphone, camera, coarse and fine location, and external
 * storage writing to the list from AndroidDefaultCheckPermission.
 */
package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.Manifest;

import java.util.List;

public class Android6AboveCheckPermission extends AndroidDefaultCheckPermission {

    public Android6AboveCheckPermission(int version) {
        super(version);
    }

    @Override
    public List<String> getSystemVersionPermissions() {
        List<String> permissions = super.getSystemVersionPermissions();
        // These are added to the inherited list in place, so that list must be mutable; subclasses
        // extend this same list further.
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissions;
    }
}
