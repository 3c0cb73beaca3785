// Stands in for the plug-in permission listener of the panel host's own build of React Native (react-native 0.70 has none).
package com.facebook.react.modules.core;

/** A module that wants the permission results its React Native instance's host receives. */
public interface PluginPermissionListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
