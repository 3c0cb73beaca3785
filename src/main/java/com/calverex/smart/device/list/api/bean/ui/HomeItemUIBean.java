/*
 * Holds the UI state of one home-screen device card and supports list diffing, reflective property
 * updates, and both Parcel and Java serialization. Identity is the id alone (isSameObject,
 * hashCode), while content equality compares the full toString text, so every value that text
 * prints counts toward equality. diff compares a newer copy field by field and returns a Bundle
 * keyed by the names in getAttrsSet, or null when nothing checked differs. updateProperty and
 * getProperty resolve names through a shared reflective field map, then a room special case, then
 * an extras list guarded by mLock. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.calverex.smart.device.list.api.bean.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.device.list.api.bean.BleOnlineStatus;
import com.calverex.smart.device.list.api.bean.ClientDpUiBean;
import com.calverex.smart.device.list.api.bean.DeviceCardHint;
import com.calverex.smart.device.list.api.bean.Diff;
import com.calverex.smart.device.list.api.bean.DiffExtra;
import com.calverex.smart.device.list.api.bean.MonitorUIBean;
import com.calverex.smart.device.list.api.bean.RoomUIBean;
import com.calverex.smart.device.list.api.bean.SceneRecommendUIBean;
import com.calverex.smart.device.list.api.bean.SensorUIBean;
import com.calverex.smart.device.list.api.bean.UIAttributes;
import com.calverex.smart.device.list.api.util.ConfigUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implements both Serializable and Parcelable, so a card can travel by either path. Java
 * serialization needs readObject to rebuild the transient lock. The Parcel path gets the lock from
 * the field initializer, which runs before the Parcel constructor body.
 */
public class HomeItemUIBean implements Serializable, IHomeUIItem, Diff, UIAttributes,Parcelable {

    /**
     * 保护 mExtras 的锁
     */
    private transient Object mLock = new Object();

    /**
     * Raw switch state. Callers read it through getSwitchStatus, which reports 0 whenever
     * switchType is -2, while the Parcel path copies this raw value unchanged.
     */
    private int switchStatus = 0;

    /**
     * dp 点列表展开状态
     */
    private boolean isShowAllSubItems = false;

    /**
     * The card's identity: hashCode, isSameObject and isGroup all derive from this value alone.
     */
    private String id;

    private String title;

    private String nodeId;

    private boolean isOnline;

    /**
     * 设备是否在升级中
     */
    private boolean isUpdating;

    /**
     * 当前所属房间的  roomId
     */
    private String roomId;

    /**
     * 当前所属的房间名
     */
    private String roomName;

    /**
     * 当前所属房间的排序 id
     */
    private int roomSortId = -1;

    /**
     * 客户端的排序 id
     */
    private int clientSortId = -1;

    /**
     * 是否分享设备
     */
    private boolean isShared;

    private int defaultIconRes;
    private String iconUrl;

    private List<String> switchDpIds;

    /**
     * 主开关类型
     * -9999  默认值
     * -2  此时开关状态视为 0
     */
    private int switchType = -9999;


    /**
     * 快捷区的dp点列表
     */
    private List<ClientDpUiBean> deviceUiBeanList;

    /**
     * 摄像头视频监控卡片
     */
    private MonitorUIBean mMonitorUIBean;

    /**
     * 传感器卡片
     */
    private List<SensorUIBean> mSensorUIBeanList;

    /**
     * 情景推荐
     */
    private SceneRecommendUIBean mSceneRecommendUIBean;

    private boolean haveTranslatableDp = false;

    /**
     * 具体业务的 extra
     */
    private DiffExtra extraObj;

    /**
     * Kept as a boxed Integer so that null stays distinct from any number; the Parcel format
     * writes a presence byte ahead of it to preserve that.
     */
    private Integer bleXDeviceStatus;

    /**
     * 是否是局域网设备
     */
    private boolean isLocalDev;

    /**
     * 蓝牙设备的在线状态
     */
    private BleOnlineStatus mBleOnlineStatus;

