package com.calverex.smart.network.error.handler.view.impl;

/**
 * The cloud could not answer the request.
 */
public class CloudErrorTip extends BaseErrorTip {
}
