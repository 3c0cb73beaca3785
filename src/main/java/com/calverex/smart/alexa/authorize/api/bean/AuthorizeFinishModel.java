package com.calverex.smart.alexa.authorize.api.bean;

/**
 * Event: the authorization page should close.
 */
public class AuthorizeFinishModel {
}
