// Stand-in for the camera SDK's link log record (one step of a camera's connection), which the SDK
// hands to its statistics hook; the stand-in SDK makes none.
package com.calverex.smart.android.camera.sdk.bean;

public class CameraLinkLogBean {
}
