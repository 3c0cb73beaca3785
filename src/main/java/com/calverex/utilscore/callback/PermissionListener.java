package com.calverex.utilscore.callback;

import java.util.List;

/**
 * 权限请求的回调接口
 * <p>
 */

public interface PermissionListener {

    /**
     * 权限已获得
     *
     * @param permission 需要的权限
     * @param isAll      权限是否全部同意
     */
    void onGranted(List<String> permission, boolean isAll);

    /**
     * 权限上次被拒绝，向用户说明
     */
    default void shouldShowRationale() {

    }

    /**
     * 权限被永久拒绝，可能需要进入系统设置开启
     */
    default void shouldShowNeverAskRationale() {

    }

    /**
     * 权限被拒绝,所有权限
     *
     * @param permission 拒绝的权限
     */
    void onDenied(List<String> permission);
}
