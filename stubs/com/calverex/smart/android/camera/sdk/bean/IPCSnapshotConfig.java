// Stand-in for the camera SDK's snapshot request: the folder, whether it also goes to the phone's
// album, the picture's rotation and the play mode it is taken from.
package com.calverex.smart.android.camera.sdk.bean;

public class IPCSnapshotConfig {
    private String dictionary;
    private boolean saveToAlbum;
    private int rotateMode;
    private int mode;

    public String getDictionary() {
        return dictionary;
    }

    public void setDictionary(String dictionary) {
        this.dictionary = dictionary;
    }

    public boolean isSaveToAlbum() {
        return saveToAlbum;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public int getRotateMode() {
        return rotateMode;
    }

    public void setRotateMode(int rotateMode) {
        this.rotateMode = rotateMode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
