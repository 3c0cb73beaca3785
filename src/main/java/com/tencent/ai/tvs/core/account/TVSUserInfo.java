/*
 * Plain mutable holder for the user's profile as returned by an AuthDelegate, with no checks in
 * its setters.
 */
package com.tencent.ai.tvs.core.account;

@SuppressWarnings("WeakerAccess")
public class TVSUserInfo {
    /**
     * Values for idType; TVSAuthDelegate sets only ID_TYPE_WX or ID_TYPE_QQ_OPEN.
     */
    public static final int ID_TYPE_WX = 0;
    public static final int ID_TYPE_QQ_OPEN = 1;
    public static final int ID_TYPE_THIRD_PARTY = 2;

    /**
     * -1 marks an idType or sex that was never set. The string fields start empty rather than
     * null, so the getters of a fresh instance return no nulls unless a setter stores one.
     */
    private int idType = -1;
    private String nickName = "";
    private String headImgUrl = "";
    private int sex = -1;
    private String phoneNumber = "";

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "TVSUserInfo{" +
                "idType=" + idType +
                ", nickName='" + nickName + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", sex=" + sex +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}
