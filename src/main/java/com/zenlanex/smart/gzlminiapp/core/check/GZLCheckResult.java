/*
 * Carries a check outcome as a success flag, optional error code and message, and a typed payload.
 * getErrorDetail prefers a localized load error built from an all-digit code: "10014" is formatted
 * into gzl_load_miniapp_error, while a code such as "-1" or "E1", or an empty or null code, falls
 * back to errorMessage.
 */
package com.zenlanex.smart.gzlminiapp.core.check;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.R;

/**
 * 检查结果实体类
 *
 */
public class GZLCheckResult<T> {
    public boolean isSuccess;
    public String errorMessage;
    public String errorCode;
    public T data;

    public GZLCheckResult(boolean isSuccess, String errorCode, String errorMessage) {
        this.isSuccess = isSuccess;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public GZLCheckResult(boolean isSuccess) {
        this(isSuccess, null, null);
    }

    public GZLCheckResult(boolean isSuccess, String errorMessage) {
        this(isSuccess, null, errorMessage);
    }

    /**
     * Leaves errorCode and errorMessage null, so getErrorDetail returns null for such a result.
     */
    public GZLCheckResult(boolean isSuccess, T t) {
        this.isSuccess = isSuccess;
        this.data = t;
    }

    public GZLCheckResult(boolean isSuccess, String errorCode, String errorMessage, T t) {
        this.isSuccess = isSuccess;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.data = t;
    }

    public String getErrorDetail(Context mContext){
        if(!TextUtils.isEmpty(errorCode) && errorCode.matches("[0-9]+")){
            return mContext.getString(R.string.gzl_load_miniapp_error,errorCode);
        }else{
            return errorMessage;
        }
    }
}
