package com.calverex.smart.messagepush.api.bean;

/**
 * Why a sport session did not start (its name goes to SportStartCallback.onFailure): no location
 * permission, no request, or a session already following the position.
 */
public enum SportStartEnum {
    NOT_LOCATION,
    NOT_REQUEST,
    ALREADY_POSITIONING
}
