/*
 * Gives push failures a fixed code string and a short message for error reporting. A constant is
 * passed to PushExceptionStatHelper.statException, which reports its code and message together;
 * MessageFilter passes only the code and uses the exception text as the message. The code string
 * of each constant repeats the number in its name. Several constants share one message, such as
 * the sound-parsing group from 110015 to 110021, so the code is the only value that tells them
 * apart.
 */
package com.calverex.smart.pushcenter.error;

public enum PushErrorCodeEnum {

    //Message parsing errors
    ERROR_CODE_110001("110001", "decode exception"),
    ERROR_CODE_110002("110002", "PushUtil parseMessage exception"),
    ERROR_CODE_110003("110003", "JSON Exception"),
    ERROR_CODE_110004("110004", "FirebaseInstanceId deleteInstanceId exception"),
    ERROR_CODE_110005("110005", "getJsonObject"),
    ERROR_CODE_110006("110006", "huaweiPushUtil parseMessage"),
    ERROR_CODE_110007("110007", "huawei getToken exception"),
    //Sound parsing
    ERROR_CODE_110008("110008", "PushAlarmActivity playMedia exception"),
    ERROR_CODE_110009("110009", "parse sound exception"),
    //Duplicate message handling
    ERROR_CODE_110010("110010", "ifMsgExist exception"),
    //Pop window
    ERROR_CODE_110011("110011", "thingPopWindow.show exception"),
    //Message deduplication by msgId
    ERROR_CODE_110012("110012", "Long.parseLong exception"),
    //Message deduplication by timestamp
    ERROR_CODE_110013("110013", "Long.parseLong exception"),

    ERROR_CODE_110014("110014", "JSON.parseObject exception"),

    //Sound parsing
    ERROR_CODE_110015("110015", "parse sound exception"),
    ERROR_CODE_110016("110016", "parse sound exception"),
    ERROR_CODE_110017("110017", "parse sound exception"),
    ERROR_CODE_110018("110018", "parse sound exception"),
    ERROR_CODE_110019("110019", "parse sound exception"),
    ERROR_CODE_110020("110020", "parse sound exception"),
    ERROR_CODE_110021("110021", "parse sound exception"),

    ERROR_CODE_110022("110022", "fcm token register failed"),
    ERROR_CODE_110023("110023", "fcm token register success, but token is null"),
    ERROR_CODE_110024("110024", "xiaomi token register failed"),
    ERROR_CODE_110025("110025", "vivo turnon push failed"),
    ERROR_CODE_110026("110026", "vivo setAlias failed"),
    ERROR_CODE_110027("110027", "oppo turnon push failed"),

    //honor
    ERROR_CODE_110028("110028", "honor token register failed"),
    ERROR_CODE_110029("110029", "honorPushUtil parseMessage"),
    ;
    /**
     * Set once through the constructor, but the public setter can replace it later. Since an enum
     * constant is a single object for the whole process, such a change is seen by every caller.
     */
    private String errorCode;

    private String errorMessage;

    /**
     * @param errorCode
     * ErrorCode
     * @param errorMessage
     * ErrorMessage
     */
    PushErrorCodeEnum(String errorCode, String errorMessage) {
        setErrorCode(errorCode);
        setErrorMessage(errorMessage);
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Changes the code of the shared constant for every later lookup and report.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Changes the message of the shared constant for every later report.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "ErrorCode{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
