/*
 * Holds integer codes for kinds of native view, plus a marker annotation that is kept only in
 * source. The lookup method returns its argument unchanged.
 */
package com.calverex.smart.plugin.tunidifflayermanager.core.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NativeViewType {
    /**
     * 原生地图
     */
    public static final int MAP = 0;
    /**
     * 原生video
     */
    public static final int VIDEO = 1;
    /**
     * 原生综合体
     */
    public static final int IPC = 2;
    /**
     * 未知类型
     */
    public static final int UNKNOWN = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface NativeViewTypes {}

    /**
     * Unrecognised values are not mapped to UNKNOWN; the input is returned as is.
     */
    public static int getNativeViewType(int type){
        return type;
    }
}
