/*
 * Lists the image and video picker calls JS can make; each answers through a single callback and
 * takes an options map or a file path.
 */
package com.calverex.smart.rnplugin.trctmultiimagepickermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTMultiImagePickerManager (the React Native spec it implements). */
public interface ITRCTMultiImagePickerManagerSpec {
    void launchImageLibrary(ReadableMap object, Callback callback);
    void saveImageFileToAlbum(String path, Callback callback);
    void getCodecType(String videoPath, int type, Callback callback);
    void getMediaInfo(String videoPath, Callback callback);
    void cropImage(ReadableMap object, Callback callback);
    void getFrameFromVideo(String videoPath, Callback callback);
    void launchRecongnizePicCameraAlbum(ReadableMap object, Callback callback);
}
