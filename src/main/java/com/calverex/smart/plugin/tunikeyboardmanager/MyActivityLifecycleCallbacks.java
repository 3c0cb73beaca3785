package com.calverex.smart.plugin.tunikeyboardmanager;

/**
 * Activity lifecycle callbacks that do nothing; a subclass overrides the ones it needs (the panel
 * caller's, under the name this package's users give it).
 */
public class MyActivityLifecycleCallbacks extends com.calverex.smart.panelcaller.utils.MyActivityLifecycleCallbacks {
}
