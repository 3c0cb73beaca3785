/*
 * UI model for one data point tile of a device in a list: title, icon font text, status text,
 * online and switch state, and its position index. Colors are derived from these fields. The icon
 * color cycles through a four-entry palette by index, and the name and status colors come from
 * theme color resources, dimmed when the tile is not enabled. Equality and hashing are both based
 * on toString. Parcel writing and reading go through the same fields in the same fixed order. One
 * static Theme instance supplies the palette to every bean.
 */
package com.calverex.smart.device.list.api.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import androidx.core.content.ContextCompat;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.list.api.R;
import com.calverex.smart.theme.ThingTheme;

import java.io.Serializable;

public class ClientDpUiBean implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    String parentId;
    String id;
    String title;
    String iconFontContent;
    String status;
    String displayStatus;
    boolean isOnline;
    int switchStatus;
    int index;
    private boolean isShowAllInfo = false;//判断是否需要详细信息
    /**
     * Shared by all instances, so getTheme() returns the same object for every bean.
     */
    private static final Theme sTheme = new Theme();

    private boolean isBoolDp = false; //是否是bool类型的dp值

    public ClientDpUiBean() {
    }

    public boolean isBoolDp() {
        return isBoolDp;
    }

    public void setBoolDp(boolean boolDp) {
        isBoolDp = boolDp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconFontContent() {
        return iconFontContent;
    }

    /**
     * Html.fromHtml turns HTML character entities in iconFontContent into the characters the icon
     * font draws.
     */
    public Spanned getIconFontContentCode() {
        return Html.fromHtml(getIconFontContent());
    }

    public Theme getTheme() {
        return sTheme;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public boolean isShowAllInfo() {
        return isShowAllInfo;
    }

    public void setShowAllInfo(boolean showAllInfo) {
        isShowAllInfo = showAllInfo;
    }

    public boolean isEnable() {
        // Enabled only when online and the switch status is exactly 0 or 1. Any other status, for
        // example 2, disables the tile even when it is online.
        return isOnline() && (getSwitchStatus() == 1 /*switch on*/
                || getSwitchStatus() == 0 /*switch off*/);
    }

    public String getIconColor() {
        String color;
        if (getIndex() >= 0) {
            // The index wraps around the palette. With four colors, index 5 gives 5 % 4 = 1, which
            // picks "#ff44DB5E", or "#4c44DB5E" when not enabled.
            int currentTheme = getIndex() % getTheme().getIconColorCount();
            color = isEnable() ?
                    getTheme().getIconColor(currentTheme)
                    : getTheme().getIconUnableColor(currentTheme);
        } else {
            // A negative index skips the palette and uses opaque black.
            color = "#FF000000";
        }

        return color;
    }

    /**
     * @deprecated unSafe use {@link ClientDpUiBean#getNameColor(Context)}
     */
    @Deprecated
    public int getNameColor() {
        // The color resource is resolved against the application object from MicroContext instead
        // of a context the caller supplies.
        int color = ContextCompat.getColor(MicroContext.getApplication(), this.getTheme().mTitleNormalColor);
        // When not enabled, the theme helper derives a disabled variant of the same color.
        return isEnable() ? color : ThingTheme.INSTANCE.disableColor(color);
    }

    /**
     * @deprecated unSafe use {@link ClientDpUiBean#getStatusColor(Context)}
     */
    @Deprecated
    public int getStatusColor() {
        int color = ContextCompat.getColor(MicroContext.getApplication(), this.getTheme().mStatusNormalColor);
        return isEnable() ? color : ThingTheme.INSTANCE.disableColor(color);
    }

    public int getNameColor(Context context) {
        int color = ContextCompat.getColor(context, this.getTheme().mTitleNormalColor);
        return isEnable() ? color : ThingTheme.INSTANCE.disableColor(color);
    }

    public int getStatusColor(Context context) {
        int color = ContextCompat.getColor(context, this.getTheme().mStatusNormalColor);
        return isEnable() ? color : ThingTheme.INSTANCE.disableColor(color);
    }

    @Override
    public String toString() {
        // isShowAllInfo and isBoolDp are left out of this text, and iconColor is included, so
        // equals and hashCode ignore the first two and do depend on the derived color.
        return "HomeItemDeviceUiBean{" +
                "parentId='" + parentId + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", iconFontContent='" + iconFontContent + '\'' +
                ", status='" + status + '\'' +
                ", isOnline=" + isOnline +
                ", switchStatus=" + switchStatus +
                ", index=" + index +
                ", iconColor=" + getIconColor() +
                ", displayStatus=" + getDisplayStatus() +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Any object whose toString yields the same text counts as equal, whatever its class.
        return obj == null ? false : toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        // Hashing the same string keeps hashCode consistent with equals.
        return toString().hashCode();
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A new field has to be
     * added at the same position in both methods.
     */
    protected ClientDpUiBean(Parcel in) {
        parentId = in.readString();
        id = in.readString();
        title = in.readString();
        iconFontContent = in.readString();
        status = in.readString();
        displayStatus = in.readString();
        // Booleans travel as single bytes: 1 for true, 0 for false.
        isOnline = in.readByte() != 0;
        switchStatus = in.readInt();
        index = in.readInt();
        isShowAllInfo = in.readByte() != 0;
        isBoolDp = in.readByte() != 0;
    }

    public static final Creator<ClientDpUiBean> CREATOR = new Creator<ClientDpUiBean>() {
        @Override
        public ClientDpUiBean createFromParcel(Parcel in) {
            return new ClientDpUiBean(in);
        }

        @Override
        public ClientDpUiBean[] newArray(int size) {
            return new ClientDpUiBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentId);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(iconFontContent);
        dest.writeString(status);
        dest.writeString(displayStatus);
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeInt(switchStatus);
        dest.writeInt(index);
        dest.writeByte((byte) (isShowAllInfo ? 1 : 0));
        dest.writeByte((byte) (isBoolDp ? 1 : 0));
    }

    /**
     * Holds the icon palette and the theme color resource ids used for the name and status text.
     */
    private static class Theme {
        /**
         * The two arrays are parallel and must stay the same length. The color count comes from
         * the first array only, and the second is indexed with the same value.
         */
        private final static String[] ICON_WHITE_COLOR = {"#ff60CEFF", "#ff44DB5E", "#ffFFAE89", "#ffFFD666"};
        private final static String[] ICON_UNABLE_COLOR = {"#4c60CEFF", "#4c44DB5E", "#4cFFAE89", "#4cFFD666"};
        /**
         * These are resource ids, not colors; ContextCompat.getColor resolves them against a
         * context.
         */
        private int mTitleNormalColor = R.color.thing_theme_color_b3_n2;
        private int mStatusNormalColor = R.color.thing_theme_color_b3_n3;

        private String getIconColor(int index) {
            return ICON_WHITE_COLOR[index];
        }

        private String getIconUnableColor(int index) {
            return ICON_UNABLE_COLOR[index];
        }

        private int getIconColorCount() {
            return ICON_WHITE_COLOR.length;
        }
    }
}
