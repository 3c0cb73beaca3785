package com.calverex.smart.sharedevice.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sharedevice.api.share.IThirdSharePlugin;

/**
 * A host app's own share channels: the plugin that offers them and shares a link through them.
 */
public abstract class AbsDeviceShareBusiness extends MicroService {

    public abstract IThirdSharePlugin obtain();
}
