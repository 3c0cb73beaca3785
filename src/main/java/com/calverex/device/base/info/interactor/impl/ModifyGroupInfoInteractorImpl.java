/*
 * Forwards group image changes to the GroupInfoRepository supplied at construction and translates
 * its upload callbacks into ModifyGroupImgCallback calls. modifyGroupImg uploads a File, while
 * modifyGroupImgForDefaultIcon gives the repository a file name instead. Results reach the caller
 * only through these callbacks.
 */
package com.calverex.device.base.info.interactor.impl;

import com.calverex.device.base.info.interactor.repository.GroupInfoRepository;
import com.calverex.device.base.info.interactor.repository.ModifyGroupInfoInteractor;

import java.io.File;

/**
 * @description：修改群组信息
 */

public class ModifyGroupInfoInteractorImpl implements ModifyGroupInfoInteractor {

    private final GroupInfoRepository mGroupInfoRepository;

    public ModifyGroupInfoInteractorImpl(GroupInfoRepository groupInfoRepository) {
        this.mGroupInfoRepository = groupInfoRepository;
    }

    @Override
    public void modifyGroupImg(long groupId, File file, final ModifyGroupImgCallback modifyGroupImgCallback) {
        // A null callback is tolerated here: both outcomes are then dropped without notice.
        mGroupInfoRepository.uploadGroupImg(groupId, file, new GroupInfoRepository.UploadGroupImgCallback() {
            @Override
            public void onUploadSuccess(String url) {
                if (modifyGroupImgCallback != null) {
                    modifyGroupImgCallback.onModifyGroupImgSuccess(url);
                }
            }

            @Override
            public void onUploadFailure() {
                if (modifyGroupImgCallback != null) {
                    modifyGroupImgCallback.onModifyGroupImgFailure();
                }
            }
        });
    }

    @Override
    public void modifyGroupImgForDefaultIcon(long groupId, String fileName, final ModifyGroupImgCallback modifyDeviceImgCallback) {
        // The caller's callback is invoked without a null check, so callers must pass a non-null
        // one. Otherwise the repository's response raises a NullPointerException inside the
        // listener.
        this.mGroupInfoRepository.modifyGroupImgForDefaultIcon(groupId, fileName, new GroupInfoRepository.UploadGroupImgCallback() {
            @Override
            public void onUploadSuccess(String url) {
                modifyDeviceImgCallback.onModifyGroupImgSuccess(url);
            }

            @Override
            public void onUploadFailure() {
                modifyDeviceImgCallback.onModifyGroupImgFailure();
            }
        });
    }

}
