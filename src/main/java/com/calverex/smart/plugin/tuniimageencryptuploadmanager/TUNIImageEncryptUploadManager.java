/*
 * Fetches a per-device key once, then creates upload tasks that carry that key, tracks them by a
 * random task id, and relays their progress to the event bus. It also compresses or crops images
 * into cache files. initializeUploadFile must succeed first, because uploadFileToDevice refuses to
 * run until the key flag is set. Each task stays in mUploadTask until it completes or is
 * cancelled, and its callbacks forward start, progress, fragment progress and completion to the
 * on* methods, which publish events. Compression and cropping run on the io executor and answer
 * with the list of written paths.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager;

import android.graphics.Rect;
import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.bouncycastle.util.encoders.Base64;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CancelUploadBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CompressImageBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CompressImageCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CropImageBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CropImageCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CropImageItemBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.FileBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.InitBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.Key;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadCompleteEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFragProgressEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadProgressEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadStartEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.file.UploadFile;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.file.UploadFileBusiness;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TUNIImageEncryptUploadManager extends ThingBaseUniPlugin implements ITUNIImageEncryptUploadManagerSpec
{
    private static final String TAG = "TUNIImageEncryptUploadManager";
    /**
     * Holds tasks by task id; an entry is added when an upload is created and removed on
     * completion or cancel, so a finished task can no longer be cancelled.
     */
    private Map<String, UploadFile> mUploadTask = new ConcurrentHashMap<>();
    /**
     * Volatile because it is set in the key callback and read by later calls; mTcKey is assigned
     * before it, so a caller that sees true also sees the key.
     */
    private volatile boolean mGetKey = false;
    private byte[] mTcKey;
    /**
     * Never reset, so file indexes stay unique across calls: two files and then one file get "1",
     * "2" and then "3".
     */
    private long uploadFileCount = 0;
    /**
     * Callbacks of the latest initializeUploadFile call that had to fetch the key; the async key
     * result goes to whatever these hold when it arrives.
     */
    private ITUNIChannelCallback<ThingPluginResult> initializeUploadFileSuccess;
    private ITUNIChannelCallback<ThingPluginResult> initializeUploadFileFail;
    protected UploadFileBusiness mUploadBusiness = new UploadFileBusiness();

    public TUNIImageEncryptUploadManager(TUNIContext context){
        super(context);
    }

    /**
     *  初始化获取加密密钥
     * 调用此方法以获取加密密钥,当上传文件时，会使用该加密密钥。</br>
     * @param obj
     * @param success
     * @param fail
     */
    @Override
    public void initializeUploadFile(InitBean obj,ITUNIChannelCallback<ThingPluginResult> success,ITUNIChannelCallback<ThingPluginResult> fail){
        // Once a key is held, the call succeeds at once without a network request.
        if(mGetKey){
            //已经获取过key直接返回成功
            TUNIResultUtil.success(success);
            return;
        }

        initializeUploadFileSuccess = success;
        initializeUploadFileFail = fail;
        final String deiceId = obj.deviceId;
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                mUploadBusiness.getKey(deiceId, new Business.ResultListener<Key>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Key bizResult, String apiName) {
                        L.i(TAG, "upload,getKey fail="+bizResponse.getErrorMsg()+bizResponse.getErrorCode());
                        // mGetKey stays false on failure, so a later initializeUploadFile call
                        // tries again.
                        TUNIResultUtil.error(initializeUploadFileFail, TUNIPluginError.INTERNAL_ERROR,bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Key bizResult, String apiName) {
                        L.i(TAG, "upload,getKey success");
                        String unDecodeKey= bizResult.getTckey();
                        // The key arrives Base64-encoded, and the decoded bytes are what each
                        // UploadFile receives.
                        mTcKey = Base64.decode(unDecodeKey);
                        mGetKey = true;
                        TUNIResultUtil.success(initializeUploadFileSuccess);
                    }
                });
            }
        });
    }

    /**
     *
     * 上传文件
     * @param obj
     * @param success
     * @param fail
     */
    @Override
    public void uploadFileToDevice(UploadFileBean obj,ITUNIChannelCallback<ThingPluginResult<UploadFileCb>> success,ITUNIChannelCallback<ThingPluginResult> fail){
        L.i(TAG, "uploadFileToDevice");

        if(!mGetKey){
            L.w(TAG, "uploadFileToDevice, not call initializeUploadFile");
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR,"not call initializeUploadFile");
            return;
        }

        if(TextUtils.isEmpty(obj.deviceId)){
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        if(obj.fileList==null || obj.fileList.size()<=0){
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        // success must be present because the task id is returned only through it.
        if(success == null){
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        ArrayList<FileBean> fileBeans = new ArrayList<>();

        for(int i = 0;i<obj.fileList.size();i++){
            FileBean bean = new FileBean();
            bean.imagePath = obj.fileList.get(i);
            uploadFileCount++;
            bean.uploadFileIndex = ""+uploadFileCount;
            fileBeans.add(bean);
        }

        // A random UUID keys the task; the same id is given to UploadFile and returned to the
        // caller for cancelling.
        String taskId = UUID.randomUUID().toString();
        UploadFile uploadImage = new UploadFile(getUniContext(), taskId,obj.sid, obj.deviceId, fileBeans,
                mTcKey, obj.extData, new UploadFile.IUploadFileCallback() {
            @Override
            public void onUploadCbStart(UploadStartEvent start) {
                TUNIImageEncryptUploadManager.this.onUploadFileToDeviceStart(start);
            }

            @Override
            public void onUploadCbProgress(UploadProgressEvent progress) {
                TUNIImageEncryptUploadManager.this.onUploadFileToDeviceProgress(progress);
            }

            @Override
            public void onUploadCbComplete(UploadCompleteEvent complete) {
                // Completion drops the task from the map before the event goes out, so a cancel
                // after completion fails with INCORRECT_PARAM.
                if (mUploadTask.containsKey(complete.taskId)) {
                    mUploadTask.remove(complete.taskId);
                }
                TUNIImageEncryptUploadManager.this.onUploadFileToDeviceComplete(complete);
            }

            @Override
            public void onUploadFragCbProgress(UploadFragProgressEvent progress) {
                TUNIImageEncryptUploadManager.this.onUploadFileFragToDeviceProgress(progress);
            }
        });

        mUploadTask.put(taskId, uploadImage);
        UploadFileCb result = new UploadFileCb();
        result.taskId = taskId;
        // Success reports only the task id; start, progress and completion are reported later
        // through events.
        TUNIResultUtil.success(success,result);
    }

    /**
     *
     * 取消上传文件
     * @param obj
     * @param success
     * @param fail
     */
    @Override
    public void cancelUploadFileToDevice(CancelUploadBean obj,ITUNIChannelCallback<ThingPluginResult> success,ITUNIChannelCallback<ThingPluginResult> fail){
        // Removing first means a second cancel of the same id fails with INCORRECT_PARAM instead
        // of cancelling twice.
        UploadFile uploadImage = mUploadTask.remove(obj.taskId);
        if (uploadImage != null) {
            uploadImage.cancelTask(obj.taskId);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
        }
    }


    @Override
    public void compressImage(CompressImageBean obj,ITUNIChannelCallback<ThingPluginResult<CompressImageCb>> success,ITUNIChannelCallback<ThingPluginResult> fail){
        // An empty list is rejected up front, while empty paths inside the list are skipped later.
        if(obj.fileList==null || obj.fileList.size()<=0){
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        if(success == null){
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                // The output directory is the cache dir path with compress_image appended
                // directly, and it is created if absent.
                String cacheParent = context.getExtraEnv().getCacheDir()  + "compress_image";

                File cacheDir = new File(cacheParent);
                cacheDir.mkdirs();

                CompressImageCb compressFileList = new CompressImageCb();
                //保存路径为整个文录路径,压缩图片名为压缩前图片名+序号+jpg
                compressFileList.fileList = new ArrayList<>(obj.fileList.size());
                for(String filePath : obj.fileList){
                    if(TextUtils.isEmpty(filePath)){
                        continue;
                    }

                    String itemFileName = getFileName(filePath);
                    // The index is the number of outputs so far, so skipped entries use none: for
                    // "/a/cat.png", "" and "/b/cat.jpg" the outputs are cat_0.jpg and cat_1.jpg,
                    // so the shared name does not clash.
                    String compressFilePathFullPath = cacheParent+"/"+itemFileName+"_"+compressFileList.fileList.size()+".jpg";
                    ImageUtil.compressImage(filePath,compressFilePathFullPath,obj.dstWidth,obj.dstHeight);
                    compressFileList.fileList.add(compressFilePathFullPath);
                }

                TUNIResultUtil.success(success,compressFileList);
            }
        });
    }

    @Override
    public void cropImages(CropImageBean obj,ITUNIChannelCallback<ThingPluginResult<CropImageCb>> success,ITUNIChannelCallback<ThingPluginResult> fail){
        if(obj.cropFileList==null || obj.cropFileList.size()<=0){
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        if(success == null){
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                String cacheParent = context.getExtraEnv().getCacheDir() + "crop_image";
                File cacheDir = new File(cacheParent);
                cacheDir.mkdirs();

                CropImageCb cropFileList = new CropImageCb();
                //保存路径为整个文录路径,裁剪图片名为裁剪前图片名+序号+jpg
                cropFileList.fileList = new ArrayList<>(obj.cropFileList.size());
                for(CropImageItemBean bean : obj.cropFileList){
                    if(TextUtils.isEmpty(bean.filePath)){
                        continue;
                    }

                    String itemFileName = getFileName(bean.filePath);

                    String compressFilePathFullPath = cacheParent+"/"+itemFileName+"_"+cropFileList.fileList.size()+".jpg";

                    // The rectangle is built from the two corner points exactly as given, with no
                    // ordering or bounds check here.
                    Rect rc = new Rect();
                    rc.left = bean.topLeftX;
                    rc.top = bean.topLeftY;
                    rc.right = bean.bottomRightX;
                    rc.bottom = bean.bottomRightY;

                    boolean ret = ImageUtil.cropImage(bean.filePath, compressFilePathFullPath, rc);
                    L.i(TAG, "crop ret="+ret+"crop rect="+rc+",dstPath="+compressFilePathFullPath+",srcPath="+bean.filePath);
                    // The first failed crop ends the whole request with INCORRECT_PARAM; no
                    // success is sent and later items are not tried.
                    if(!ret){
                        TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
                        return;
                    }

                    cropFileList.fileList.add(compressFilePathFullPath);
                }

                TUNIResultUtil.success(success,cropFileList);
            }
        });
    }

    //从路径中分割出文件名
    private String getFileName(String filePath){
        // Strips the directory part and then the last extension: "/sdcard/DCIM/photo.v2.jpg"
        // becomes "photo.v2", and a path with neither a slash nor a dot comes back unchanged.
        String ret = filePath;
        int lastSlashIndex = ret.lastIndexOf('/');
        if (lastSlashIndex != -1) {
            ret = ret.substring(lastSlashIndex + 1);
        }

        // 分割文件名和扩展名
        int lastDotIndex = ret.lastIndexOf('.');
        if (lastDotIndex != -1) {
            ret = ret.substring(0, lastDotIndex);
        }
        return ret;
    }

    /**
     * Each on* method publishes its event under the name listed for it in the interface's E
     * comments.
     */
    @Override
    public void onUploadFileToDeviceStart(UploadStartEvent start) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIImageEncryptUploadManager.onUploadFileToDeviceStart", start);
    }

    @Override
    public void onUploadFileToDeviceProgress(UploadProgressEvent progress) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIImageEncryptUploadManager.onUploadFileToDeviceProgress", progress);
    }

    @Override
    public void onUploadFileToDeviceComplete(UploadCompleteEvent complete) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIImageEncryptUploadManager.onUploadFileToDeviceComplete", complete);
    }

    @Override
    public void onUploadFileFragToDeviceProgress(UploadFragProgressEvent progress){
        TUNIEventBus.sendEvent(getUniContext(), "TUNIImageEncryptUploadManager.onUploadFileFragToDeviceProgress", progress);
    }
}
