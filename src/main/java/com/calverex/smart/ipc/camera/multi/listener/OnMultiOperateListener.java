/*
 * Abstract callback for a multi-camera panel; subclasses must implement onClick, while onTouch
 * does nothing unless overridden.
 */
package com.calverex.smart.ipc.camera.multi.listener;

public abstract class OnMultiOperateListener {

    public static final int START_ACTION = 1;
    public static final int END_ACTION = 2;
    public static final int MULTI_TIPS_ACTION = 8;
    public static final int MULTI_GROUP_SWITCH_ACTION = 9;

    /**
     * The click codes reuse the values 1 and 2 of the action codes above, so the two groups cannot
     * be told apart by value alone.
     */
    public static final int BACK_CLICK = 1;
    public static final int RECORD_CLICK = 2;
    public static final int SNAPSHOT_CLICK = 3;
    public static final int TALK_CLICK = 4;
    public static final int MUTE_CLICK = 5;
    public static final int FULL_CLICK = 6;
    public static final int SETTING_CLICK = 7;

    public abstract void onClick(int action);

    public void onTouch(int action, int touchAction) {

    }
}
