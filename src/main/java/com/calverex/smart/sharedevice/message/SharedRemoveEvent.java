package com.calverex.smart.sharedevice.message;

/**
 * A share was removed: an account's share (type 1, the relation id) or a Matter app (type 2, the
 * fabric index).
 */
public class SharedRemoveEvent {
    public int removeType;
    public long removeId;

    public SharedRemoveEvent(int removeType, long removeId) {
        this.removeType = removeType;
        this.removeId = removeId;
    }

    public SharedRemoveEvent(int removeType, int removeId) {
        this(removeType, (long) removeId);
    }
}
