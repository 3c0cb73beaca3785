/*
 * Plain data holder for the result of an account-binding operation, with public mutable fields
 * that callers fill and read directly. toString renders most fields for logging but leaves out
 * appId and errMsg.
 */
package com.tencent.ai.tvs.core.common;

/**
 * 业务绑定账号信息回调类
 *
 */

public class ManageAcctResult {
    public String operType;
    public String tvsID;
    public String openID;
    public String appId;
    public String errMsg;
    public long expireTime;
    public String unionID;
    public String headImgUrl;
    public String nickname;
    public int sex;
    public int idType;
    public String phoneNumber;

    @Override
    public String toString() {
        return "ManageAcctResult{" +
                "operType='" + operType + '\'' +
                ", tvsID='" + tvsID + '\'' +
                ", openID='" + openID + '\'' +
                ", expireTime=" + expireTime +
                ", unionID='" + unionID + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", idType=" + idType +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}
