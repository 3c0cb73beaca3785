/*
 * Chain node whose permission list is exactly that of its Android12AboveCheckPermission parent;
 * the override adds nothing.
 */
package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import java.util.List;

public class Android13AboveCheckPermission extends  Android12AboveCheckPermission{

    public Android13AboveCheckPermission(int version) {
        super(version);
    }

    @Override
    public List<String> getSystemVersionPermissions() {
        return super.getSystemVersionPermissions();
    }
}
