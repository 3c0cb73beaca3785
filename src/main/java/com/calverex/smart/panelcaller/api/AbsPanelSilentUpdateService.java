package com.calverex.smart.panelcaller.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The panel bundle's service that fetches panels ahead (looked up by this class's name).
 */
public abstract class AbsPanelSilentUpdateService extends MicroService implements IPanelSilentUpdateService {
}
