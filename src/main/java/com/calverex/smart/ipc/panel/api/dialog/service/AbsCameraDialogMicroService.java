package com.calverex.smart.ipc.panel.api.dialog.service;

import com.calverex.smart.api.service.MicroService;

/**
 * The micro service a bundle registers to give the camera panels its own dialogs; without one the
 * panels use their default dialog service.
 */
public abstract class AbsCameraDialogMicroService extends MicroService implements ICameraDialogMicroService {
}
