package com.calverex.device.base.info.api.custom;

import com.calverex.smart.api.service.MicroService;

/**
 * A host app's own layout of the device edit page: the asset file that lists its cells.
 */
public abstract class AbsDevEditConfigService extends MicroService {

    /** The asset file the edit page reads its cells from instead of the bundled one. */
    public abstract String replaceConfigFile();
}
