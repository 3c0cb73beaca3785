/*
 * Checks whether requested runtime permissions are granted, using a chain of nodes linked by
 * setNextChain, each covering OS versions from its own version upward and naming the permissions
 * to test there. Calling check on the head node picks the first node whose version fits and tests
 * only that node's permissions.
 */
package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.List;

public abstract class AbsPermissionChain {

    private final int version;

    private AbsPermissionChain nextChain;

    public AbsPermissionChain(int version) {
        this.version = version;
    }

    public void setNextChain(AbsPermissionChain nextChain) {
        this.nextChain = nextChain;
    }

    /**
     * Returns false for a null array. Example with nodes 33, 29 and 23 and osVersion 30: the head
     * does not fit, so node 29's list is used; if no node fits, every request counts as granted.
     */
    public boolean check(int osVersion, Context context, String[] permissions) {
        boolean isPermissionOk = false;
        if (permissions == null) return isPermissionOk;
        if (version <= osVersion) {
            isPermissionOk = checkPermissions(context, permissions);
        } else {
            AbsPermissionChain nextVersionChain = getNextVersionChain(nextChain, osVersion);
            if (nextVersionChain != null) {
                isPermissionOk = nextVersionChain.checkPermissions(context, permissions);
            } else {
                isPermissionOk = true;
            }
        }
        return isPermissionOk;
    }

    /**
     * Walks down from nextChain and returns the first node whose version is at most osVersion, or
     * null when the chain runs out; with nodes 29 and 23 and osVersion 25 it skips 29 and returns
     * 23.
     */
    private AbsPermissionChain getNextVersionChain(AbsPermissionChain nextChain, int osVersion) {
        AbsPermissionChain finalChain = null;
        if (nextChain != null) {
            if (nextChain.version <= osVersion) {
                finalChain = nextChain;
            } else {
                finalChain = nextChain.nextChain;
                if (finalChain != null && version <= osVersion) {
                    return finalChain;
                } else if (finalChain != null) {
                    return getNextVersionChain(finalChain, osVersion);
                }
            }
        }
        return finalChain;
    }

    private boolean checkPermissions(Context context, String[] permissions) {
        boolean isPermissionOk = true;
        // Requested permissions absent from this node's list are ignored, so an empty array, or
        // one with only unlisted names, gives true; the loop stops at the first denied one.
        for (String permission : permissions) {
            if (getSystemVersionPermissions().contains(permission)) {
                if (PackageManager.PERMISSION_DENIED == ActivityCompat.checkSelfPermission(context, permission)) {
                    isPermissionOk = false;
                    break;
                }
            }
        }
        return isPermissionOk;
    }

    public abstract List<String> getSystemVersionPermissions();

}
