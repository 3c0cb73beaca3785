/*
 * Uploads a device picture in two chained steps: the file goes to cloud storage through
 * UploadFileModel, then the cloud key it returns is sent with the device name through the device
 * edit manager. Both steps run inside one RxJava Observable. Its result reaches the caller on the
 * Android main thread, as onUploadSuccess with the server's string or as onUploadFailure. Each
 * call builds its own upload model, file name and observer.
 */
package com.calverex.device.base.info.data.source;

import android.content.Context;

import com.calverex.device.base.info.interactor.repository.DeviceInfoRepository;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.edit.IDeviceEditManager;
import com.calverex.smart.rpc.model.UploadFileModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.SecureRandom;

public class DeviceInfoRepositoryImpl implements DeviceInfoRepository {

    /**
     * Business tag and file type passed with every upload made by this class.
     */
    private final static String UPLOAD_DEV_IMG_BIZ = "DEVICE_ICON";
    private final static String UPLOAD_DEV_IMG_TYPE = "image";

    private final Context mContext;
    private Disposable mDisposable;

    public DeviceInfoRepositoryImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void uploadDeviceImg(final String devId, final String devName, final File file, UploadDeviceImgCallback uploadDeviceImgCallback) {

        final UploadFileModel uploadFileModel = new UploadFileModel(mContext);
        SecureRandom secureRandom = new SecureRandom();
        // Because devId is a String, every operand is joined as text, and the random suffix is 0
        // to 99. For example, devId "abc", time 5000 and random 7 give "abc50007.png".
        final String filename = devId + System.currentTimeMillis() + secureRandom.nextInt(100) + ".png";

        Observable.create(new ObservableOnSubscribe<UploadFileModel.FileUploadData>() {

            @Override
            public void subscribe(final ObservableEmitter<UploadFileModel.FileUploadData> emmiter) throws Exception {

                // The device id goes in the first id slot and the second is null. A failure
                // reaches onError as an empty Throwable, with no response details. A success emits
                // the upload data once and never completes the stream.
                uploadFileModel.upload(devId, null, filename, file, UPLOAD_DEV_IMG_TYPE, UPLOAD_DEV_IMG_BIZ, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                        emmiter.onNext(fileUploadData);
                    }
                });
            }
        }).flatMap(new Function<UploadFileModel.FileUploadData, Observable<String>>() {

            // Second step: for each upload result, a Single sends the device name and the upload's
            // cloudKey to the edit manager on the io scheduler. The string it yields becomes the
            // url handed to onUploadSuccess.
            @Override
            public Observable<String> apply(final UploadFileModel.FileUploadData fileUploadData) throws Exception {

                Observable<String> single = Single.create(new SingleOnSubscribe<String>() {

                    @Override
                    public void subscribe(SingleEmitter<String> emmiter) throws Exception {

                        // The manager is looked up when this step runs, not when the repository is
                        // constructed.
                        IDeviceEditManager deviceEditManager = DeviceBusinessDataManager.getInstance().getDeviceEditManager();

                        deviceEditManager.uploadDeviceNameAndIcon(devId, devName, fileUploadData.cloudKey, new Business.ResultListener<String>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, String result, String s) {
                                emmiter.onError(new Throwable());
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, String result, String s) {
                                emmiter.onSuccess(result);
                            }
                        });

                    }
                }).toObservable().subscribeOn(Schedulers.io());

                return single;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            // This call's subscription. onNext and onError dispose it after the first outcome,
            // which ends the chain even though the upload step never signals completion.
            private Disposable mDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                // Each call's observer holds its own subscription, so concurrent uploads do not
                // replace one another's.
                mDisposable = d;
            }

            @Override
            public void onNext(String url) {

                // Disposing here is what tears the chain down after the single result. Without it,
                // the subscription to the upload step would stay open.
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                    mDisposable = null;
                }

                // The callback may be null, in which case the result is simply dropped.
                if (uploadDeviceImgCallback != null) {
                    uploadDeviceImgCallback.onUploadSuccess(url);
                }

            }

            @Override
            public void onError(Throwable e) {
                // Mirrors onNext, so the field is cleared whichever way the upload ends.
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                    mDisposable = null;
                }

                if (uploadDeviceImgCallback != null) {
                    uploadDeviceImgCallback.onUploadFailure();
                }
            }

            // Left empty because the upload step emits without completing, so the stream ends
            // through onNext's dispose or through onError.
            @Override
            public void onComplete() {

            }
        });

    }

}
