/*
 * Holds a card's ICCID together with an inner AuthBean. AuthBean carries whether real-name
 * authentication is needed, an operation code and an authentication URL, each with a getter and
 * setter.
 */
package com.calverex.smart.device.iotcard.bean;

public class RealNameAuthBean {
    /**
     * ICCID
     */
    public String ICCID;
    /**
     * authVo
     */
    public AuthBean authVo;

    public AuthBean getAuthVo() {
        return authVo;
    }

    public void setAuthVo(AuthBean authVo) {
        this.authVo = authVo;
    }

    /**
     * The accessor names use "Iccid" while the field is "ICCID", so tools that pair fields with
     * getters by name will not match them.
     */
    public String getIccid() {
        return ICCID;
    }

    public void setIccid(String iccid) {
        this.ICCID = iccid;
    }


    /**
     * A non-static inner class, so an instance can only be created through an enclosing
     * RealNameAuthBean, for example outer.new AuthBean().
     */
    public class AuthBean {

        /**
         * 是否需要实名
         */
        public boolean needAuth;
        /**
         * operationCode
         */
        public String operationCode;
        /**
         * authUrl
         */
        public String authUrl;

        public boolean isNeedAuth() {
            return needAuth;
        }

        public void setNeedAuth(boolean needAuth) {
            this.needAuth = needAuth;
        }

        public String getOperationCode() {
            return operationCode;
        }

        public void setOperationCode(String operationCode) {
            this.operationCode = operationCode;
        }

        public String getAuthUrl() {
            return authUrl;
        }

        public void setAuthUrl(String authUrl) {
            this.authUrl = authUrl;
        }
    }

}
