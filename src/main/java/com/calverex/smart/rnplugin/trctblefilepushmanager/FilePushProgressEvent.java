package com.calverex.smart.rnplugin.trctblefilepushmanager;

/** A subscriber on the SDK event bus to file push progress. */
public interface FilePushProgressEvent {
    void onEvent(FilePushProgressModel eventModel);
}
