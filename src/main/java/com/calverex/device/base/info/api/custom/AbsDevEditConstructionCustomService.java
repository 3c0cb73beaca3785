package com.calverex.device.base.info.api.custom;

import com.calverex.smart.api.service.MicroService;

/**
 * A host app's switches for the device edit page's rows.
 */
public abstract class AbsDevEditConstructionCustomService extends MicroService {

    public abstract boolean isSupportEditPosition();

    public abstract boolean isSupportDevRename();

    public abstract boolean isSupportEditIcon();
}
