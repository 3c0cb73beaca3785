package com.calverex.smart.alexa.authorize.api.bean;

/**
 * Event: a device signed out of Amazon.
 */
public class AvsSignOutModel {
}
