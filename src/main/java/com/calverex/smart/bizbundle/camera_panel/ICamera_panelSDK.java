/*
 * Empty interface that Camera_panelSDK's annotation uses as its service key.
 */
package com.calverex.smart.bizbundle.camera_panel;

public interface ICamera_panelSDK {
}
