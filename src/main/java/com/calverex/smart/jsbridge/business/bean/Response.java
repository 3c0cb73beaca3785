package com.calverex.smart.jsbridge.business.bean;

import com.calverex.smart.jsbridge.data.ResponseData;

/**
 * A plain answer to a page: the bridge's answer (success flag and data) under the name the
 * business components use.
 */
public class Response extends ResponseData {
}
