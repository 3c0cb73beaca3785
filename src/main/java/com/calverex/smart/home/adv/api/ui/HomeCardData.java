/*
 * Describes one home-page card, whether delivered by the server or added locally for layout,
 * holding the serialized card fields plus runtime-only data. Server card types run from 1 to 9 and
 * local types from 93 up, and isServerType splits them at 93. Static factories build the local
 * cards with CARD_STYLE_LOCAL. convert builds a card from an add entry with a style chosen by
 * getDefaultCardStyle, and getViewStyle and getViewType turn the stored type and style into layout
 * numbers. copy makes a shallow duplicate that drops the ordering and timestamp fields.
 */
package com.calverex.smart.home.adv.api.ui;

import com.alibaba.fastjson.annotation.JSONField;
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;
import com.calverex.smart.home.adv.api.bean.CardInfoBean;
import com.calverex.smart.home.adv.api.bean.DeviceAndGroupIdBean;
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff;
import com.calverex.smart.home.adv.api.bean.HomeDeviceCardUIBean;
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyleResult;
import com.calverex.smart.home.adv.api.bean.SceneRuleInRoomBean;
import com.calverex.smart.home.adv.api.bean.add.AddEntryBean;

import java.io.Serializable;
import java.util.List;

/**
 * 卡片数据、客户端基础bean
 */
public class HomeCardData implements Serializable {

    // 服务端类型
    // 设备入口
    public static final int DATA_TYPE_DEVICE_ENTRY = 2;
    // 房间入口
    public static final int DATA_TYPE_ROOM_ENTRY = 3;
    // 场景
    public static final int DATA_TYPE_SCENE = 4;
    // 小程序
    public static final int DATA_TYPE_MINI_PROGRAM = 5;

    /**
     * Room card; getDefaultCardStyle gives it CARD_STYLE_LARGE, as it does the data-point
     * dashboard type 9.
     */
    public static final int DATA_TYPE_ROOM = 6;

    /**
     * Device card; its default style is medium, and ghaDevice builds one directly from a device UI
     * item.
     */
    public static final int DATA_TYPE_DEVICE = 7;

    // 分组
    public static final int DATA_TYPE_GROUP = 8;

    // 设备dp
    public static final int DATA_TYPE_DP_DASHBOARD = 9;

    // 天气
    public static final int DATA_TYPE_WEATHER = 1;

    // 本地数据类型

    // 占位
    public static final int DATA_TYPE_HEAD = 96;
    // 加载中
    public static final int DATA_TYPE_LOADING = 97;

    // 错误
    public static final int DATA_TYPE_ERROR = 98;
    // 空
    public static final int DATA_TYPE_EMPTY = 99;
    // footer
    public static final int DATA_TYPE_FOOTER = 100;
    // 消息中心
    public static final int DATA_TYPE_MESSAGE = 101;
    // 空格
    public static final int DATA_TYPE_EMPTY_SPACE = 102;
    // gha提示
    public static final int DATA_TYPE_GHA_SPACE = 103;

    // banner
    public static final int DATA_TYPE_ADVERTISE_BANNER = 95;

    // app指引
    public static final int DATA_TYPE_APP_GUIDE = 93;
    /**
     * Activation card. Its value 94 is not below DATA_TYPE_APP_GUIDE, so isServerType treats it as
     * local, like the other values from 93 up.
     */
    public static final int DATA_TYPE_ACTIVATION = 94;


    // 小、中、大
    public static final int CARD_STYLE_SMALL = 0x01;
    /**
     * Styles 1 to 4 map to the same numbers in getViewStyle. Any other stored value, including
     * CARD_STYLE_LOCAL or the -1 from getDefaultCardStyle, maps to 99.
     */
    public static final int CARD_STYLE_MEDIUM = 0x02;
    public static final int CARD_STYLE_LARGE = 0x03;
    // 超大
    public static final int CARD_STYLE_SUPER = 0x04;

    //其他样式
    public static final int CARD_STYLE_LOCAL = 99;


    // 卡片唯一id
    private long cardId;
    // 卡片类型
    private int cardType;
    // 卡片样式
    private int cardStyle;
    // 卡片内容id
    private String cardContentId;
    // 卡片状态
    private int cardState = 1;
    // 卡片名称
    private String cardName;
    /**
     * Set from the item title in ghaDevice and kept apart from cardName, which convert fills only
     * for scene entries.
     */
    private String contentName;
    // 背景
    private String background;
    // 图标
    private String icon;

    // 失效卡片数据
    private InvalidCardData invalidCardExt;

    // 该卡片需要隐藏的设备和分组信息
    private List<DeviceAndGroupIdBean> hideDevices;

    // 场景规则
    private List<SceneRuleInRoomBean> rules;

    // 卡片信息
    private CardInfoBean cardInfo;

    /**
     * Visibility flag with default true; fastjson does not write it, but copy carries it over.
     */
    @JSONField(serialize = false)
    private boolean isShow = true;

