package com.calverex.smart.health.bean.user;

/**
 * A health user: the people a scale, blood-pressure gauge, oximeter, watch or rope serves. Room entity of table UserInfo (columns as fields; key id).
 */
public class UserInfo {
    public String id = "";
    public String devId;
    public String userName;
    public String avatar;
    public int sex;
    public long birthday;
    public float height;
    public float weight;
    public float targetWeight;
    public String weightUnit;
    public String heightUnit;
    public int jumpRopeTarget;
    public String mileageUnit;
    public int stepGoalDaily;
    public int stepTarget;
    public float weightGoal;
    public String timeZoneId;
    public int type;
    public int status;
    public String ownerId;
    public int userType;
    public String contact;
    public String bindUser;
    public String diseaseHistory;
    public int model;
    public String extInfo;
}
