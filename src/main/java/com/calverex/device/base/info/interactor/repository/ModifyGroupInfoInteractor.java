package com.calverex.device.base.info.interactor.repository;

import java.io.File;

/**
 * Changes a group's icon: an own picture or a preset icon.
 */
public interface ModifyGroupInfoInteractor {

    void modifyGroupImg(long groupId, File file, ModifyGroupImgCallback modifyGroupImgCallback);

    void modifyGroupImgForDefaultIcon(long groupId, String fileName, ModifyGroupImgCallback modifyGroupImgCallback);

    interface ModifyGroupImgCallback {
        void onModifyGroupImgSuccess(String url);

        void onModifyGroupImgFailure();
    }
}
