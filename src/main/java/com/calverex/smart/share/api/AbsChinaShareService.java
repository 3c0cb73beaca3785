package com.calverex.smart.share.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The WeChat share service of builds for China (served by a WeChat share bundle, none in this app).
 */
public abstract class AbsChinaShareService extends MicroService {
    public abstract void wxShareInit(String appKey, boolean checkSignature);

    public abstract boolean isWxInstalled();

    public abstract void shareTextByWx(String content);
}
