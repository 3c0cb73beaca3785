/*
 * Opens the system document picker and turns the picked content back into a file path for a
 * listener. openLocalFileManager maps a numeric type to a MIME filter and starts an
 * ACTION_GET_CONTENT activity with request code 101. The calling activity must forward the
 * returned Uri to getFilePath, which resolves it with Utils.getFilePathByUri for the listener set
 * through setListener.
 */
package com.calverex.smart.fileselectormanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calverex.smart.fileselectormanager.api.FileTypeEnum;
import com.calverex.smart.fileselectormanager.api.IFilePathListener;
import com.calverex.smart.fileselectormanager.api.IFileSelectorListenerManager;

public class FileSelectorManager implements IFileSelectorListenerManager {
    private Context mContext;
    private IFilePathListener mFilePathListener;

    public FileSelectorManager(Context context) {
        this.mContext = context;
    }

    @Override
    public void setListener(IFilePathListener filePathListener) {
        this.mFilePathListener = filePathListener;
    }

    @Override
    public void openLocalFileManager(Activity activity) {
        // The no-argument form accepts any file type and allows multiple selection.
        openLocalFile(FileTypeEnum.ALL.getFileTypeValue(), true, activity);
    }

    @Override
    public void openLocalFileManager(int type, boolean isMultiple, Activity activity) {
        FileTypeEnum fileTypeEnum = FileTypeEnum.ALL;
        // Only 2, 4 and 8 select audio, image and video. Any other value, such as 0 or 6, falls
        // back to all files.
        switch (type) {
            case 2:
                fileTypeEnum = FileTypeEnum.AUDIO;
                break;
            case 4:
                fileTypeEnum = FileTypeEnum.IMAGE;
                break;
            case 8:
                fileTypeEnum = FileTypeEnum.VIDEO;
                break;
        }
        openLocalFile(fileTypeEnum.getFileTypeValue(), isMultiple, activity);
    }

    //start open local file
    private int OPEN_FILE_REQUEST_CODE = 101;

    public void openLocalFile(String mimeType, boolean isMultiple, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // This only lets the picker return several items; getFilePath still resolves one Uri per
        // call.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple);
        // With a null activity nothing starts and no result follows.
        if (activity != null) {
            activity.startActivityForResult(intent, OPEN_FILE_REQUEST_CODE);
        }
    }

    @Override
    public void getFilePath(Uri uri) {
        // With no listener set, the Uri is not resolved at all.
        if (mFilePathListener != null) {
            String path = Utils.getFilePathByUri(mContext, uri);
            mFilePathListener.getFilePath(path);
        }
    }
}
