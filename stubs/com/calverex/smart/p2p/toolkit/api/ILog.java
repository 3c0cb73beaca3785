// Stand-in for the P2P SDK's log hook (its native library logs through it): the host hands in its log.
package com.calverex.smart.p2p.toolkit.api;

public interface ILog {
    /** priority: android.util.Log's levels. */
    void log(int priority, String tag, String message);
}