    /**
     * 设备卡片提示信息
     */
    private DeviceCardHint deviceCardHint;

    /**
     * Holds properties that match no reflected field and no case in updateUnMappedProperty.
     * updateProperty, getProperty and writeToParcel touch it only while holding mLock. An odd
     * element count is logged as an error, so it is expected to hold an even number of elements.
     */
    private ArrayList<Object> mExtras;

    /**
     * 是否是隐藏的设备
     */
    private boolean isHide = false;

    private boolean isGHADev = false;

    public HomeItemUIBean() {

    }

    public int getDefaultIconRes() {
        return defaultIconRes;
    }

    public void setDefaultIconRes(int defaultIconRes) {
        this.defaultIconRes = defaultIconRes;
    }

    public List<String> getSwitchDpIds() {
        return switchDpIds;
    }

    public void setSwitchDpIds(List<String> switchDpIds) {
        this.switchDpIds = switchDpIds;
    }

    public boolean isHaveTranslatableDp() {
        return haveTranslatableDp;
    }

    public void setHaveTranslatableDp(boolean haveTranslatableDp) {
        this.haveTranslatableDp = haveTranslatableDp;
    }

    public void setBleXDeviceStatus(Integer bleXDeviceStatus) {
        this.bleXDeviceStatus = bleXDeviceStatus;
    }

    public Integer getBleXDeviceStatus() {
        return bleXDeviceStatus;
    }

    public void setLocalDev(boolean localDev) {
        isLocalDev = localDev;
    }

    public boolean isLocalDev() {
        return isLocalDev;
    }

    public BleOnlineStatus getBleOnlineStatus() {
        return mBleOnlineStatus;
    }

    public void setBleOnlineStatus(BleOnlineStatus bleOnlineStatus) {
        this.mBleOnlineStatus = bleOnlineStatus;
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }

    public int getRoomSortId() {
        return roomSortId;
    }

    public void setRoomSortId(int roomSortId) {
        this.roomSortId = roomSortId;
    }

    public int getClientSortId() {
        return clientSortId;
    }

