package com.calverex.smart.plugin.tuniimagepickermanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseCropImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseCropImageCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseImageCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.CropImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.CropImageResult;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetImageInfoParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetVideoInfoParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageInfoCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageThumbnailBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageThumbnailResult;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.PreviewImageBean;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.SaveImageParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.SaveVideoParams;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.VideoInfoCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.VideoSaveAlbumResponse;

/**
 * 图片文件管理插件
 */
public interface ITUNIImagePickerManagerSpec {

  /**
   * 选择图片
   *
   * @param params 选择图片参数
   * @param success 成功回调
   * @param fail 失败回调
   */
  void chooseImage(
          ChooseImageBean params,
      ITUNIChannelCallback<ThingPluginResult<ChooseImageCB>> success,
      ITUNIChannelCallback<ThingPluginResult> fail);

  /**
   * 选择图片和视频
   *
   * @param params 选择图片和视频参数
   * @param success 成功回调
   * @param fail 失败回调
   */
  void chooseMedia(
          ChooseMediaBean params,
          ITUNIChannelCallback<ThingPluginResult<ChooseMediaCB>> success,
          ITUNIChannelCallback<ThingPluginResult> fail);

  /**
   * 获取视频信息
   *
   * @param params 获取视频信息参数
   * @param success 成功回调
   * @param fail 失败回调
   */
  void getVideoInfo(
          GetVideoInfoParams params,
      ITUNIChannelCallback<ThingPluginResult<VideoInfoCB>> success,
      ITUNIChannelCallback<ThingPluginResult> fail);

  /**
   * 获取图片信息
   *
   * @param params 获取图片信息参数
   * @param success 成功回调
   * @param fail 失败回调
   */
  void getImageInfo(
          GetImageInfoParams params,
      ITUNIChannelCallback<ThingPluginResult<ImageInfoCB>> success,
      ITUNIChannelCallback<ThingPluginResult> fail);

  /**
   * 图片预览
   *
   * @param params 图片预览参数
   * @param success 成功回调
   * @param fail 失败回调
   */
  void previewImage(
          PreviewImageBean params,
      ITUNIChannelCallback<ThingPluginResult> success,
      ITUNIChannelCallback<ThingPluginResult> fail);

  /**
   * 保存图片到相册
   *
   * @param params 保存图片到相册参数
   * @param success 成功回调
   * @param fail 失败回调
   */
  void saveImageToPhotosAlbum(
          SaveImageParams params,
      ITUNIChannelCallback<ThingPluginResult> success,
      ITUNIChannelCallback<ThingPluginResult> fail);

  /**
   * 保存视频到相册
   *
   * @param params 保存视频到相册参数
   * @param success 成功回调
   * @param fail 失败回调
   */
  void saveVideoToPhotosAlbum(
          SaveVideoParams params,
      ITUNIChannelCallback<ThingPluginResult<VideoSaveAlbumResponse>> success,
      ITUNIChannelCallback<ThingPluginResult> fail);

  /**
   * 截取图片指定尺寸
   *
   * @param params 截取图片指定尺寸
   * @param success 成功回调
   * @param fail 失败回调
   */
  void cropImage(
          CropImageBean params,
          ITUNIChannelCallback<ThingPluginResult<CropImageResult>> success,
          ITUNIChannelCallback<ThingPluginResult> fail);
  /**
   * 选择并裁剪图片
   *
   * @param params 选择并裁剪图片参数
   * @param success 成功回调
   * @param fail 失败回调
   */
  void chooseCropImage(
          ChooseCropImageBean params,
          ITUNIChannelCallback<ThingPluginResult<ChooseCropImageCB>> success,
          ITUNIChannelCallback<ThingPluginResult> fail);


  /**
   * The thumbnail comes back as an ImageThumbnailResult through success, and failures go through
   * fail.
   */
  void fetchImageThumbnail(
          ImageThumbnailBean params,
          ITUNIChannelCallback<ThingPluginResult<ImageThumbnailResult>> success,
          ITUNIChannelCallback<ThingPluginResult> fail);
}
