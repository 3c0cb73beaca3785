/*
 * One item shown on a room card, either a device or a scene or light-scene rule, told apart by the
 * type field. The two static simplify factories build it. From a HomeItemUIBean they set type 0
 * and copy online, Bluetooth and switch state. From a SceneRuleInRoomBean they copy its type, rule
 * name, background and scene code. sameId compares items by id, and getSwitchStatus reports 0
 * whenever switchType is -2.
 */
package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.device.list.api.bean.BleOnlineStatus;
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;

import java.io.Serializable;

public class RoomCardSubBean implements Serializable {
    /**
     * These type values are static but not final. The device simplify writes the literal 0 instead
     * of reading TYPE_DEVICE, so the two agree only while TYPE_DEVICE stays 0.
     */
    public static int TYPE_DEVICE = 0;
    public static int TYPE_LIGHT_SCENE_CLOSE = 1;

    public static int TYPE_LIGHT_SCENE_OPEN = 2;
    public static int TYPE_LIGHT_SCENE = 3;
    public static int TYPE_SCENE = 10;
    private int type;
    private String icon;
    private String background;
    private String deviceName;
    private String ruleName;
    private String id;
    private String scenecode;
    private BleOnlineStatus bleOnlineStatus;
    private boolean isOnline;
    /**
     * Boxed Integer, so it is null until set, unlike the primitive fields.
     */
    private Integer bleXDeviceStatus;
    private int switchStatus = 0;
    /**
     * The default -9999 is not -2, so getSwitchStatus returns the stored switchStatus until
     * switchType is set to -2.
     */
    private int switchType = -9999;

    public RoomCardSubBean() {
    }

    /**
     * This constructor leaves deviceName, scenecode, the online fields and the switch fields at
     * their defaults: null, false, 0 and -9999.
     */
    public RoomCardSubBean(int type, String id, String ruleName, String icon, String background) {
        this.type = type;
        this.icon = icon;
        this.background = background;
        this.ruleName = ruleName;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScenecode(String scenecode) {
        this.scenecode = scenecode;
    }

    public String getScenecode() {
        return scenecode;
    }

    public BleOnlineStatus getBleOnlineStatus() {
        return bleOnlineStatus;
    }

    public void setBleOnlineStatus(BleOnlineStatus bleOnlineStatus) {
        this.bleOnlineStatus = bleOnlineStatus;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public Integer getBleXDeviceStatus() {
        return bleXDeviceStatus;
    }

    public void setBleXDeviceStatus(Integer bleXDeviceStatus) {
        this.bleXDeviceStatus = bleXDeviceStatus;
    }

    public int getSwitchStatus() {
        // For example, switchType -2 with switchStatus 1 returns 0, while the default switchType
        // -9999 with switchStatus 1 returns 1. The setter still stores the value, so only this
        // getter masks it.
        if((switchType == -2)){
            return 0;
        }else{
            return switchStatus;
        }
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    @Override
    public String toString() {
        // deviceName, switchStatus and switchType are not printed.
        return "RoomCardSubBean{" +
                "type=" + type +
                ", icon='" + icon + '\'' +
                ", background='" + background + '\'' +
                ", ruleName='" + ruleName + '\'' +
                ", id='" + id + '\'' +
                ", scenecode='" + scenecode + '\'' +
                ", bleOnlineStatus=" + bleOnlineStatus +
                ", isOnline=" + isOnline +
                ", bleXDeviceStatus=" + bleXDeviceStatus +
                '}';
    }

    public boolean sameId(RoomCardSubBean bean) {
        // Returns false when this id is null, even if the other id is null too. A null argument
        // throws NullPointerException when this id is non-null.
        return id != null && id.equals(bean.getId());
    }

    //最小类型	判断是否同一个设备 来源id
    public static RoomCardSubBean simplify(HomeItemUIBean bean) {
        // Builds a device item. ruleName, background and scenecode stay null.
        RoomCardSubBean uiBean = new RoomCardSubBean();
        uiBean.icon = bean.getIconUrl();
        uiBean.id = bean.getId();
        uiBean.type = 0;
        uiBean.isOnline = bean.isOnline();
        uiBean.deviceName = bean.getTitle();
        uiBean.bleOnlineStatus = bean.getBleOnlineStatus();
        uiBean.bleXDeviceStatus = bean.getBleXDeviceStatus();
        uiBean.switchStatus = bean.getSwitchStatus();
        uiBean.switchType = bean.getSwitchType();
        return uiBean;
    }

    /**
     * type is copied from the rule bean, so it holds whatever type value the source carries. The
     * online and switch fields stay at false, null, 0 and -9999.
     */
    public static RoomCardSubBean simplify(SceneRuleInRoomBean bean) {
        RoomCardSubBean uiBean = new RoomCardSubBean();
        uiBean.icon = bean.getIcon();
        uiBean.id = bean.getRuleId();
        uiBean.type = bean.getType();
        uiBean.ruleName = bean.getRuleName();
        uiBean.background = bean.getBackground();
        uiBean.scenecode = bean.getCode();
        return uiBean;
    }
}
