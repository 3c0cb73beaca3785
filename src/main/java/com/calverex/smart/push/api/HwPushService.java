package com.calverex.smart.push.api;

import com.calverex.smart.api.service.MicroService;

/** The Huawei push channel's service: whether its app id is configured. */
public abstract class HwPushService extends MicroService {

    public abstract boolean hwAppIdEmpty();
}
