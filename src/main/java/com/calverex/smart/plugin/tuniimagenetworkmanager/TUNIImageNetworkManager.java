/*
 * Plugin entry points that upload one local image or video file and report the outcome twice: as a
 * progress event on the plugin event bus and as a result on the caller's success or fail channel.
 * Each upload builds a File from the given path, gets a fresh uploader from UploaderFactory and
 * starts it with a callback. On success, the public URL, or failing that the business URL, becomes
 * the event's filePath, and the whole FileUploadResult is serialized to JSON as the response. The
 * image and video paths differ only in the factory method and its arguments. Both map every error
 * to the same image-upload failure code.
 */
package com.calverex.smart.plugin.tuniimagenetworkmanager;

import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.file.uploader.UploaderFactory;
import com.calverex.smart.file.uploader.bean.FileUploadResult;
import com.calverex.smart.file.uploader.interf.IFileUploader;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniimagenetworkmanager.bean.ProgressEvent;
import com.calverex.smart.plugin.tuniimagenetworkmanager.bean.UploadParams;
import com.calverex.smart.plugin.tuniimagenetworkmanager.bean.UploadResponse;
import com.calverex.smart.plugin.tuniimagenetworkmanager.bean.VideoUploadParams;

import java.io.File;

/** 图片文件上传管理（业务域 - ThingKIT） */
public class TUNIImageNetworkManager extends ThingBaseUniPlugin
    implements ITUNIImageNetworkManagerSpec {

  public TUNIImageNetworkManager(TUNIContext ctx) {
    super(ctx);
  }

  /**
   * 上传图片
   */
  @Override
  public void uploadImage(
      UploadParams uploadParams,
      ITUNIChannelCallback<ThingPluginResult<UploadResponse>> success,
      ITUNIChannelCallback<ThingPluginResult> fail) {

    // delayTime and pollMaxCount are unboxed below, so both must be non-null; delayTime reaches
    // the factory as a Float and pollMaxCount as an int.
    File file = new File(uploadParams.filePath);

    //生成上传服务
    IFileUploader fileUploader = UploaderFactory
            .newImageUploader(uploadParams.bizType,file,Float.valueOf(uploadParams.delayTime.floatValue()),uploadParams.pollMaxCount.intValue());

    // Each callback invocation answers exactly one of the success or fail channels, never both.
    fileUploader.startUpload(new IThingResultCallback<FileUploadResult>() {
      @Override
      public void onSuccess(FileUploadResult fileUploadResult) {
        ProgressEvent event = new ProgressEvent();

        // The public URL wins over the business URL. If both are set, e.g. public "p" and business
        // "b", filePath becomes "p"; if only the business URL is set, it becomes "b".
        if(fileUploadResult.getPublicUrl()!=null){
          event.filePath = fileUploadResult.getPublicUrl();
        } else if(fileUploadResult.getBizUrl()!=null){
          event.filePath = fileUploadResult.getBizUrl();
        }

        // When neither URL is present, the upload is reported as failed even though the uploader
        // succeeded, and no progress event is sent.
        if(event.filePath==null){
          TUNIResultUtil.error(fail, TUNIPluginError.ThingKIT_IMAGE_UPLOAD_FAILED);
          return;
        }

        // Progress is reported only once, at 100, after the upload has finished; no intermediate
        // values are emitted here.
        event.progress = 100.0f;
        // The response carries the whole FileUploadResult as a JSON string, not just the chosen
        // URL.
        String jsonString = JSONObject.toJSONString(fileUploadResult);

        UploadResponse uploadResponse = new UploadResponse();
        uploadResponse.result = jsonString;

        // The progress event is sent before the success channel is answered.
        onUploadProgressUpdate(event);
        TUNIResultUtil.success(success,uploadResponse);
      }

      @Override
      public void onError(String errorCode, String errorMessage) {
        // The uploader's errorCode and errorMessage are dropped; the caller always receives the
        // same image-upload failure code.
        TUNIResultUtil.error(fail, TUNIPluginError.ThingKIT_IMAGE_UPLOAD_FAILED);
      }
    });
  }

  /**
   * 上传视频
   */
  @Override
  public void uploadVideo(
      VideoUploadParams uploadParams,
      ITUNIChannelCallback<ThingPluginResult<UploadResponse>> success,
      ITUNIChannelCallback<ThingPluginResult> fail) {

    // Unlike uploadImage, the video uploader gets only bizType and the file, with no delay or poll
    // settings.
    File file = new File(uploadParams.filePath);
    //生成上传服务
    IFileUploader fileUploader = UploaderFactory.newVideoUploader(uploadParams.bizType,file);

    fileUploader.startUpload(new IThingResultCallback<FileUploadResult>() {
      @Override
      public void onSuccess(FileUploadResult fileUploadResult) {
        ProgressEvent event = new ProgressEvent();

        if(fileUploadResult.getPublicUrl()!=null){
          event.filePath = fileUploadResult.getPublicUrl();
        } else if(fileUploadResult.getBizUrl()!=null){
          event.filePath = fileUploadResult.getBizUrl();
        }

        // Video uploads report the image-upload failure code too, both here and in onError.
        if(event.filePath==null){
          TUNIResultUtil.error(fail, TUNIPluginError.ThingKIT_IMAGE_UPLOAD_FAILED);
          return;
        }

        event.progress = 100.0f;
        String jsonString = JSONObject.toJSONString(fileUploadResult);

        UploadResponse uploadResponse = new UploadResponse();
        uploadResponse.result = jsonString;

        onUploadProgressUpdate(event);
        TUNIResultUtil.success(success,uploadResponse);
      }

      @Override
      public void onError(String errorCode, String errorMessage) {
        TUNIResultUtil.error(fail, TUNIPluginError.ThingKIT_IMAGE_UPLOAD_FAILED);
      }
    });
  }

  /**
   * 上传进度回调
   */
  @Override
  public void onUploadProgressUpdate(ProgressEvent body) {
      // Wraps the body in a bus event named after this plugin and method, then sends it with the
      // plugin's context.
      TUNIEvent<ProgressEvent> event = new TUNIEvent<>();
      event.eventName = "TUNIImageNetworkManager.onUploadProgressUpdate";
      event.data = body;
      TUNIEventBus.sendEvent(getUniContext(), event);
  }
}
