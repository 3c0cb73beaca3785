/*
 * Download and check states of an app update, each carrying an int code from 0 to 4.
 */
package com.calverex.smart.upgrade.update;

public enum UpdateCheckStatusEnum {
    /**
     * 尚无新版本
     */
    NONEWVERSION(0),
    /**
     * 有新版本，未下载任何内容
     */
    UNDOWNLOADING(1),
    /**
     * 有新版本，正在下载
     */
    DOWNLOADING(2),
    /**
     * 有新版本，下载完成
     */
    DOWNLOADED(3),
    /**
     * 有新版本，下载过程中出现异常
     */
    ERROR(4);

    public int type;

    UpdateCheckStatusEnum(int type) {
        this.type = type;
    }


    /**
     * Scans all constants for a matching code; it can be called on any constant, and an unknown
     * code such as 5 returns null.
     */
    public UpdateCheckStatusEnum to(int type) {
        UpdateCheckStatusEnum[] list = UpdateCheckStatusEnum.values();
        for (UpdateCheckStatusEnum aList : list) {
            if (aList.type == type) {
                return aList;
            }
        }
        return null;
    }
}
