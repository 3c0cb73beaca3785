/*
 * Bridges React Native calls to native code that sends images and videos to a device, and reports
 * upload state back to JavaScript. There are two paths. In the first, an AbsUploadImage or
 * UploadVideoManager is fed ImageOldBean and VideoBean objects built from the JS arguments. In the
 * second, the p2p_ methods do the same through a P2PUploadManager, which exists only after
 * initP2PSDK has succeeded. Native code reports progress by calling the progress methods, which
 * re-emit each map as a device event. The three upload fields are the shared state, and
 * onCatalystInstanceDestroy tears all of them down.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.ImageOldBean;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db.P2PHistoryInfo;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.image.AbsUploadImage;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.image.UploadImageV1;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.image.UploadImageV2;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p.P2PUploadManager;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p.P2PUploadUtil;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EncryptUtils;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.Utils;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.VideoUtil;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.UploadVideoManager;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.transferpeertopeer.P2PWorkManager;
import com.calverex.smart.transferpeertopeer.callback.P2PConnectCallBack;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.UUID;

public class TRCTImageEncryptUploadManager extends ReactContextBaseJavaModule implements
        ITRCTImageEncryptUploadManagerSpec {

    /**
     * Holds only the most recently started image batch; each batch call replaces it without
     * destroying the previous one.
     */
    private AbsUploadImage mUploadImage;

    /**
     * Created once in the constructor, so the video methods and cancelVideoUpload can use it
     * without any init call.
     */
    private UploadVideoManager mUploadVideo;

    /**
     * Stays null until initP2PSDK succeeds; every p2p_ method checks it and either skips the
     * upload or resolves an empty result while it is null.
     */
    private P2PUploadManager mP2pUpload;


    public TRCTImageEncryptUploadManager(ReactApplicationContext reactContext) {
        super(reactContext);

        ThingLogUtil.i(getName(),"TRCTImageEncryptUploadManager");

        // Only the video manager is built eagerly; the image uploader is built per batch and the
        // P2P manager by initP2PSDK.
        mUploadVideo = new UploadVideoManager(reactContext);
    }

    @Override
    public void initialize() {
        ThingLogUtil.i(getName(),"initialize");
    }

    @ReactMethod
    @Override
    public void batchUploadToDevice(String devId, ReadableArray images, Callback callback) {
        ThingLogUtil.i(getName(),"batchUploadToDevice");

        // Each invalid-input return exits without invoking the callback, so the JS caller gets no
        // reply at all.
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (images == null || images.size() <= 0) {
            return;
        }
        if (callback == null) {
            return;
        }
        ArrayList<ImageOldBean> arrayList = new ArrayList<>();

        // Each array element is read as a plain string and becomes the image of one bean; no title
        // is set on this path.
        for (int i = 0; i < images.size(); i++) {
            ImageOldBean bean = new ImageOldBean();
            bean.image = images.getString(i);
            arrayList.add(bean);
        }
        // A random UUID identifies the batch; JS passes it back to cancelBatchUpload.
        String batchTaskId = UUID.randomUUID().toString();

        mUploadImage = new UploadImageV1(getReactApplicationContext(), batchTaskId, devId, arrayList);

        // The id is returned as soon as the uploader object is built; completion is reported
        // separately through batchUploadProgress events.
        callback.invoke(batchTaskId);
    }

    @ReactMethod
    @Override
    public void cancelBatchUpload(String batchTaskId) {
        ThingLogUtil.i(getName(),"cancelBatchUpload");

        // cancelTask receives the id, but only the uploader in mUploadImage is reached, so only
        // the latest batch can be cancelled.
        if (TextUtils.isEmpty(batchTaskId)) {
            return;
        }
        if (mUploadImage != null) {
            mUploadImage.cancelTask(batchTaskId);
        }
    }

    @ReactMethod
    @Override
    public void batchUploadToDeviceWithTitle(String devId, ReadableArray images, Callback callback) {
        ThingLogUtil.i(getName(),"batchUploadToDeviceWithTitle");

        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (images == null || images.size() <= 0) {
            return;
        }
        if (callback == null) {
            return;
        }
        ArrayList<ImageOldBean> arrayList = new ArrayList<>();

        // Unlike batchUploadToDevice, each element must be a map; missing image or title keys
        // leave those bean fields unset rather than failing.
        for (int i = 0; i < images.size(); i++) {
            ImageOldBean bean = new ImageOldBean();
            ReadableMap map = images.getDynamic(i).asMap();
            if (map.hasKey("image")) {
                bean.image = map.getString("image");
            }
            if (map.hasKey("title")) {
                bean.title = map.getString("title");
            }
            arrayList.add(bean);
        }
        String batchTaskId = UUID.randomUUID().toString();

        // The titled variant hands the beans to UploadImageV2 instead of UploadImageV1, and it
        // likewise replaces any earlier batch in mUploadImage.
        mUploadImage = new UploadImageV2(getReactApplicationContext(), batchTaskId, devId, arrayList);

        callback.invoke(batchTaskId);
    }

    @ReactMethod
    @Override
    public void startVideoUploadWithTitle(String devId, ReadableMap params, Callback callback) {
        ThingLogUtil.i(getName(),"startVideoUploadWithTitle");

        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (params == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        VideoBean videoBean = new VideoBean(getReactApplicationContext());
        String taskId = UUID.randomUUID().toString();

        // The same task id is set on the video and on its thumbnail so both halves of the upload
        // can be matched to one cancelVideoUpload call.
        videoBean.setTaskId(taskId);
        videoBean.getVideoThumb().setTaskId(taskId);
        if (params.hasKey("name")) {
            videoBean.setName(params.getString("name"));
        }
        if (params.hasKey("path")) {
            videoBean.getVideoThumb().setImageUri(params.getString("path"));
        }
        if (params.hasKey("videoUri")) {
            String videoUri = params.getString("videoUri");
            videoBean.setVideoUri(videoUri);

            // A frame is decoded only to learn the video's pixel size; duration and size are taken
            // from params as given, not measured.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

            try {
                mediaMetadataRetriever.setDataSource(getReactApplicationContext(), Uri.parse(videoUri));
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();

                if (bitmap != null) {
                    videoBean.setVideoWidth(bitmap.getWidth());
                    videoBean.setVideoHeight(bitmap.getHeight());
                }
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (params.hasKey("duration")) {
            videoBean.setDuration(params.getInt("duration"));
        }
        if (params.hasKey("size")) {
            videoBean.setSize(params.getInt("size"));
        }
        // The JS callback is kept on the bean rather than invoked here, so the reply comes when
        // the video manager decides.
        videoBean.setCallBack(callback);
        if (mUploadVideo != null) {
            mUploadVideo.addWork(devId, videoBean);
        }
    }

    @ReactMethod
    @Override
    public void cancelVideoUpload(String taskId) {
        ThingLogUtil.i(getName(),"cancelVideoUpload");

        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        if (mUploadVideo != null) {
            mUploadVideo.cancelTask(taskId);
        }
    }

    @ReactMethod
    @Override
    public void encryptImagesWithEncryptKey(String key, ReadableArray imagePaths, Callback callback) {
        ThingLogUtil.i(getName(),"encryptImagesWithEncryptKey");

        if (imagePaths == null) {
            return;
        }
        // Encrypted copies go into a temp folder under the external cache dir, created on first
        // use.
        File tempFile = new File(ThingSdk.getApplication().getExternalCacheDir().getAbsolutePath() + File.separator + "temp");

        if (!tempFile.exists()) {
            tempFile.mkdir();
        }

        WritableArray array = Arguments.createArray();
        try {
            int size = imagePaths.size();

            for (int i = 0; i < size; i++) {
                String imagePath = imagePaths.getString(i);
                WritableMap map = Arguments.createMap();

                map.putString("imagePath", imagePath);
                Uri uri = Uri.fromFile(EncryptUtils.encryptFile(key, new File(new URI(imagePaths.getString(i))), tempFile.getAbsolutePath() + File.separator + i + "_temp_" + System.currentTimeMillis() + ".jpg"));

                map.putString("encryptPath", uri.toString());
                array.pushMap(map);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        callback.invoke(array);
    }

    @Override
    public void batchUploadProgress(ReadableMap params) {
        ThingLogUtil.i(getName(),"batchUploadProgress:" + params.getInt("progress"));

        // The map is forwarded unchanged as the JS event batchUploadProgress, so its keys are
        // whatever the caller put in.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("batchUploadProgress", params);
        }
    }

    @Override
    public void videoUploadProgress(ReadableMap params) {
        // Same forwarding as batchUploadProgress, under the event name videoUploadProgress; params
        // again needs a progress key for the log.
        ThingLogUtil.i(getName(),"videoUploadProgress:" + params.getInt("progress"));

        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("videoUploadProgress", params);
        }
    }

    @ReactMethod
    @Override
    public void initP2PSDK() {
        ThingLogUtil.i(getName(),"initP2PSDK");

        IBaseUser service = PluginManager.service(IBaseUser.class);

        // The SDK is started only with a logged-in user that has a non-empty uid and a panel
        // device id from the current activity; if any of these is missing, the method quietly does
        // nothing and mP2pUpload stays as it was.
        if (service != null && service.isLogin()) {
            String uid = service.getUid();

            if (!TextUtils.isEmpty(uid)) {
                String devId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());

                if (!TextUtils.isEmpty(devId)) {
                    ThingLogUtil.i(getName(),"INSTANCE initSDK");

                    P2PWorkManager.INSTANCE.initSDK(uid);

                    // A repeated successful call builds a fresh manager and overwrites the old one
                    // without destroying it.
                    mP2pUpload = new P2PUploadManager(getReactApplicationContext());
                }
            }
        }
    }

    @ReactMethod
    @Override
    public void connectDevice(String devId,final Callback callback) {
        // P2PWorkManager keeps one connect listener, so a second connect call before this one
        // finishes replaces it and this callback never fires.
        P2PWorkManager.INSTANCE.setP2PConnectCallBack(new P2PConnectCallBack() {
            @Override
            public void success() {
                callback.invoke(true);

                // The listener clears itself after the first outcome because a React Native
                // callback may be invoked only once; leaving it set would let a later connection
                // call this callback again.
                P2PWorkManager.INSTANCE.setP2PConnectCallBack(null);
            }

            @Override
            public void failure(String msg, int errorCode) {
                callback.invoke(false);

                P2PWorkManager.INSTANCE.setP2PConnectCallBack(null);
            }

            @Override
            public void reconnect() {
            }
        });
        P2PWorkManager.INSTANCE.connectDevice(devId);
    }

    @ReactMethod
    @Override
    public void p2p_batchUploadToDeviceWithTitle(String devId, ReadableArray images, Callback callback) {
        ThingLogUtil.i(getName(),"p2p_batchUploadToDeviceWithTitle");

        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (images == null || images.size() <= 0) {
            return;
        }
        if (callback == null) {
            return;
        }
        ArrayList<ImageOldBean> arrayList = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            ImageOldBean bean = new ImageOldBean();
            ReadableMap map = images.getDynamic(i).asMap();
            if (map.hasKey("image")) {
                bean.image = map.getString("image");
            }
            if (map.hasKey("title")) {
                bean.title = map.getString("title");
            }
            // Every image gets its own uniqueId, while the whole batch shares the id from
            // generateTitleId.
            bean.uniqueId = P2PUploadUtil.getUniqueId();
            arrayList.add(bean);
        }
        String batchTaskId = Utils.generateTitleId();

        // Without initP2PSDK nothing is uploaded, yet the callback below still returns a
        // batchTaskId.
        if (mP2pUpload != null) {
            mP2pUpload.uploadImage(arrayList, batchTaskId, devId);
        }
        WritableMap map = Arguments.createMap();
        map.putString("batchTaskId",batchTaskId );

        callback.invoke(map);
    }

    @ReactMethod
    @Override
    public void p2p_startVideoUploadWithTitle(String devId, ReadableMap params, Callback callback) {
        ThingLogUtil.i(getName(),"p2p_startVideoUploadWithTitle:" + devId);

        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (params == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        // A missing videoUri ends the call with only a log line; the callback is not invoked.
        if (!params.hasKey("videoUri")) {
            ThingLogUtil.i(getName(),"p2p_startVideoUploadWithTitle is null videoUri");

            return;
        }
        String videoUri = params.getString("videoUri");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        // The retriever is opened before the bean is built because putNecessaryProperty reads from
        // it further down; an unreadable URI throws here, before any task id exists.
        retriever.setDataSource(getReactApplicationContext(), Uri.parse(videoUri));

        ThingLogUtil.i(getName(),"p2p_startVideoUploadWithTitle videoUri:" + videoUri);

        VideoBean videoBean = new VideoBean(getReactApplicationContext());
        String taskId = Utils.generateTitleId();

        videoBean.setTaskId(taskId);
        videoBean.getVideoThumb().setTaskId(taskId);
        if (params.hasKey("name")) {
            videoBean.setName(params.getString("name"));
        }
        if (params.hasKey("path")) {
            videoBean.getVideoThumb().setImageUri(params.getString("path"));
        }
        if (params.hasKey("videoUri")) {

            videoBean.setVideoUri(videoUri);

            Bitmap bitmap = retriever.getFrameAtTime();

            if (bitmap != null) {
                videoBean.setVideoWidth(bitmap.getWidth());
                videoBean.setVideoHeight(bitmap.getHeight());
            }
        }
        if (params.hasKey("duration")) {
            videoBean.setDuration(params.getInt("duration"));
        }
        if (params.hasKey("size")) {
            videoBean.setSize(params.getInt("size"));
        }
        // Must run before release below, since it takes properties from the still-open retriever
        // and writes them onto the bean.
        VideoUtil.putNecessaryProperty(getReactApplicationContext(),retriever,videoBean);
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same callback is stored on the bean for the upload manager and is also invoked below
        // with the task summary.
        videoBean.setCallBack(callback);
        if (mP2pUpload != null) {
            mP2pUpload.uploadVideo(videoBean, taskId, devId);
        }
        // The summary echoes what the bean ended up holding, so JS sees the values after
        // putNecessaryProperty, not just what it sent.
        WritableMap map = Arguments.createMap();

        map.putString("batchTaskId",taskId );
        map.putString("videoUri",videoBean.getVideoUri() );
        map.putString("videoThumbUri",videoBean.getVideoThumb().getImageUri() );
        map.putInt("duration",videoBean.getDuration() );
        map.putInt("size",videoBean.getSize() );

        callback.invoke(map);
    }

    @ReactMethod
    @Override
    public void p2p_cancelUpload(String taskId) {
        ThingLogUtil.i(getName(),"p2p_cancelUpload");

        // No empty-id check here; taskId goes straight to the manager.
        if (mP2pUpload != null) {
            mP2pUpload.cancelTask(taskId);
        }
    }

    @ReactMethod
    @Override
    public void p2p_getUploadHistoryList(String devId, final Promise promise) {

        ThingLogUtil.i(getName(),"p2p_getUploadHistoryList");

        // Before initP2PSDK the promise resolves to an empty array rather than rejecting, so JS
        // cannot tell "not initialised" from "no history".
        if (null == mP2pUpload) {
            promise.resolve(Arguments.createArray());
            return;
        }
        mP2pUpload.getUploadHistoryList(devId, new P2PUploadManager.DataCallback() {
            @Override
            public void onSuccess(ArrayList<P2PHistoryInfo> arrayList) {
                // Groups the flat history into day-and-title sections, in the order each group
                // first appears, and empties arrayList while doing so. Each outer pass takes the
                // head entry, starts a section with its date and title, pulls every matching entry
                // out of the rest of the list, then removes the head. For example, [A(day1,"x"),
                // B(day1,"y"), C(day1,"x")] gives sections x:[A,C] then y:[B]. Each entry lands in
                // exactly one section.
                WritableArray arrayDatas = Arguments.createArray();

                if (arrayList != null) {
                    int size;
                    // size is re-read on every outer pass because the inner loop and the final
                    // remove both shrink the list.
                    while ((size = arrayList.size()) > 0) {
                        P2PHistoryInfo historyInfo1 = arrayList.get(0);
                        WritableMap mapDem = Arguments.createMap();

                        // date is written as a double because timestamps can exceed the int range
                        // and WritableMap has no long setter.
                        mapDem.putDouble("date", historyInfo1.getTimestamp());
                        mapDem.putString("title", historyInfo1.getTitle());
                        WritableArray listArray = Arguments.createArray();
                        WritableMap mapItem1 = Arguments.createMap();

                        mapItem1.putString("id", String.valueOf(historyInfo1.getId()));
                        mapItem1.putString("devId", historyInfo1.getDeviceId());
                        mapItem1.putInt("duration", historyInfo1.getDuration());
                        mapItem1.putString("fileUrl", historyInfo1.getThumbPath());
                        mapItem1.putString("originalFile", historyInfo1.getPath());
                        mapItem1.putString("title", historyInfo1.getTitle());
                        mapItem1.putDouble("date", historyInfo1.getTimestamp());
                        mapItem1.putString("errorCode", historyInfo1.getErrorCode());
                        WritableMap mapVideoRange1 = Arguments.createMap();

                        mapVideoRange1.putInt("width", historyInfo1.getWidth());
                        mapVideoRange1.putInt("height", historyInfo1.getHeight());
                        mapItem1.putMap("videoRange", mapVideoRange1);
                        mapItem1.putString("fileType", historyInfo1.getType());
                        listArray.pushMap(mapItem1);

                        // Collect and remove the entries sharing the first entry's day and title
                        int i = 1;
                        while (i < size) {
                            P2PHistoryInfo historyInfo = arrayList.get(i);
                            WritableMap mapItem = Arguments.createMap();

                            if (P2PUploadUtil.isSameDayAndTitle(historyInfo1, historyInfo)) {
                                mapItem.putString("id", String.valueOf(historyInfo.getId()));
                                mapItem.putString("devId", historyInfo.getDeviceId());
                                mapItem.putDouble("date", historyInfo.getTimestamp());
                                mapItem.putInt("duration", historyInfo.getDuration());
                                mapItem.putString("fileUrl", historyInfo.getThumbPath());
                                mapItem.putString("originalFile", historyInfo.getPath());
                                mapItem.putString("title", historyInfo.getTitle());
                                mapItem.putString("errorCode", historyInfo.getErrorCode());
                                WritableMap mapVideoRange = Arguments.createMap();

                                mapVideoRange.putInt("width", historyInfo.getWidth());
                                mapVideoRange.putInt("height", historyInfo.getHeight());
                                mapItem.putMap("videoRange", mapVideoRange);
                                mapItem.putString("fileType", historyInfo.getType());
                                listArray.pushMap(mapItem);
                                // After a removal the next entry shifts into index i, so i is not
                                // advanced; size is refreshed so the loop bound follows the
                                // shrinking list.
                                arrayList.remove(historyInfo);
                                size = arrayList.size();
                            } else {
                                // Only non-matching entries advance the scan; they stay in the
                                // list to head a later section.
                                i++;
                            }
                        }
                        mapDem.putArray("list", listArray);
                        arrayDatas.pushMap(mapDem);
                        // Removing the head last makes the next outer pass start from the earliest
                        // entry not yet grouped.
                        arrayList.remove(historyInfo1);
                    }
                }
                promise.resolve(arrayDatas);
            }
        });
    }

    @ReactMethod
    @Override
    public void p2p_getFile(String devId, String fileId, Promise promise) {
        ThingLogUtil.i(getName(),"p2p_getFile fileId:" + fileId);

        if (null == mP2pUpload) {
            promise.resolve(Arguments.createMap());
            return;
        }
        // An unknown id and a missing manager both resolve to an empty map, never a rejection.
        // Unlike history items, the result has no date or errorCode keys.
        P2PHistoryInfo info = mP2pUpload.getHistoryById(devId, fileId);
        WritableMap mapItem = Arguments.createMap();

        if (null != info) {
            mapItem.putString("id", String.valueOf(info.getId()));
            mapItem.putString("devId", info.getDeviceId());
            mapItem.putInt("duration", info.getDuration());
            mapItem.putString("fileUrl", info.getThumbPath());
            mapItem.putString("originalFile", info.getPath());
            mapItem.putString("title", info.getTitle());
            WritableMap mapVideoRange = Arguments.createMap();

            mapVideoRange.putInt("width", info.getWidth());
            mapVideoRange.putInt("height", info.getHeight());
            mapItem.putMap("videoRange", mapVideoRange);
            mapItem.putString("fileType", info.getType());
        }
        promise.resolve(mapItem);
    }

    @ReactMethod
    @Override
    public void p2p_deleteFile(String devId, String fileId, Promise promise) {
        ThingLogUtil.i(getName(),"p2p_deleteFile fileId:" + fileId);

        if (null == mP2pUpload) {
            promise.resolve(false);
            return;
        }
        int success = mP2pUpload.deleteHistoryById(devId, fileId);

        // A result of 0 counts as success; only a negative value from deleteHistoryById resolves
        // false.
        promise.resolve(success >= 0);
    }

    @Override
    public void p2p_UploadProgress(ReadableMap params) {
        ThingLogUtil.i(getName(),"p2p_UploadProgress");

        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("p2p_UploadProgress", params);
        }
    }

    @Override
    public void p2p_getFilesInfo(String devId, Promise promise) {
        ThingLogUtil.i(getName(),"p2p_getFilesInfo");

        WritableMap mapData = Arguments.createMap();

        mapData.putInt("size", 1024);

        promise.resolve(mapData);
    }

    @Override
    public String getName() {
        // JS looks the module up by this string, which differs from the class name.
        return "TYRCTImageEncryptUploadManager";
    }

    @ReactMethod
    @Override
    public void connectDeviceWithDeviceId(String devId,final Callback callback){
        ThingLogUtil.i(getName(),"connectDeviceWithDeviceId");

        // Same one-shot listener scheme as connectDevice. Here the callback gets (code, message),
        // with code 0 on success and the SDK's errorCode on failure, so JS should test the first
        // argument against 0.
        P2PWorkManager.INSTANCE.setP2PConnectCallBack(new P2PConnectCallBack() {
            @Override
            public void success() {
                callback.invoke(0,"connect success");

                P2PWorkManager.INSTANCE.setP2PConnectCallBack(null);
            }

            @Override
            public void failure(String msg, int errorCode) {
                callback.invoke(errorCode,msg);

                P2PWorkManager.INSTANCE.setP2PConnectCallBack(null);
            }

            @Override
            public void reconnect() {
            }
        });
        P2PWorkManager.INSTANCE.connectDevice(devId);
    }

   @ReactMethod
   @Override
   public void getLocalFileInfo(String videoUri,Promise promise) {
       ThingLogUtil.i(getName(),"getLocalFileInfo");
       Uri uri = Uri.parse(videoUri);
       String path = uri.getPath();

       // Rejections use code -1 both for an empty path and for a missing file, so JS cannot tell
       // the two apart.
       if (TextUtils.isEmpty(path)) {
           promise.reject("-1","file not found");
           return;
       }
       File file = new File(path);

       if (file.exists()) {
           WritableMap map = Arguments.createMap();

           // The length in bytes is passed as a double because WritableMap has no long setter.
           map.putDouble("size",file.length());

           promise.resolve(map);
       } else {
           promise.reject("-1","file not found");
       }
   }

    @ReactMethod
    @Override
    public void p2p_batchUploadToDeviceWithConfig(String devId, ReadableMap config, ReadableArray images, Callback callback) {
        ThingLogUtil.i(getName(),"p2p_batchUploadToDeviceWithConfig");

        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (images == null || images.size() <= 0) {
            return;
        }
        if (callback == null) {
            return;
        }
        // saveErrorInfo defaults to false when config is null or lacks the key, and one value
        // applies to every bean in the batch.
        boolean saveErrorInfo = false;

        if (config != null && config.hasKey("saveErrorInfo")) {
            saveErrorInfo = config.getBoolean("saveErrorInfo");
        }
        ArrayList<ImageOldBean> arrayList = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            ImageOldBean bean = new ImageOldBean();

            bean.saveErrorInfo = saveErrorInfo;
            ReadableMap map = images.getDynamic(i).asMap();

            if (map.hasKey("image")) {
                bean.image = map.getString("image");
            }
            if (map.hasKey("title")) {
                bean.title = map.getString("title");
            }
            bean.uniqueId = P2PUploadUtil.getUniqueId();
            arrayList.add(bean);
        }
        String batchTaskId = Utils.generateTitleId();

        if (mP2pUpload != null) {
            mP2pUpload.uploadImage(arrayList, batchTaskId, devId);
        }
        WritableMap map = Arguments.createMap();
        map.putString("batchTaskId",batchTaskId );

        callback.invoke(map);
    }

    @ReactMethod
    @Override
    public void p2p_startVideoUploadWithConfig(String devId, ReadableMap config, ReadableMap videoBean, Callback callback) {
        ThingLogUtil.i(getName(),"p2p_startVideoUploadWithConfig");

        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (videoBean == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        // This variant logs a missing videoUri at error level and, like the titled one, returns
        // without invoking the callback.
        if (!videoBean.hasKey("videoUri")) {
            ThingLogUtil.e("TRCTImageEncryptUploadManager","p2p_startVideoUploadWithConfig is null videoUri");
            return;
        }
        String videoUri = videoBean.getString("videoUri");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        // Opened before the bean is built for the same reason as in p2p_startVideoUploadWithTitle:
        // putNecessaryProperty needs it still open.
        retriever.setDataSource(getReactApplicationContext(), Uri.parse(videoUri));

        VideoBean videoBean1 = new VideoBean(getReactApplicationContext());
        String taskId = Utils.generateTitleId();

        videoBean1.setTaskId(taskId);
        videoBean1.getVideoThumb().setTaskId(taskId);
        if (videoBean.hasKey("name")) {
            videoBean1.setName(videoBean.getString("name"));
        }
        if (videoBean.hasKey("path")) {
            videoBean1.getVideoThumb().setImageUri(videoBean.getString("path"));
        }
        if (videoBean.hasKey("videoUri")) {
            videoBean1.setVideoUri(videoUri);

            Bitmap bitmap = retriever.getFrameAtTime();

            if (bitmap != null) {
                videoBean1.setVideoWidth(bitmap.getWidth());
                videoBean1.setVideoHeight(bitmap.getHeight());
            }
        }
        if (videoBean.hasKey("duration")) {
            videoBean1.setDuration(videoBean.getInt("duration"));
        }
        if (videoBean.hasKey("size")) {
            videoBean1.setSize(videoBean.getInt("size"));
        }
        // Left at the VideoBean default when config omits saveErrorInfo, whereas the image variant
        // defaults it to false explicitly.
        if (config != null && config.hasKey("saveErrorInfo")) {
            videoBean1.setSaveErrorInfo(config.getBoolean("saveErrorInfo"));
        }
        // Must precede release for the same reason as in p2p_startVideoUploadWithTitle.
        VideoUtil.putNecessaryProperty(getReactApplicationContext(),retriever,videoBean1);
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoBean1.setCallBack(callback);
        if (mP2pUpload != null) {
            mP2pUpload.uploadVideo(videoBean1, taskId, devId);
        }
        WritableMap map = Arguments.createMap();

        map.putString("batchTaskId",taskId );
        map.putString("videoUri",videoBean1.getVideoUri() );
        map.putString("videoThumbUri",videoBean1.getVideoThumb().getImageUri() );
        map.putInt("duration",videoBean1.getDuration() );
        map.putInt("size",videoBean1.getSize() );

        callback.invoke(map);
    }


    @Override
    public void onCatalystInstanceDestroy() {
        ThingLogUtil.i(getName(),"onCatalystInstanceDestroy");

        // Runs when the React instance is torn down. Each uploader that exists is told to stop;
        // the P2P manager uses destroy rather than onDestroy.
        super.onCatalystInstanceDestroy();

        if (mUploadImage != null) {
            mUploadImage.onDestroy();
        }
        if (mUploadVideo != null) {
            mUploadVideo.onDestroy();
        }
        if (mP2pUpload != null) {
            mP2pUpload.destroy();
        }
    }

}
