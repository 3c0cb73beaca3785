package com.calverex.smart.network.error.handler.view.impl;

/**
 * Any other failure: the cloud's own message.
 */
public class UnusualErrorTip extends BaseErrorTip {
}
