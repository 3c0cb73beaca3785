// Stand-in for the camera SDK's recording options (the SDK's local MP4 recorder is not part of
// this app): whether a finished recording also goes into the phone's album.
package com.calverex.smart.android.camera.sdk.bean;

public class IPCRecordConfig {
    private boolean saveToAlbum;

    public boolean isSaveToAlbum() {
        return saveToAlbum;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }
}
