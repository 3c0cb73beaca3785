/*
 * Routes log lines from camera panel code through a filter and either forwards matches to an
 * interception hook or buffers them for later collection. addFilterLog checks tag substrings
 * first, then message substrings, and handles a line at most once. Buffered lines sit in a
 * copy-on-write list, so adding and draining can overlap across threads. getFilterLogList drains
 * what has been buffered so far, and clearFilterLogList discards it.
 */
package com.calverex.smart.ipc.camera.rnpanel;

import com.calverex.smart.android.common.utils.log.ILogInterception;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraDebugLogManager {

    /**
     * Shared across the process; instances are stored under string keys.
     */
    public static ConcurrentHashMap<String, CameraDebugLogManager> mCameraDebugLogManagerHolder  = new ConcurrentHashMap<>();

    /**
     * Starts empty, so at first only the message rule can match.
     */
    private List<String> mFilterTagList = new ArrayList<>();
    private List<String> mFilterMsgPrefixList = new ArrayList<>();
    private CopyOnWriteArrayList<String> mFilterLogList = new CopyOnWriteArrayList<>();
    private ILogInterception mFilterLogInterception;
    private boolean mIsFilterLog = true;

    private static final String IPC_PREFIX = "[IPC] ";

    public CameraDebugLogManager() {
        // Matched with contains, so this text counts anywhere in the message, not only at its
        // start.
        mFilterMsgPrefixList.add("IPC_RN_");
    }

    public void setFilterLogInterception(ILogInterception logInterception) {
        this.mFilterLogInterception = logInterception;
    }

    public void addFilterLog(String tag, String msg) {
        try {
            if (mIsFilterLog) {
                // The first matching rule handles the line and returns, so a line matching both a
                // tag and a prefix is recorded once.
                for(String tempTag : mFilterTagList) {
                    if (tag.contains(tempTag)) {
                        // When a hook is set, matches bypass the buffer entirely.
                        if (mFilterLogInterception != null) {
                            mFilterLogInterception.log(0,tag,msg);
                        } else {
                            mFilterLogList.add(msg);
                        }
                        return;
                    }
                }

                for(String tempMsgPrefix : mFilterMsgPrefixList) {
                    if (msg.contains(tempMsgPrefix)) {
                        if (mFilterLogInterception != null) {
                            mFilterLogInterception.log(0,tag,msg);
                        } else {
                            mFilterLogList.add(msg);
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Failures inside filtering, such as a null tag or message, are printed here and not
            // passed to the caller.
            e.printStackTrace();
        }
    }

    public List<String> getFilterLogList() {
        try {
            // An empty buffer yields null rather than an empty list, so callers must check for
            // null.
            if (!mFilterLogList.isEmpty()) {
                // The buffer is copied and the copied lines are then removed, so each buffered line is returned once.
                CopyOnWriteArrayList<String> tempList = (CopyOnWriteArrayList)mFilterLogList.clone();
                for (String copied : tempList) {
                    // remove(Object) drops one occurrence per copied entry, so two identical
                    // buffered lines are both removed; lines added after the clone stay for the
                    // next call.
                    mFilterLogList.remove(copied);
                }
                return tempList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clearFilterLogList() {
        try {
            mFilterLogList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
