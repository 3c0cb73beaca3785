/*
 * A plain mutable holder for a share channel's display data, with no checks. It is abstract only
 * so that channel kinds such as InnerShareChannelBean extend it. Each field stays null, 0 or false
 * until its setter runs.
 */
package com.calverex.smart.sharedevice.api.bean;

/**
 * A way to send a device share link: its title, icon and channel code.
 */
public abstract class BaseShareChannel {
    private String title;
    private int iconRes;
    private int shareChannel;
    private boolean followByTheme;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public boolean isFollowByTheme() {
        return followByTheme;
    }

    public void setFollowByTheme(boolean followByTheme) {
        this.followByTheme = followByTheme;
    }
}
