package com.calverex.smart.panelcaller.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The service under which the panel's background refresh (IPanelSilentUpdateService) is found.
 */
public abstract class AbsPanelSilentUpdateService extends MicroService {
}