    // 排序序号
    private int sortNum;

    /**
     * Second ordering number kept beside sortNum; copy leaves both at 0.
     */
    private int padSortNum;

    /**
     * Creation and modification times are stored as raw longs and are not carried by copy.
     */
    private long gmtCreate;

    private long gmtModified;

    // 卡片实际数据，不参与序列化
    @JSONField(serialize = false)
    private HomeCardDataDiff data;


    /**
     * Runtime result of a style change; it is not written by fastjson and is shared by reference
     * in copy.
     */
    @JSONField(serialize = false)
    private HomeDiyCardStyleResult changeStyleResult;

    public void setData(HomeCardDataDiff data) {
        this.data = data;
    }

    public HomeCardDataDiff getData() {
        return data;
    }

    public void setChangeStyleResult(HomeDiyCardStyleResult changeStyleResult) {
        this.changeStyleResult = changeStyleResult;
    }

    public HomeDiyCardStyleResult getChangeStyleResult() {
        return changeStyleResult;
    }

    /**
     * Any type below 93 counts as a server type: weather 1 and dashboard 9 give true, while app
     * guide 93 and head 96 give false. Unknown values such as 0 also give true.
     */
    public boolean isServerType() {
        return cardType < DATA_TYPE_APP_GUIDE;
    }

    // 浅拷贝，不复制排序序号和时间
    public HomeCardData copy() {
        // The copy shares every list and object reference with the source, so editing hideDevices
        // or rules through either one changes both. sortNum, padSortNum, gmtCreate and gmtModified
        // stay 0.
        HomeCardData newData = new HomeCardData();
        newData.cardId = this.cardId;
        newData.cardType = this.cardType;
        newData.cardContentId = this.cardContentId;
        newData.cardStyle = this.cardStyle;
        newData.cardState = this.cardState;
        newData.cardName = this.cardName;
        newData.icon = this.icon;
        newData.contentName = this.contentName;
        newData.background = this.background;
        newData.invalidCardExt = this.invalidCardExt;
        newData.hideDevices = this.hideDevices;
        newData.rules = this.rules;
        newData.cardInfo = this.cardInfo;
        newData.data = this.data;
        newData.changeStyleResult = this.changeStyleResult;
        newData.isShow = this.isShow;
        return newData;
    }

    /**
     * Builds a card for a newly added entry, taking only its type and content id, plus name and
     * icon for scenes.
     */
    public static HomeCardData convert(AddEntryBean data) {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = data.getType();
        homeCardData.cardContentId = data.getContentId();
        // cardId stays 0 and cardState 1. A scene entry (4) gets small, style 1; an unknown type
        // gets -1, which getViewStyle turns into 99.
        homeCardData.cardStyle = getDefaultCardStyle(data.getType());

        if (data.getType() == DATA_TYPE_SCENE) {
            // 场景类型使用入口数据的name和icon
            homeCardData.cardName = data.getName();
            homeCardData.icon = data.getIcon();
        }

        return homeCardData;
    }

    /**
     * Each no-argument factory in this class sets only the type and CARD_STYLE_LOCAL, leaving
     * cardId 0, cardState 1, isShow true and no data.
     */
    public static HomeCardData head() {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = DATA_TYPE_HEAD;
        homeCardData.cardStyle = CARD_STYLE_LOCAL;
        return homeCardData;
    }

    public static HomeCardData message() {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = DATA_TYPE_MESSAGE;
        homeCardData.cardStyle = CARD_STYLE_LOCAL;
        return homeCardData;
    }

    public static HomeCardData footer() {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = DATA_TYPE_FOOTER;
        homeCardData.cardStyle = CARD_STYLE_LOCAL;
        return homeCardData;
    }

    public static HomeCardData ghaTip() {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = DATA_TYPE_GHA_SPACE;
        homeCardData.cardStyle = CARD_STYLE_LOCAL;
        return homeCardData;
    }

    /**
     * The only factory that fills data: it uses medium style, the item's id as content id and its
     * title as contentName, and wraps the item in a HomeDeviceCardUIBean. A null item throws
     * NullPointerException at getId.
     */
    public static HomeCardData ghaDevice(HomeItemUIBean itemUIBean) {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = DATA_TYPE_DEVICE;
        homeCardData.cardStyle = CARD_STYLE_MEDIUM;
        homeCardData.cardContentId = itemUIBean.getId();
        homeCardData.contentName = itemUIBean.getTitle();
        homeCardData.data = new HomeDeviceCardUIBean(itemUIBean);
        return homeCardData;
    }

    public static HomeCardData empty() {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = DATA_TYPE_EMPTY;
        homeCardData.cardStyle = CARD_STYLE_LOCAL;
        return homeCardData;
    }

    public static HomeCardData emptySpace() {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = DATA_TYPE_EMPTY_SPACE;
        homeCardData.cardStyle = CARD_STYLE_LOCAL;
        return homeCardData;
    }


