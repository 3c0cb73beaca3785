/*
 * A plain holder for what a share link resolves to, with no logic beyond getters and setters. The
 * shared resource's id, name and icon and the sharer's nickname stay null until set, and the int
 * shareSource reads as 0 when unset; no values for it are defined here.
 */
package com.calverex.smart.device.share.bean;

/** What a share link offers: the shared resource, its name and icon, the sharer and the source. */
public class ShareShortLinkResult {
    private String resId;
    private String resName;
    private String resIcon;
    private String nickName;
    private int shareSource;

    public String getResId() { return resId; }
    public void setResId(String resId) { this.resId = resId; }
    public String getResName() { return resName; }
    public void setResName(String resName) { this.resName = resName; }
    public String getResIcon() { return resIcon; }
    public void setResIcon(String resIcon) { this.resIcon = resIcon; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public int getShareSource() { return shareSource; }
    public void setShareSource(int shareSource) { this.shareSource = shareSource; }
}
