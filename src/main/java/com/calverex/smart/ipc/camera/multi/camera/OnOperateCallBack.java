/*
 * Sends mute, snapshot, record and talk results to the registered listeners. The list is created
 * on the first add and ignores null and duplicate listeners. clearListenerList drops the whole
 * list, and each do method does nothing while the list is null.
 */
package com.calverex.smart.ipc.camera.multi.camera;

import java.util.ArrayList;
import java.util.List;

public class OnOperateCallBack {

    public static final int ACTION_START_SUC = 1;
    public static final int ACTION_START_FAIL = 2;
    public static final int ACTION_END_SUC = 3;
    public static final int ACTION_END_FAIL = 4;

    private List<OnOperateListener> onOperateListenerList;

    public void doMuteView(int action, boolean isSuccess) {

        if (onOperateListenerList != null) {
            // Dispatches over a copy, so a listener can add or remove listeners inside its
            // callback without a ConcurrentModificationException; a listener removed during
            // dispatch still gets the current event.
            List<OnOperateListener> onOperateListenerListTemp = new ArrayList<>(onOperateListenerList);
            for (OnOperateListener listener : onOperateListenerListTemp) {
                listener.onMuteView(action, isSuccess);
            }
        }
    }

    public void doSnapshot(String snapshot, boolean isSuccess) {
        if (onOperateListenerList != null) {
            List<OnOperateListener> onOperateListenerListTemp = new ArrayList<>(onOperateListenerList);
            for (OnOperateListener listener : onOperateListenerListTemp) {
                listener.onSnapshot(snapshot, isSuccess);
            }
        }
    }

    public void doRecord(String path, int recordType) {
        if (onOperateListenerList != null) {
            List<OnOperateListener> onOperateListenerListTemp = new ArrayList<>(onOperateListenerList);
            for (OnOperateListener listener : onOperateListenerListTemp) {
                listener.onRecord(path, recordType);
            }
        }
    }

    public void doTalk(boolean isSpeak) {
        if (onOperateListenerList != null) {
            List<OnOperateListener> onOperateListenerListTemp = new ArrayList<>(onOperateListenerList);
            for (OnOperateListener listener : onOperateListenerListTemp) {
                listener.onTalk(isSpeak);
            }
        }
    }

    public void addOperateListener(OnOperateCallBack.OnOperateListener onOperateListener){
        // Creates the list again after clearListenerList, so listeners can be registered once
        // more.
        if(onOperateListenerList == null) {
            onOperateListenerList = new ArrayList<OnOperateListener>();
        }

        // contains uses equals, so adding the same instance twice leaves one entry, and that
        // listener gets each event once.
        if(onOperateListener != null && !onOperateListenerList.contains(onOperateListener)){
            onOperateListenerList.add(onOperateListener);
        }
    }

    public void removeOperateListener(OnOperateCallBack.OnOperateListener onOperateListener){
        if(onOperateListenerList != null && onOperateListener != null) {
            onOperateListenerList.remove(onOperateListener);
        }
    }

    public void clearListenerList(){
        // Drops all listeners at once; dispatch does nothing until the next add.
        onOperateListenerList = null;
    }

    /**
     * A concrete class with empty callbacks, so subclasses override only the events they need.
     */
    public static class OnOperateListener {
        public void onMuteView(int action, boolean isSuccess) {

        }

        public void onSnapshot(String snapshot, boolean isSuccess) {

        }

        public void onRecord(String path, int recordType) {

        }

        public void onTalk(boolean isSpeak) {

        }
    }
}
