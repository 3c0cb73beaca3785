package com.calverex.smart.ipc.panel.api.playback.service;

import com.calverex.smart.api.service.MicroService;

/**
 * The micro service a bundle registers to give the playback panel its own model; without one the
 * panel uses its default model.
 */
public abstract class AbsPlayBackPanelMicroService extends MicroService implements IPlayBackPanelMicroService {
}
