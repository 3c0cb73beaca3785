package com.calverex.smart.panelapi;

import com.calverex.smart.api.service.MicroService;

/**
 * The service under which the panel container's preloading (IPanelReloadService) is found; the
 * React Native panel container serves it.
 */
public abstract class AbsPanelReloadService extends MicroService {
}
