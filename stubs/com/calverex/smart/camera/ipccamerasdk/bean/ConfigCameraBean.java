// Stand-in for the camera SDK's P2P camera set-up bean (nothing in the app fills it).
package com.calverex.smart.camera.ipccamerasdk.bean;

public class ConfigCameraBean {
}
