package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.camera.base.model.IPanelModel;

/**
 * The model of a camera settings screen, as the screen's presenter drives it.
 */
public interface IPanelMoreModel extends IPanelModel {
}
