package com.calverex.smart.panel.ota.enums;

/**
 * 家庭升级状态枚举
 * 
 * <p>定义家庭设备升级的三种状态：
 * <ul>
 *   <li>NOT_READY - 设备未就绪</li>
 *   <li>NEW_VERSION - 有新版本可用</li>
 *   <li>ALREADY_LATEST - 已是最新版本</li>
 * </ul>
 */
public enum HomeUpgradeStatus {
    /**
     * 设备未就绪
     */
    NOT_READY(0),
    /**
     * 有新版本可用
     */
    NEW_VERSION(1),
    /**
     * 已是最新版本
     */
    ALREADY_LATEST(2);

    /**
     * 状态码
     */
    private int status;

    /**
     * 构造函数
     * 
     * @param status 状态码
     */
    HomeUpgradeStatus(int status) {
        this.status = status;
    }

    /**
     * 根据状态码获取升级状态枚举
     * 
     * @param type 状态码
     * @return 对应的升级状态枚举，如果未找到则返回 null
     */
    public static HomeUpgradeStatus from(int type) {
        // Linear scan over the three constants. An unmatched code returns null, so callers must
        // check for null.
        for (HomeUpgradeStatus mode:
                HomeUpgradeStatus.values()) {
            if (mode.status == type) {
                return mode;
            }
        }
        return null;
    }


    /**
     * 获取状态码
     * 
     * @return 状态码
     */
    public int getStatus() {
        return status;
    }

    /**
     * 设置状态码
     * 
     * @param status 状态码
     */
    public void setStatus(int status) {
        // This changes a shared enum constant for the whole process. After that, from() matches
        // the new code instead of the original one.
        this.status = status;
    }
}
