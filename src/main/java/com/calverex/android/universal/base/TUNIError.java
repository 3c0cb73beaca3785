/*
 * Lists legacy plugin error kinds, each pairing a message with a numeric code that the constructor
 * looks up from that message. An optional description can be attached through setExtra, and
 * TUNIResultUtil's deprecated error helpers append it to the message.
 */
package com.calverex.android.universal.base;

/**
 * @Description Error Desc Wrapper
 **/
public enum TUNIError {

    REQUIRED_PARAM_MISS("The necessary parameters are missing"),
    PARAM_FORMAT_ERROR("The parameter format is incorrect"),
    INTERNAL_ERROR("API Internal processing failed"),
    API_NO_PERMISSION("API Unauthorized access")
    ;

    private static final int CODE_RESULT_SUCCESS = 0;

    private static final int ERROR_CODE_REQUIRED_PARAM_MISS = 10002;
    private static final String ERROR_MSG_REQUIRED_PARAM_MISS = "The necessary parameters are missing";

    private static final int ERROR_CODE_PARAM_FORMAT_ERROR = 10003;
    private static final String ERROR_MSG_PARAM_FORMAT_ERROR = "The parameter format is incorrect";

    private static final int ERROR_CODE_INTERNAL_ERROR = 10004;
    private static final String ERROR_MSG_INTERNAL_ERROR = "API Internal processing failed";

    private static final int ERROR_CODE_API_NO_PERMISSION = 10005;
    private static final String ERROR_MSG_API_NO_PERMISSION = "API Unauthorized access";



    private String errorMsg;
    private int errorCode;
    private String desc;


    /**
     * The switch maps the message back to its code, for example "The parameter format is
     * incorrect" to 10003. A message matching no case leaves errorCode at 0.
     */
    TUNIError(String errorMsg) {
        this.errorMsg = errorMsg;
        switch (errorMsg) {
            case ERROR_MSG_REQUIRED_PARAM_MISS:
                this.errorCode = ERROR_CODE_REQUIRED_PARAM_MISS;
                break;
            case ERROR_MSG_PARAM_FORMAT_ERROR:
                this.errorCode = ERROR_CODE_PARAM_FORMAT_ERROR;
                break;
            case ERROR_MSG_INTERNAL_ERROR:
                this.errorCode = ERROR_CODE_INTERNAL_ERROR;
                break;
            case ERROR_MSG_API_NO_PERMISSION:
                this.errorCode = ERROR_CODE_API_NO_PERMISSION;
                break;
            default:
                break;
        }
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Enum constants are single shared instances, so the description is stored on the constant for
     * every caller until it is set again. Returns this for chaining.
     */
    public TUNIError setExtra(String desc) {
        this.desc = desc;
        return this;
    }

}
