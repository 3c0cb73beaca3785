package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import java.util.ArrayList;
import java.util.List;

/**
 * The last link: before Android 6 permissions are granted at install, so none is checked. Its list
 * is new on every call, and the links above add to it.
 */
public class AndroidDefaultCheckPermission extends AbsPermissionChain {
    public AndroidDefaultCheckPermission(int version) {
        super(version);
    }

    @Override
    public List<String> getSystemVersionPermissions() {
        return new ArrayList<>();
    }
}
