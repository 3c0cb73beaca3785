/*
 * Declares the image upload plugin's channel calls and its four upload events. The calls cover key
 * initialization, device upload, cancellation, compression and cropping, and each answers through
 * a success and an error callback. The M and E comments give the names under which the calls and
 * events are exposed. The events report an upload's start, progress, fragment progress and
 * completion after uploadFileToDevice has already returned.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CancelUploadBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CompressImageBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CompressImageCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CropImageBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CropImageCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.InitBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadCompleteEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFragProgressEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadProgressEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadStartEvent;

/**
 * initializeUploadFile must succeed before uploadFileToDevice is accepted, and the task id that
 * uploadFileToDevice returns is the one cancelUploadFileToDevice takes.
 */
public interface ITUNIImageEncryptUploadManagerSpec {
// M uni.initializeUploadFile
 void initializeUploadFile (InitBean param,ITUNIChannelCallback<ThingPluginResult> successCallback,ITUNIChannelCallback<ThingPluginResult> errorCallback);

// M uni.uploadFileToDevice
 void uploadFileToDevice (UploadFileBean param,ITUNIChannelCallback<ThingPluginResult<UploadFileCb>> successCallback,ITUNIChannelCallback<ThingPluginResult> errorCallback);

// M uni.cancelUploadFileToDevice
 void cancelUploadFileToDevice (CancelUploadBean param,ITUNIChannelCallback<ThingPluginResult> successCallback,ITUNIChannelCallback<ThingPluginResult> errorCallback);

// M uni.compressImage
 void compressImage (CompressImageBean param,ITUNIChannelCallback<ThingPluginResult<CompressImageCb>> successCallback,ITUNIChannelCallback<ThingPluginResult> errorCallback);

 /**
  * Crops each listed image to its rectangle and returns the paths of the cropped files, or an
  * error if any crop fails.
  */
 void cropImages (CropImageBean param,ITUNIChannelCallback<ThingPluginResult<CropImageCb>> successCallback,ITUNIChannelCallback<ThingPluginResult> errorCallback);

// E TUNIImageEncryptUploadManager.onUploadFileToDeviceStart
 void onUploadFileToDeviceStart (UploadStartEvent event);

// E TUNIImageEncryptUploadManager.onUploadFileToDeviceProgress
 void onUploadFileToDeviceProgress (UploadProgressEvent event);

// E TUNIImageEncryptUploadManager.onUploadFileToDeviceComplete
 void onUploadFileToDeviceComplete (UploadCompleteEvent event);

// E TUNIImageEncryptUploadManager.onUploadFileFragToDeviceProgress
 void onUploadFileFragToDeviceProgress (UploadFragProgressEvent event);

}