    public static HomeCardData error() {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = DATA_TYPE_ERROR;
        homeCardData.cardStyle = CARD_STYLE_LOCAL;
        return homeCardData;
    }

    public static HomeCardData loading() {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = DATA_TYPE_LOADING;
        homeCardData.cardStyle = CARD_STYLE_LOCAL;
        return homeCardData;
    }

    public static HomeCardData banner() {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = DATA_TYPE_ADVERTISE_BANNER;
        homeCardData.cardStyle = CARD_STYLE_LOCAL;
        return homeCardData;
    }

    public static HomeCardData activation() {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = DATA_TYPE_ACTIVATION;
        homeCardData.cardStyle = CARD_STYLE_LOCAL;
        return homeCardData;
    }

    public static HomeCardData appguide() {
        HomeCardData homeCardData = new HomeCardData();
        homeCardData.cardType = DATA_TYPE_APP_GUIDE;
        homeCardData.cardStyle = CARD_STYLE_LOCAL;
        return homeCardData;
    }

    // 按卡片类型返回默认样式
    public static int getDefaultCardStyle(int cardType) {
        // Examples: dashboard 9 gives 3, weather 1 gives 2, mini program 5 gives 1.
        switch (cardType) {
            case DATA_TYPE_DEVICE_ENTRY:
            case DATA_TYPE_ROOM_ENTRY:
            case DATA_TYPE_SCENE:
            case DATA_TYPE_MINI_PROGRAM:
                return CARD_STYLE_SMALL;
            case DATA_TYPE_ROOM:
            case DATA_TYPE_DP_DASHBOARD:
                return CARD_STYLE_LARGE;
            case DATA_TYPE_DEVICE:
            case DATA_TYPE_GROUP:
            case DATA_TYPE_WEATHER:
                return CARD_STYLE_MEDIUM;
            // Covers every local type, such as head 96, and any unknown server value.
            default:
                // 未知类型
                return -1;
        }
    }

    /**
     * The numbers returned equal the style constants for 1 to 4, so this only folds every other
     * style into 99.
     */
    public int getViewStyle() {
        switch (cardStyle) {
            case CARD_STYLE_SMALL:
                return 1;
            case CARD_STYLE_MEDIUM:
                return 2;
            case CARD_STYLE_LARGE:
                return 3;
            case CARD_STYLE_SUPER:
                return 4;
            default:
                return 99;
        }
    }

    public int getViewType() {
        // Both the type and the style feed the view type, so changing either one through a setter
        // can change the result.
        return IUiCardKt.getViewTypeByStyle(this.cardType, this.cardStyle);
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public InvalidCardData getInvalidCardExt() {
        return invalidCardExt;
    }

    public void setInvalidCardExt(InvalidCardData invalidCardExt) {
        this.invalidCardExt = invalidCardExt;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public String getCardContentId() {
        return cardContentId;
    }

    public void setCardContentId(String cardContentId) {
        this.cardContentId = cardContentId;
    }

    public int getCardState() {
        return cardState;
    }

    public void setCardState(int cardState) {
        this.cardState = cardState;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<DeviceAndGroupIdBean> getHideDevices() {
        return hideDevices;
    }

    public void setHideDevices(List<DeviceAndGroupIdBean> hideDevices) {
        this.hideDevices = hideDevices;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Only state 1 is valid; new and copied cards start valid because cardState defaults to 1 and
     * copy keeps it.
     */
    public boolean isCardValid() {
        return cardState == 1;
    }

    public void setRules(List<SceneRuleInRoomBean> rules) {
        this.rules = rules;
    }

    public List<SceneRuleInRoomBean> getRules() {
        return rules;
    }

    public void setCardInfo(CardInfoBean cardInfo) {
        this.cardInfo = cardInfo;
    }

    public CardInfoBean getCardInfo() {
        return cardInfo;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setPadSortNum(int padSortNum) {
        this.padSortNum = padSortNum;
    }

    public int getPadSortNum() {
        return padSortNum;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    @Override
    public String toString() {
        // Unlike the JSON output, this text includes data and changeStyleResult, whose own
        // toString results appear inline.
        return "HomeCardData{" +
                "cardId=" + cardId +
                ", cardType=" + cardType +
                ", cardStyle=" + cardStyle +
                ", cardContentId='" + cardContentId + '\'' +
                ", cardState=" + cardState +
                ", cardName='" + cardName + '\'' +
                ", contentName='" + contentName + '\'' +
                ", background='" + background + '\'' +
                ", icon='" + icon + '\'' +
                ", invalidCardExt=" + invalidCardExt +
                ", hideDevices=" + hideDevices +
                ", rules=" + rules +
                ", cardInfo=" + cardInfo +
                ", isShow=" + isShow +
                ", sortNum=" + sortNum +
                ", padSortNum=" + padSortNum +
                ", gmtCreate=" + gmtCreate +
                ", gmtModified=" + gmtModified +
                ", data=" + data +
                ", changeStyleResult=" + changeStyleResult +
                '}';
    }
}
