package com.calverex.smart.message.base.bean.result;

/** The states of a NetworkState. */
public enum Status {
    LOADING,
    SUCCESS,
    FAILED
}
