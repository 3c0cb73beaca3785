/*
 * Sets a device group's icon in one of two ways: upload a picture file and register its cloud key,
 * or register an existing file name directly. The upload path chains UploadFileModel and
 * IDeviceEditManager.uploadGroupIcon in an RxJava Observable and delivers the outcome to the
 * caller's callback on the Android main thread. The edit manager is fetched once in the
 * constructor and shared by both methods. The mDisposable field points to the most recent upload's
 * subscription, and only that upload clears it.
 */
package com.calverex.device.base.info.data.source;

import android.content.Context;

import com.calverex.device.base.info.interactor.repository.GroupInfoRepository;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.edit.IDeviceEditManager;
import com.calverex.smart.rpc.model.UploadFileModel;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.SecureRandom;

public class GroupInfoRepositoryImpl implements GroupInfoRepository {

    private final static String UPLOAD_DEV_IMG_BIZ = "DEVICE_GROUP_ICON";
    private final static String UPLOAD_DEV_IMG_TYPE = "image";

    private final Context mContext;
    private final IDeviceEditManager deviceEditManager;
    private Disposable mDisposable;

    public GroupInfoRepositoryImpl(Context context) {
        this.mContext = context;
        this.deviceEditManager = DeviceBusinessDataManager.getInstance().getDeviceEditManager();
    }

    @Override
    public void uploadGroupImg(final long groupId, final File file, UploadGroupImgCallback uploadGroupImgCallback) {

        final UploadFileModel uploadFileModel = new UploadFileModel(mContext);
        SecureRandom secureRandom = new SecureRandom();
        // The first three operands are numbers, so they are added arithmetically before ".png" is
        // appended. For example, time 5000, groupId 12 and random 7 give "5019.png".
        final String filename = System.currentTimeMillis() + groupId + secureRandom.nextInt(100) + ".png";

        // The group id is passed as a string in the second id slot and the device id slot is null.
        // A failure reaches onError as an empty Throwable, and a success emits once without
        // completing.
        Observable.create((ObservableOnSubscribe<UploadFileModel.FileUploadData>)
                emmiter -> uploadFileModel.upload(null, String.valueOf(groupId), filename, file, UPLOAD_DEV_IMG_TYPE, UPLOAD_DEV_IMG_BIZ, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                        emmiter.onNext(fileUploadData);
                    }
                })).flatMap((Function<UploadFileModel.FileUploadData, Observable<String>>) fileUploadData -> Single.create((SingleOnSubscribe<String>) emmiter -> {

            // A null upload result makes this Single return without emitting, so neither callback
            // fires for that upload.
            if (fileUploadData == null) {
                return;
            }

            // The first character of the cloud key is removed before sending, so "xabc" becomes
            // "abc". The key must be non-empty, or substring throws.
            String subCloudKey = fileUploadData.cloudKey.substring(1);
            deviceEditManager.uploadGroupIcon(groupId, subCloudKey, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, String result, String s) {
                    emmiter.onError(new Throwable());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, String result, String s) {
                    emmiter.onSuccess(result);
                }
            });

        }).toObservable().subscribeOn(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            // This upload's own subscription, kept apart from the shared field so that finishing
            // one upload never disposes a later upload's subscription.
            private Disposable mOwnDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                mOwnDisposable = d;
                // Each new upload overwrites the shared field, so it always refers to the latest
                // subscription.
                mDisposable = d;
            }

            @Override
            public void onNext(String url) {

                if (mOwnDisposable != null && !mOwnDisposable.isDisposed()) {
                    mOwnDisposable.dispose();
                    // The shared field is cleared only if no newer upload has replaced it in the
                    // meantime.
                    if (mDisposable == mOwnDisposable) {
                        mDisposable = null;
                    }
                }

                if (uploadGroupImgCallback != null) {
                    uploadGroupImgCallback.onUploadSuccess(url);
                }

            }

            @Override
            public void onError(Throwable e) {
                if (mOwnDisposable != null && !mOwnDisposable.isDisposed()) {
                    mOwnDisposable.dispose();
                    if (mDisposable == mOwnDisposable) {
                        mDisposable = null;
                    }
                }

                // A null callback is allowed on this path; the outcome is then dropped.
                if (uploadGroupImgCallback != null) {
                    uploadGroupImgCallback.onUploadFailure();
                }
            }

            // Empty because the upload step never completes; the stream ends in onNext's dispose
            // or in onError.
            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Skips the file upload and sends fileName straight to uploadGroupIcon. The callback must be
     * non-null here, and it is called from the listener directly, with no switch to the main
     * thread.
     */
    @Override
    public void modifyGroupImgForDefaultIcon(long groupId, String fileName, UploadGroupImgCallback uploadGroupImgCallback) {

        deviceEditManager.uploadGroupIcon(groupId, fileName, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String s) {
                uploadGroupImgCallback.onUploadFailure();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String s) {
                uploadGroupImgCallback.onUploadSuccess(result);
            }
        });

    }
}