    public void setClientSortId(int clientSortId) {
        this.clientSortId = clientSortId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public List<ClientDpUiBean> getDeviceUiBeanList() {
        return deviceUiBeanList;
    }

    public void setDeviceUiBeanList(List<ClientDpUiBean> deviceUiBeanList) {
        this.deviceUiBeanList = deviceUiBeanList;
    }

    /**
     * True only for a non-null, non-empty quick-operation list; diff compares this result, not the
     * list, under the "hasQuickOps" key.
     */
    public boolean hasSubItems() {
        return deviceUiBeanList != null && !deviceUiBeanList.isEmpty();
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public int getSwitchStatus() {
        // Example: switchType -2 with a stored switchStatus of 1 yields 0, while any other
        // switchType returns the stored value. toString and diff both use this masked value.
        return (switchType == -2) ? 0 : switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isShowAllSubItems() {
        // The stored flag counts only when there are quick operations and the device is online.
        // diff and toString read the raw field instead, so toggling it on an offline card still
        // registers as a change.
        return hasSubItems() && isShowAllSubItems && isOnline();
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        isShowAllSubItems = showAllSubItems;
    }

    public boolean isGroup() {
        // Group detection depends on how ConfigUtil judges the id; a null id is passed through as
        // is.
        return ConfigUtil.isGroup(id);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public MonitorUIBean getMonitorUIBean() {
        return mMonitorUIBean;
    }

    public void setMonitorUIBean(MonitorUIBean monitorUIBean) {
        this.mMonitorUIBean = monitorUIBean;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public void setSceneRecommendUIBean(SceneRecommendUIBean sceneRecommendUIBean) {
        this.mSceneRecommendUIBean = sceneRecommendUIBean;
    }

    public SceneRecommendUIBean getSceneRecommendUIBean() {
        return mSceneRecommendUIBean;
    }

    public List<SensorUIBean> getSensorUIBeanList() {
        return mSensorUIBeanList;
    }

    public void setSensorUIBeanList(List<SensorUIBean> sensorUIBeans) {
        this.mSensorUIBeanList = sensorUIBeans;
    }

    public void setExtraObj(DiffExtra extraObj) {
        this.extraObj = extraObj;
    }

    public DiffExtra getExtraObj() {
        return extraObj;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public DeviceCardHint getDeviceCardHint() {
        return deviceCardHint;
    }

    public void setDeviceCardHint(DeviceCardHint deviceCardHint) {
        this.deviceCardHint = deviceCardHint;
    }

    /**
     * @return true 表示设备在房间中，false 表示设备不在房间中
     */
    public boolean hasRoom() {
        // No public setter exists for roomId. In this class it is assigned in
        // updateUnMappedProperty and the Parcel constructor, besides any reflective write through
        // updateProperty.
        return roomId != null;
    }

    /**
     * @return true 表示设备在该房间中，false 表示设备不在该房间中
     */
    public boolean isThisRoom(long targetRoomId) {
        // Compares text, so the long is converted with String.valueOf: a roomId of "12" matches
        // 12L, while "012" does not.
        return roomId != null && roomId.equals(String.valueOf(targetRoomId));
    }

    /**
     * @return null 表示设备不在房间中，不为null表示设备在房间中
     */
    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * @return null 表示设备不在房间中，不为null表示设备在房间中
     */
    public String getRoomId() {
        return roomId;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public boolean isGHADev() {
        return isGHADev;
    }

    public void setGHADev(boolean GHADev) {
        isGHADev = GHADev;
    }

    @Override
    public String toString() {
        // Besides logging, this text is what equals compares. Any field added here starts to
        // affect content equality, and fields left out, such as nodeId, switchDpIds or
        // defaultIconRes, do not.
        return "HomeItemUIBean{"
                + "id='" + id + '\''
                + ", title='" + title + '\''
                + ", isOnline=" + isOnline
                + ", isShared=" + isShared
                + ", isHide=" + isHide
                + ", isGHADev=" + isGHADev
                + ", roomSortId=" + roomSortId
                + ", clientSortId=" + clientSortId
                + ", switchStatus=" + getSwitchStatus()
                + ", isShowAllSubItems=" + isShowAllSubItems
                + ", isUpdating=" + isUpdating
                + ", iconUrl='" + iconUrl + '\''
                + ", deviceCardHint=" + (deviceCardHint == null ? null : deviceCardHint.getHint()) + '\''
                + ", room='" + roomId + " == " + roomName + '\''
                + ", deviceUiBeanList=" + deviceUiBeanListToString()
                + ", mSensorUIBeanList=" + sensorUiBeanListToString()
                + ", mMonitorUIBean=" + (mMonitorUIBean == null ? "null" : mMonitorUIBean.toString())
                + ", mSceneRecommendUIBean=" + (mSceneRecommendUIBean == null ? "null" : mSceneRecommendUIBean.toString())
                + ", mBleOnlineStatus=" + (mBleOnlineStatus == null ? "null" : mBleOnlineStatus.getDesc())
                + ", extraInfo=" + ((extraObj == null) ? "null" : extraObj.toCompareString())
                + ", extras=" + (mExtras != null ? mExtras.toString() : "null")
                + '}';
    }

    /**
     * Each element is followed by a comma, so two sensors render as "[a,b,]" and an empty list as
     * "[]". The closing bracket is appended outside the try, so it is present even when an
     * element's toString throws part way through.
     */
    private String sensorUiBeanListToString() {
        if (mSensorUIBeanList == null) {
            return "null";
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        try {
            for (SensorUIBean bean : mSensorUIBeanList) {
                stringBuilder.append(bean.toString());
                stringBuilder.append(",");
            }
        } catch (Exception e) {
            L.e("HomeItemUIBean", "exception:" + e.getLocalizedMessage());
        }

        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    /**
     * Same layout as sensorUiBeanListToString, but here the closing bracket is appended inside the
     * try, so an exception from an element leaves the text ending without "]".
     */
    private String deviceUiBeanListToString() {
        if (deviceUiBeanList == null) {
            return "null";
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        try {
            for (ClientDpUiBean bean : deviceUiBeanList) {
                stringBuilder.append(bean.toString());
                stringBuilder.append(",");
            }
            stringBuilder.append("]");
        } catch (Exception e) {
            L.e("HomeItemUIBean", "exception:" + e.getLocalizedMessage());
        }

        return stringBuilder.toString();
    }

    /**
     * Returns the same list object that updateProperty fills; reads through it happen outside
     * mLock.
     */
    public ArrayList<Object> getExtras() {
        return mExtras;
    }

    @Override
    public int hashCode() {
        // Hashes only id, while equals compares the full toString text. Items with the same id but
        // different content therefore share a hash bucket yet are not equal.
        return Objects.hash(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof HomeItemUIBean)) {
            return false;
        }

        // Content equality by text: two items are equal when every value toString prints matches,
        // with lists, nested beans and extras compared through their own toString forms.
        return toString().equals(obj.toString());
    }

    /**
     * 判断是否为相同的 item
     */
    @Override
    public boolean isSameObject(Object newItem) {
        if (newItem instanceof HomeItemUIBean) {
            // Identity for list diffing is the id alone; a null id matches only another null id.
            return Objects.equals(id, ((HomeItemUIBean) newItem).id);
        }
        return false;
    }

    /**
     * 这里只要 equals 即可
     */
    @Override
    public boolean hasSameContent(Object newItem) {
        // Content sameness therefore follows toString. Fields printed there but not checked in
        // diff, such as isShared or roomSortId, can make this false while diff returns null.
        return equals(newItem);
    }

    /**
     * 返回相同数据的差异
     */
    @Override
    public Object diff(Object newItem) {
        // Returns null both when newItem is not a HomeItemUIBean and when no checked field
        // differs. Otherwise the Bundle holds one string per changed attribute, keyed by names
        // listed in getAttrsSet, and each change is also passed to the device change logger.
        if (newItem instanceof HomeItemUIBean) {
            HomeItemUIBean item = (HomeItemUIBean) newItem;
            Bundle diffBundle = new Bundle();

            if (!Objects.equals(title, item.title)) {
                diffBundle.putString("name", String.format("title changed. %s", item.title));
                DiffLoggerKt.logDeviceChange(this, "title", title, item.title);
            }

            if (!Objects.equals(roomName, item.roomName)) {
                diffBundle.putString("roomBelong", String.format("roomName changed. %s", item.roomName));
                DiffLoggerKt.logDeviceChange(this, "roomName", roomName, item.roomName);
            }

            // roomName and roomId share the "roomBelong" key. When both change, the roomId message
            // is written second and replaces the roomName one, so the key appears once.
            if (!Objects.equals(roomId, item.roomId)) {
                diffBundle.putString("roomBelong", String.format("roomId changed. %s", item.roomId));
                DiffLoggerKt.logDeviceChange(this, "roomId", roomId, item.roomId);
            }

            if (!Objects.equals(iconUrl, item.iconUrl)) {
                diffBundle.putString("iconUrl", String.format("iconUrl changed. %s", item.iconUrl));
                DiffLoggerKt.logDeviceChange(this, "icon", iconUrl, item.iconUrl);
            }

            // Compared by reference, not equals, so two distinct status objects with the same
            // content still count as a change.
            if (mBleOnlineStatus != item.mBleOnlineStatus) {
                diffBundle.putString("bleOnlineStatus", String.format("bleOnlineStatus changed. %s", (item.mBleOnlineStatus == null) ? "null" : item.mBleOnlineStatus.getDesc()));
                DiffLoggerKt.logDeviceChange(this, "bleOnlineState", mBleOnlineStatus, item.mBleOnlineStatus);
            }

            if (isOnline != item.isOnline) {
                diffBundle.putString("onlineStatus", String.format("isOnline changed. %b", item.isOnline));
                DiffLoggerKt.logDeviceChange(this, "online", isOnline, item.isOnline);
            }

            if (!Objects.equals(mMonitorUIBean, item.mMonitorUIBean)) {
                diffBundle.putString("monitor", "monitor changed.");
                DiffLoggerKt.logDeviceChange(this, "monitor", mMonitorUIBean, item.mMonitorUIBean);
            }

            if (!Objects.equals(mSceneRecommendUIBean, item.mSceneRecommendUIBean)) {
                diffBundle.putString("scenerecommend", "scenerecommend changed.");
                DiffLoggerKt.logDeviceChange(this, "scene", mSceneRecommendUIBean, item.mSceneRecommendUIBean);
            }

            if (!Objects.equals(mSensorUIBeanList, item.mSensorUIBeanList)) {
                diffBundle.putString("sensorList", "sensor list changed.");
                DiffLoggerKt.logDeviceChange(this, "sensors", mSensorUIBeanList, item.mSensorUIBeanList);
            }

            // Uses the masked status, so a change of raw switchStatus while both sides have
            // switchType -2 is not reported here.
            if (getSwitchStatus() != item.getSwitchStatus()) {
                diffBundle.putString("switchStatus", String.format("switchStatus changed. %d", item.getSwitchStatus()));
                DiffLoggerKt.logDeviceChange(this, "switchStatus", getSwitchStatus(), item.getSwitchStatus());
            }

            if (switchType != item.switchType) {
                diffBundle.putString("switchType", String.format("switchType changed. %d", item.switchType));
                DiffLoggerKt.logDeviceChange(this, "switchType", switchType, item.switchType);
            }

            // List equality checks each ClientDpUiBean with its equals, element by element in
            // order, so a reordering counts as a change.
            if (!Objects.equals(deviceUiBeanList, item.deviceUiBeanList)) {
                diffBundle.putString("quickOpList", "quick operate list changed.");
                DiffLoggerKt.logDeviceChange(this, "quick operate", deviceUiBeanList, item.deviceUiBeanList);
            }

            if (isUpdating != item.isUpdating) {
                diffBundle.putString("upgradeStatus", String.format("isUpdating changed. %b", item.isUpdating));
                DiffLoggerKt.logDeviceChange(this, "update", isUpdating, item.isUpdating);
            }

            if (hasSubItems() != item.hasSubItems()) {
                diffBundle.putString("hasQuickOps", String.format("hasQuickOps changed. %b", item.hasSubItems()));
                DiffLoggerKt.logDeviceChange(this, "subs", hasSubItems(), item.hasSubItems());
            }

            if (isShowAllSubItems != item.isShowAllSubItems) {
                diffBundle.putString("isQuickOpsExpand", String.format("isQuickOpsExpand changed. %b", item.isShowAllSubItems));
                DiffLoggerKt.logDeviceChange(this, "isShowAllSubItems", isShowAllSubItems, item.isShowAllSubItems);
            }

            if (!Objects.equals(extraObj, item.getExtraObj())) {
                diffBundle.putString("extraInfo", "extra info changed");
                DiffLoggerKt.logDeviceChange(this, "extra", extraObj, item.extraObj);
            }

            // The hint objects are compared with equals, but only their hint text is logged.
            if (!Objects.equals(deviceCardHint, item.deviceCardHint)) {
                DiffLoggerKt.logDeviceChange(this, "hint",
                        deviceCardHint == null ? null : deviceCardHint.getHint(),
                        item.deviceCardHint == null ? null : item.deviceCardHint.getHint());
                diffBundle.putString("hintInfo", "hint changed");
            }

            // A non-null result from sameExtras marks the extras as different; only then is the
            // "extendMap" key added and the text logged.
            String diff = HomeItemUIBeanKt.sameExtras(this, item);
            if (diff != null) {
                DiffLoggerKt.logDeviceChange(this, "extra map", diff);
                diffBundle.putString("extendMap", "extra map info changed");
            }

            if (isHide != item.isHide) {
                diffBundle.putString("hideStatus", String.format("isHide changed. %b", item.isHide));
                DiffLoggerKt.logDeviceChange(this, "isHide", isHide, item.isHide);
            }

            if (isGHADev != item.isGHADev) {
                diffBundle.putString("ghaStatus", String.format("isGHADev changed. %b", item.isGHADev));
                DiffLoggerKt.logDeviceChange(this, "isGHADev", isGHADev, item.isGHADev);
            }

            // An empty Bundle is never returned; callers get null instead.
            if (diffBundle.size() > 0) {
                return diffBundle;
            }
        }
        return null;
    }

    @Override
    public HashSet getAttrsSet() {
        // A new set is built on each call. It lists every key diff can write, including
        // "roomBelong", which two checks share.
        HashSet attrs = new HashSet<String>();
        attrs.add("name");
        attrs.add("roomBelong");
        attrs.add("iconUrl");
        attrs.add("bleOnlineStatus");
        attrs.add("onlineStatus");
        attrs.add("hideStatus");
        attrs.add("monitor");
        attrs.add("sensorList");
        attrs.add("quickOpList");
        attrs.add("switchStatus");
        attrs.add("upgradeStatus");
        attrs.add("hasQuickOps");
        attrs.add("isQuickOpsExpand");
        attrs.add("scenerecommend");
        attrs.add("extraInfo");
        attrs.add("hintInfo");
        attrs.add("switchType");
        attrs.add("extendMap");
        attrs.add("ghaStatus");
        return attrs;
    }

    /**
     * mLock is transient, so default deserialization leaves it null. Without recreating it here,
     * the first synchronized block in updateProperty, getProperty or writeToParcel would throw a
     * NullPointerException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mLock = new Object();
    }

    /**
     * Lookup order is a reflected field from the shared map, then the "_room_belong_" case, then
     * the extras list. Any exception, such as a value of the wrong type for the field or a failed
     * cast of a room value, is printed and swallowed, and no value is stored for that name.
     */
    public void updateProperty(String name, Object value) {
        try {
            Field field = fields.get(name);
            if (field != null) {
                field.set(HomeItemUIBean.this, value);
            } else {
                boolean consumed = updateUnMappedProperty(name, value);
                if (!consumed) {
                    synchronized (mLock) {
                        // Created lazily on the first unmapped name, so mExtras stays null for
                        // items that never receive one, and getProperty then answers null without
                        // locking.
                        if (mExtras == null) {
                            mExtras = new ArrayList<>();
                        }
                        HomeItemUIBeanKt.writeMap(mExtras, name, value);

                        if (mExtras.size() % 2 != 0) {
                            L.d("test_property", id + " error:" + mExtras);
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the name was handled. For "_room_belong_", a RoomUIBean with id 12 and
     * name "Kitchen" sets roomId "12" and roomName "Kitchen"; a null value clears both, which
     * makes hasRoom false.
     */
    private boolean updateUnMappedProperty(String name, Object value) {
        if ("_room_belong_".equals(name)) {
            RoomUIBean bean = (RoomUIBean) value;
            if (bean == null) {
                this.roomId = null;
                this.roomName = null;
            } else {
                this.roomId = String.valueOf(bean.getId());
                this.roomName = bean.getName();
            }
            return true;
        }

        return false;
    }

    /**
     * Mirrors updateProperty: a reflected field first, then the extras list under mLock. An
     * inaccessible field, or a name found in neither place, yields null.
     */
    public Object getProperty(String name) {
        Field field = fields.get(name);
        if (field != null) {
            try {
                return field.get(HomeItemUIBean.this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (mExtras != null) {
            synchronized (mLock) {
                return HomeItemUIBeanKt.getValue(mExtras, name);
            }
        }

        return null;
    }

    /**
     * Built once when the class loads and shared by all instances; updateProperty and getProperty
     * both resolve names through it.
     */
    private static final Map<String, Field> fields = HomeItemUIBeanKt.getFieldMap();

    /******************** 以下方法是序列化用的 ********************/

    private static final long serialVersionUID = 1L;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later read.
     */
    protected HomeItemUIBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        nodeId = in.readString();
        isOnline = in.readByte() != 0;
        isUpdating = in.readByte() != 0;
        roomId = in.readString();
        roomName = in.readString();
        defaultIconRes = in.readInt();
        isShared = in.readByte() != 0;
        switchStatus = in.readInt();
        switchType = in.readInt();
        isShowAllSubItems = in.readByte() != 0;
        iconUrl = in.readString();
        clientSortId = in.readInt();
        roomSortId = in.readInt();
        switchDpIds = in.createStringArrayList();
        deviceUiBeanList = in.createTypedArrayList(ClientDpUiBean.CREATOR);
        mMonitorUIBean = in.readParcelable(MonitorUIBean.class.getClassLoader());
        mSensorUIBeanList = in.createTypedArrayList(SensorUIBean.CREATOR);
        mSceneRecommendUIBean = in.readParcelable(SceneRecommendUIBean.class.getClassLoader());
        extraObj = in.readParcelable(DiffExtra.class.getClassLoader());
        mBleOnlineStatus = in.readParcelable(BleOnlineStatus.class.getClassLoader());
        // A 0 byte means the Integer was null and no int follows; a 1 byte means an int follows.
        if (in.readByte() == 0) {
            bleXDeviceStatus = null;
        } else {
            bleXDeviceStatus = in.readInt();
        }
        isLocalDev = in.readByte() != 0;
        haveTranslatableDp = in.readByte() != 0;
        deviceCardHint = in.readParcelable(DeviceCardHint.class.getClassLoader());
        // These two flags are written as ints, not bytes, so they must be read with readInt to
        // keep the stream aligned.
        isHide = in.readInt() == 1;
        isGHADev = in.readInt() == 1;
        // Read last because writeToParcel writes the extras last.
        mExtras = in.readArrayList(null);
    }

    /**
     * Parcelable factory that Android uses to rebuild single items and arrays of items from a
     * Parcel.
     */
    public static final Creator<HomeItemUIBean> CREATOR = new Creator<HomeItemUIBean>() {
        @Override
        public HomeItemUIBean createFromParcel(Parcel in) {
            return new HomeItemUIBean(in);
        }

        @Override
        public HomeItemUIBean[] newArray(int size) {
            return new HomeItemUIBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(nodeId);
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeByte((byte) (isUpdating ? 1 : 0));
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeInt(defaultIconRes);
        dest.writeByte((byte) (isShared ? 1 : 0));
        dest.writeInt(switchStatus);
        dest.writeInt(switchType);
        dest.writeByte((byte) (isShowAllSubItems ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeInt(clientSortId);
        dest.writeInt(roomSortId);
        dest.writeStringList(switchDpIds);
        dest.writeTypedList(deviceUiBeanList);
        dest.writeParcelable(mMonitorUIBean, flags);
        dest.writeTypedList(mSensorUIBeanList);
        dest.writeParcelable(mSceneRecommendUIBean, flags);
        dest.writeParcelable(extraObj, flags);
        dest.writeParcelable(mBleOnlineStatus, flags);
        if (bleXDeviceStatus == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(bleXDeviceStatus);
        }
        dest.writeByte((byte) (isLocalDev ? 1 : 0));
        dest.writeByte((byte) (haveTranslatableDp ? 1 : 0));
        dest.writeParcelable(deviceCardHint, flags);
        // The byte cast still goes through writeInt, so each flag takes a full int slot, matching
        // readInt in the Parcel constructor.
        dest.writeInt((byte) (isHide ? 1 : 0));
        dest.writeInt((byte) (isGHADev ? 1 : 0));
        // Written under mLock so a concurrent updateProperty cannot change the extras list while
        // it is being written into the Parcel.
        synchronized (mLock) {
            dest.writeList(mExtras);
        }
    }
}
