/*
 * Uploads a group's icon, either a picked file or a preset icon named by file name; both report
 * through one callback, with the url on success or else a failure.
 */
package com.calverex.device.base.info.interactor.repository;

import java.io.File;

/**
 * Where a group's icon is uploaded and saved.
 */
public interface GroupInfoRepository {

    void uploadGroupImg(long groupId, File file, UploadGroupImgCallback uploadGroupImgCallback);

    void modifyGroupImgForDefaultIcon(long groupId, String fileName, UploadGroupImgCallback uploadGroupImgCallback);

    interface UploadGroupImgCallback {
        void onUploadSuccess(String url);

        void onUploadFailure();
    }
}
