package com.calverex.smart.fileselectormanager.api;

import android.app.Activity;
import android.net.Uri;

/**
 * Opens the system file picker and turns the picked Uri into a local path for its listener.
 */
public interface IFileSelectorListenerManager {
    void setListener(IFilePathListener filePathListener);

    void openLocalFileManager(Activity activity);

    /** type: a {@link FileTypeEnum} key (2 audio, 4 image, 8 video, else all). */
    void openLocalFileManager(int type, boolean isMultiple, Activity activity);

    void getFilePath(Uri uri);
}
