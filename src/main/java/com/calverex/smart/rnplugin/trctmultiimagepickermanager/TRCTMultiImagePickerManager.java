/*
 * Bridges React Native calls to Android media features: picking images or videos from the gallery,
 * taking a photo and cropping it, cropping a given image, saving an image to the album, and
 * reading a video's codec, media info or first frame. Each picker or crop call stores its JS
 * callback in a field, then asks for permissions or starts an activity under a request code. The
 * answer comes back later through onRequestPermissionsResult or onActivityResult, which dispatch
 * on that code, invoke the stored callback once and null it. mCallback is shared by the gallery
 * and the camera/album flows, so a second call made before the first returns replaces the first
 * callback. On API 33 (TIRAMISU) and above the gallery uses the system ACTION_PICK chooser and
 * copies results into the external cache; below it routes to the "gallerypicker" page.
 */
package com.calverex.smart.rnplugin.trctmultiimagepickermanager;

import static android.content.Intent.EXTRA_MIME_TYPES;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.commonFileProvider.ThingUniFileProvider;
import com.calverex.smart.album.utils.AlbumUtils;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.base.utils.ThingUriUtils;
import com.calverex.smart.multimedia.crop.CropActivity;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.smart.utils.FileUtil;
import com.calverex.smart.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class TRCTMultiImagePickerManager extends ReactContextBaseJavaModule implements ITRCTMultiImagePickerManagerSpec, PermissionListener, ActivityEventListener {

    private static final String TAG = TRCTMultiImagePickerManager.class.getSimpleName();
    private static final String CACHE_PIC_PATH = "rnpic";
    /**
     * Activity request codes; onActivityResult matches incoming results against these, so they
     * must stay distinct from each other and from the picker codes below.
     */
    private static final int CHOOSE_FROM_CAMERA = 15005;
    private static final int CHOOSE_FROM_LOCAL = 15006;
        private static final int REQUEST_CODE_CROP_IMAGE = 15007;
    private static final int NOUGAT_VERSION = 24;
    /**
     * Permission request codes; onRequestPermissionsResult branches on them, and 15003/15004 make
     * it re-enter chooseFromCamera or chooseFromLocal.
     */
    private static final int REQUEST_READ_STORAGE = 15001;
    private static final int REQUEST_READ_STORAGE_SAVE = 15002;
    private static final int REQUEST_CODE_OPEN_CAMERA = 15003;
    private static final int REQUEST_CODE_OPEN_GALLERY = 15004;
    private static final int REQUEST_SELECT_MULTI_IMAGE = 16001;
    private static final int REQUEST_SELECT_VIDEO_CUT = 16002;
    private static final int IMAGE_SIZE = 500;

    /**
     * Pending JS callback for gallery, camera and album picks; every result path invokes it at
     * most once and then sets it to null.
     */
    private Callback mCallback;
    /**
     * Set together with savePath by saveImageFileToAlbum and both cleared at the end of
     * saveImageToGallery.
     */
    private Callback saveCallback;
    /**
     * Pending callback for cropImage(ReadableMap); answered by callbackCropImagePath or the
     * empty-path check.
     */
    private Callback cropImageCallback;
    private String savePath;
    /**
     * Picker options persist between calls: launchImageLibrary overwrites only the keys it
     * receives, so an omitted key keeps the value from an earlier call.
     */
    private int mSelectMaxSize = 9;
    private int mVideoMaxLength = 100000;
    private boolean mIsSkipCutter = false;
    private Boolean mIsShowImage = false;
    private Boolean mIsShowVideo = false;
    private boolean isOpenAudioVisualizer = false;
    /**
     * Raw list filled straight from the JS array; openGallery passes it on as picker extras or
     * MIME types.
     */
    private ArrayList supportImageTypes = new ArrayList<>();

    /**
     * Registering as an ActivityEventListener is what routes results of activities started from
     * the current activity into onActivityResult.
     */
    public TRCTMultiImagePickerManager(ReactApplicationContext reactContext ) {
        super(reactContext);

        // 注册activity回调监听器
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        // This string, not the Java class name, is the module name JS code uses to find the
        // module.
        return "TYRCTMultiImagePickerManager";
    }

    @Override
    @ReactMethod
    public void launchImageLibrary(ReadableMap object, Callback callback) {
        // A non-positive count falls back to the default, e.g. imageCount 0 gives 9 while 3 stays
        // 3.
        if (object.hasKey("imageCount")) {
            mSelectMaxSize = object.getInt("imageCount");
            if (mSelectMaxSize <= 0) {
                mSelectMaxSize = 9;
            }
        }

        if (object.hasKey("videoMaxLength")) {
            mVideoMaxLength = object.getInt("videoMaxLength");
        }

        if (object.hasKey("isSkipCutter")) {
            mIsSkipCutter = object.getBoolean("isSkipCutter");
        }

        if (object.hasKey("isOpenAudioVisualizer")) {
            isOpenAudioVisualizer = object.getBoolean("isOpenAudioVisualizer");
        }

        if (object.hasKey("videoCutMinDuration")) {
            object.getInt("videoCutMinDuration");
        }
        if (object.hasKey("videoCutMaxDuration")) {
            object.getInt("videoCutMaxDuration");
        }
        if (object.hasKey("isShowImage")) {
            mIsShowImage = object.getBoolean("isShowImage");
        }
        if (object.hasKey("isShowVideo")) {
            mIsShowVideo = object.getBoolean("isShowVideo");
        }
        // When the key is absent the list is cleared, so MIME filters from a previous call do not
        // leak into this one.
        if (object.hasKey("supportImageTypes")) {
            ReadableArray data = object.getArray("supportImageTypes");
            supportImageTypes=data.toArrayList();
        } else {
            supportImageTypes.clear();
        }
        // The picker is not opened here: requestPermission either opens it directly (API 33+) or
        // waits for the permission result. With no current activity nothing is launched and the
        // callback stays stored.
        mCallback = callback;
        requestPermission(getCurrentActivity());
    }

    @Override
    @ReactMethod
    public void saveImageFileToAlbum(String path, Callback callback) {
        // No permission is requested on this path; the save runs at once with the given path.
        saveCallback = callback;
        savePath = path;
        saveImageToGallery();
    }

    @Override
    @ReactMethod
    public void getCodecType(String videoPath, int type, Callback callback) {
        // Runs synchronously on the bridge thread and passes the codec string from CodecTypeUtil
        // straight to JS.
        String codecType = CodecTypeUtil.getInstance().getCodecType(videoPath,type);
        callback.invoke(codecType);
    }

    @Override
    @ReactMethod
    public void getMediaInfo(String videoPath, Callback callback) {
        // The map built by CodecTypeUtil is handed to JS unchanged.
        WritableMap map = CodecTypeUtil.getInstance().getMediaInfo(getReactApplicationContext(),videoPath);
        callback.invoke(map);
    }

    @Override
    @ReactMethod
    public void cropImage(ReadableMap object, Callback callback) {
        L.d(TAG, "cropImage:" + JSONObject.toJSONString(object));
        this.cropImageCallback = callback;
        String imagePath = object.getString("path");
        // An empty path is answered immediately with {success:false, error:"path is empty."} and
        // the callback is dropped.
        if (TextUtils.isEmpty(imagePath)) {
            callback(cropImageCallback, "path is empty.");
            cropImageCallback = null;
            return;
        }
        if (getCurrentActivity()!=null) {
            // The crop output is later copied into the rnpic folder by callbackCropImagePath, so
            // the folder is created before the cropper starts.
            mkPicDirs();
            Intent cropIntent = new Intent("com.calverex.action.CROP");
            Uri uri = Uri.parse(imagePath);
            cropIntent.setData(uri);
            // width and height are required keys here; they become the cropper's output size.
            cropIntent.putExtra("outputX", object.getInt("width"));
            cropIntent.putExtra("outputY", object.getInt("height"));
            cropIntent.setClass(getCurrentActivity(), CropActivity.class);
            // The result returns as REQUEST_CODE_CROP_IMAGE and is handled by
            // callbackCropImagePath.
            getCurrentActivity().startActivityForResult(cropIntent, REQUEST_CODE_CROP_IMAGE);
        }
    }

    /**
     * Builds the shared failure shape {success:false, error:str}; a null callback makes it a
     * no-op.
     */
    private void callback(Callback callback, String str) {
        if (callback != null) {
            WritableMap createMap = Arguments.createMap();
            createMap.putBoolean("success", false);
            createMap.putString("error", str);
            callback.invoke(createMap);
        }
    }

    @Override
    @ReactMethod
    public void getFrameFromVideo(String videoPath, Callback callback) {
        // An empty path returns without ever invoking the callback.
        if(TextUtils.isEmpty(videoPath)) return ;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try{
            media.setDataSource(getReactApplicationContext(), Uri.parse(videoPath));
            // The frame is written as IMG_<millis>.jpg in the external cache dir, so repeated
            // calls produce separate files.
            File bitmapFile = new File(getReactApplicationContext().getExternalCacheDir()+ File.separator  + "IMG_" + System.currentTimeMillis() + ".jpg");
            // getFrameAtTime takes microseconds, so 0 asks for the frame nearest the start of the
            // video.
            Bitmap bitmap = media.getFrameAtTime(0);
            Utils.saveBitmapFile(bitmap,bitmapFile.getAbsolutePath());
            if (!bitmap.isRecycled()){
                bitmap.recycle();
            }
            String path = Uri.fromFile(bitmapFile).toString();
            callback.invoke(path);
        }catch (Exception e){
        }finally {
            try {
                // The retriever is released on every path, including failures, in its own guard so
                // a release error cannot escape.
                media.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    @ReactMethod
    public void launchRecongnizePicCameraAlbum(ReadableMap object, Callback callback) {
        mCallback = callback;
        // isSelectCamera 1 takes the camera route; any other value takes the local route. A null
        // map or a missing key launches nothing, though the callback is already stored.
        if(object != null && object.hasKey("isSelectCamera")){
            if(object.getInt("isSelectCamera") == 1){
                chooseFromCamera();
            } else {
                chooseFromLocal();
            }
        }
    }

    private void saveImageToGallery() {
        Uri uriPath = Uri.parse(savePath);
        // AlbumUtils returns the album path on success; an empty result is treated as failure.
        String path = AlbumUtils.saveToAlbum(getReactApplicationContext(),savePath,"image/",false);

        L.d(TAG, "savePath: " + savePath + ", uriPath: " + uriPath.getPath() + ", notifyAlbum: " + path);
        if (TextUtils.isEmpty(path)) {
            WritableMap errorMap = new WritableNativeMap();
            errorMap.putBoolean("success", false);
            // This flow reports its message under "des", not "error" as the other flows do.
            errorMap.putString("des", "Path is null");
            if(saveCallback != null) {
                saveCallback.invoke(errorMap);
            }
        } else {
            WritableMap successMap = new WritableNativeMap();
            successMap.putBoolean("success", true);
            successMap.putString("des", "Image saved successfully");
            if(saveCallback != null) {
                saveCallback.invoke(successMap);
            }
        }
        // State is cleared so a later REQUEST_READ_STORAGE_SAVE result cannot save a stale path or
        // call a spent callback.
        saveCallback = null;
        savePath = null;
    }

    private void requestPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        // From API 33 the gallery opens without any runtime storage request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openGallery();
            return;
        }
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        List<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
        // Order matters: onRequestPermissionsResult reads grantResults[0] as storage and
        // grantResults[1] as audio.
        if (isOpenAudioVisualizer) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }

        // Sized to the list so toArray fills this array rather than allocating a new one.
        permissions = new String[permissionList.size()];
        if (activity instanceof PermissionAwareActivity) {
            ((PermissionAwareActivity) activity).requestPermissions(permissionList.toArray(permissions), REQUEST_READ_STORAGE, this);
        } else {
            // Runtime requests need a PermissionAwareActivity to report back to this listener; any
            // other host activity throws.
            String message = activity.getClass().getSimpleName() + " must implement " + PermissionAwareActivity.class.getSimpleName();
            throw new UnsupportedOperationException(message);
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String des = MicroContext.getApplication().getResources().getString(R.string.thing_set_read_external_permission);
        if (requestCode == REQUEST_READ_STORAGE && permissions != null && grantResults != null && grantResults.length > 0) {
            // This branch indexes grantResults[1], which exists only because requestPermission
            // adds RECORD_AUDIO when the same flag is set.
            if (isOpenAudioVisualizer) {
                // 视频音效
                if (grantResults[0] == PERMISSION_GRANTED && grantResults[1] == PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    // Each denied permission gets its own dialog, so denying both shows two
                    // dialogs.
                    if (grantResults[0] != PERMISSION_GRANTED) {
                        showPermissionDialog(des);
                    }
                    if (grantResults[1] != PERMISSION_GRANTED) {
                        String desAudioPermission = MicroContext.getApplication().getResources().getString(R.string.thing_use_visualizer_permission);
                        showPermissionDialog(desAudioPermission);
                    }
                }
            } else {
                // 相册只需要存储权限
                if (grantResults[0] == PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    showPermissionDialog(des);
                }
            }

        } else if (requestCode == REQUEST_READ_STORAGE_SAVE && permissions != null && grantResults != null) {
            // Starts false for an empty result array, so a cancelled request counts as failure;
            // otherwise every entry must be granted.
            boolean isRequestSuccess = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PERMISSION_GRANTED) {
                    isRequestSuccess = false;
                    break;
                }
            }

            if (isRequestSuccess) {
                saveImageToGallery();
            } else {
                showPermissionDialog(des);
            }
        }

        // Camera and gallery requests ask for one permission at a time, so each result re-enters
        // the chooser. The chooser re-checks every permission and either asks for the next missing
        // one, shows why a denied one is needed, or opens the camera or cropper. A permission
        // denied for good does not re-enter it, as asking again would be denied again at once.
        boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED;
        Activity activity = getCurrentActivity();
        if (!granted && (activity == null || permissions == null || permissions.length == 0
                || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]))) {
            return false;
        }
        // Only the camera and gallery codes re-enter a chooser here; the storage codes handled
        // above fall through with no effect.
        if (requestCode == REQUEST_CODE_OPEN_CAMERA) {
            chooseFromCamera();
        } else if (requestCode == REQUEST_CODE_OPEN_GALLERY) {
            chooseFromLocal();
        }

        return false;
    }

    private void openGallery() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Below API 33 the module's own picker page is routed to; its result comes back under
        // REQUEST_SELECT_MULTI_IMAGE with "pickImgs" or "videoListJson" extras.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            UrlBuilder urlBuilder = new UrlBuilder(activity, "gallerypicker");
            urlBuilder.setRequestCode(REQUEST_SELECT_MULTI_IMAGE);
            Bundle bundle = new Bundle();
            bundle.putInt("max_picker", mSelectMaxSize);
            bundle.putInt("videoMaxLength", mVideoMaxLength);
            bundle.putBoolean("isShowImage", mIsShowImage);
            bundle.putBoolean("isShowVideo", mIsShowVideo);
            bundle.putBoolean("isSkipCutter", mIsSkipCutter);
            if (supportImageTypes != null && supportImageTypes.size() > 0) {
                bundle.putStringArrayList("supportImageTypes", supportImageTypes);
            }
            urlBuilder.params = bundle;
            UrlRouter.execute(urlBuilder);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("*/*");
            List<String> mimeType = new ArrayList<>();
            if(mIsShowImage){
                mimeType.add("image/*");
            }
            if(mIsShowVideo){
                mimeType.add("video/*");
            }
            if (supportImageTypes != null && supportImageTypes.size() > 0) {
                for (Object mType : supportImageTypes) {
                    mimeType.add(mType.toString());
                }
            }
            // With no allowed type the chooser is not shown and the stored callback is left
            // unanswered.
            if(mimeType.size() == 0){
                return;
            }
            intent.putExtra(EXTRA_MIME_TYPES, mimeType.toArray(new String[0]));
            // A max of 1 leaves the extras unset, so the system picker runs in single-select mode.
            if (mSelectMaxSize > 1){
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, mSelectMaxSize);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }

            activity.startActivityForResult(Intent.createChooser(intent,
                    activity.getString(R.string.thing_gallery_title)), REQUEST_SELECT_MULTI_IMAGE);

        }
    }

    private void showPermissionDialog(String tips) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The app name from the launcher agent is filled into the tip text before it is shown.
        tips = CommonUtil.formatString(tips, MicroContext.getLauncherApplicationAgent().getAppName());

        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            // DialogUtil reports the confirm button as 1
            if (which == 1) {
                // Opens this app's system settings page so the user can grant the denied
                // permission by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getReactApplicationContext().getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        };


        DialogUtil.simpleSmartDialog(activity, tips, onClickListener);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        L.d(TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Both the first pick and the video-cutter result are answered here from the stored
        // mCallback; with no callback pending the result is dropped.
        if (requestCode == REQUEST_SELECT_MULTI_IMAGE ||
                requestCode == REQUEST_SELECT_VIDEO_CUT) {
            if (mCallback == null) {
                return;
            }

            // Work moves to an IO thread because actionPickResponse copies files and reads video
            // metadata.
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    WritableMap map = Arguments.createMap();
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // On API 33+ a direct pick is parsed from the system result, and
                        // actionPickResponse invokes the callback itself, hence the return. Cutter
                        // results always use the extras path below.
                        if (requestCode != REQUEST_SELECT_VIDEO_CUT) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                actionPickResponse(map,data);
                                return;
                            }
                        }
                        ArrayList<String> imgPaths = data.getStringArrayListExtra("pickImgs");
                        String videoListJson = data.getStringExtra("videoListJson");
                        map.putBoolean("success", true);
                        // Images win over videos: when both extras are present only the image list
                        // is returned.
                        if (imgPaths != null && imgPaths.size() > 0) {
                            WritableArray array = Arguments.createArray();
                            for (String imagePath : imgPaths) {
                                WritableMap imageMap = Arguments.createMap();
                                // The name is a random number from 0 to 99, so two entries can
                                // share it.
                                imageMap.putString("name", String.valueOf(new Random().nextInt(100)));
                                imageMap.putString("path", imagePath);
                                array.pushMap(imageMap);
                            }

                            map.putArray("result", array);
                        } else if(!TextUtils.isEmpty(videoListJson)){
                            WritableArray array = Arguments.createArray();
                            try {
                                JSONArray jsonArray = new JSONArray(videoListJson);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    WritableMap videoMap = Arguments.createMap();
                                    org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    videoMap.putString("name", String.valueOf(new Random().nextInt(100)));
                                    videoMap.putString("path", jsonObject.getString("path"));
                                    videoMap.putBoolean("isVideo", true);
                                    videoMap.putString("videoUri", jsonObject.getString("videoUri"));
                                    // Keys mirror what videoCutter writes, so a cutter result
                                    // parses through this same loop.
                                    videoMap.putInt("size", jsonObject.getInt("size"));
                                    videoMap.putInt("duration", jsonObject.getInt("duration"));
                                    array.pushMap(videoMap);
                                }
                            } catch (JSONException e) {
                                // A malformed entry stops the loop; entries already parsed are
                                // still returned with success true.
                                e.printStackTrace();
                            }
                            map.putArray("result", array);
                        }else{
                            map.putBoolean("success", false);
                            map.putString("error", "");
                        }
                    } else {
                        map.putBoolean("success", false);
                        map.putString("error", "");
                    }
                    mCallback.invoke(map);
                    mCallback = null;
                }
            });
        }
        // This switch runs for every result; picker codes match no case and fall to default.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FROM_CAMERA:
                    File file = new File(getCameraFilePath());
                    // The camera photo goes to the cropper under CHOOSE_FROM_LOCAL, so the cropped
                    // image ends up in saveBitmap.
                    cropImage(file);
                    break;
                case CHOOSE_FROM_LOCAL:
                    saveBitmap(data);
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    callbackCropImagePath(data);
                    break;
                default:
                    break;
            }
        }
    }

    private void actionPickResponse(WritableMap map,Intent data) {
        // With no current activity it returns without invoking the callback, which stays stored.
        if (getCurrentActivity() == null) {
            return;
        }
        ActionPickResultBean actionPickResultBean = ActionPickUtil.getActionPickResult(getCurrentActivity(),data);
        map.putBoolean("success", true);
        if (actionPickResultBean.imageUriList.size() > 0) {
            WritableArray array = Arguments.createArray();
            try {
                for (Uri imageUri : actionPickResultBean.imageUriList) {
                    // copy into the external cache "temp" folder and expose it through the file provider
                    File originalfile = ThingUriUtils.uri2File(imageUri);
                    // Each image is copied to <external cache>/temp/<original file name>, so two
                    // picks with the same name overwrite each other.
                    File tempDir = new File(getCurrentActivity().getExternalCacheDir().getAbsolutePath() + File.separator + "temp",originalfile.getName());
                    Utils.copyTo(imageUri,getCurrentActivity(),tempDir);
                    // JS receives the file-provider content URI of the copy, not the original URI.
                    Uri tempUri = ThingUniFileProvider.getUriForFileWithDefaultAuthor(getCurrentActivity(), tempDir);

                    WritableMap imageMap = Arguments.createMap();
                    imageMap.putString("name", String.valueOf(new Random().nextInt(100)));
                    imageMap.putString("path", tempUri.toString());
                    array.pushMap(imageMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.putArray("result", array);
        } else if (actionPickResultBean.videoUriList.size() > 0) {
            WritableArray array = Arguments.createArray();
            try {
                // Only the first picked video is used, even if several were selected.
                Uri uri = actionPickResultBean.videoUriList.get(0);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                String duration;
                Bitmap bitmap;
                try {
                    retriever.setDataSource(getCurrentActivity(), uri);
                    duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    bitmap = retriever.getFrameAtTime(0);
                } finally {
                    retriever.release();
                }
                // The first frame is written to a file by Utils and then copied into the temp
                // folder next to the video copy.
                File dest = Utils.getFile(getCurrentActivity(),bitmap);
                File file = new File(getCurrentActivity().getExternalCacheDir().getAbsolutePath() + File.separator + "temp",dest.getName());
                Utils.copyTo(dest,file);

                File dest1 = ThingUriUtils.uri2File(uri);
                File file1 = new File(getCurrentActivity().getExternalCacheDir().getAbsolutePath() + File.separator + "temp",dest1.getName());
                Utils.copyTo(uri,getCurrentActivity(),file1);

                WritableMap videoMap = Arguments.createMap();
                videoMap.putString("name", String.valueOf(new Random().nextInt(100)));
                videoMap.putString("path", file.getPath());
                videoMap.putBoolean("isVideo", true);
                videoMap.putString("videoUri", file1.getPath());
                videoMap.putInt("size", Utils.getVideoSize(getCurrentActivity(), uri));
                // Metadata duration is in milliseconds and is reported in whole seconds, e.g.
                // "45300" gives 45; a missing value gives 0.
                videoMap.putInt("duration", !TextUtils.isEmpty(duration) ? Integer.parseInt(duration) / 1000 : 0);
                // Videos longer than 15 seconds go to the cutter and the callback is not invoked
                // here; the cutter's result arrives later as REQUEST_SELECT_VIDEO_CUT. E.g. 12 s
                // is returned directly, 16 s is cut.
                if (videoMap.getInt("duration") > 15){
                    videoCutter(file.getPath(), file1.getPath(), videoMap.getInt("size"), videoMap.getInt("duration"));
                    return;
                }
                array.pushMap(videoMap);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the result array is still attached, empty, next to success false.
                map.putBoolean("success", false);
                map.putString("error", "");
            }

            map.putArray("result", array);
        }else{
            map.putBoolean("success", false);
            map.putString("error", "");
        }
        mCallback.invoke(map);
        mCallback = null;
    }

    /**
     * Wraps the video in the same one-element JSON shape that onActivityResult parses from
     * "videoListJson"; a JSONException here is caught in actionPickResponse.
     */
    private void videoCutter(String imagePath, String videoPath, int videoSize, int videoDuration) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        jsonObject.put("path", imagePath);
        jsonObject.put("videoUri", videoPath);
        jsonObject.put("size", videoSize);
        jsonObject.put("duration", videoDuration);
        jsonArray.put(jsonObject);

        UrlBuilder urlBuilder = new UrlBuilder(getCurrentActivity(), "videocutter");
        urlBuilder.setRequestCode(REQUEST_SELECT_VIDEO_CUT);
        Bundle bundle = new Bundle();
        bundle.putString("videoListJson", jsonArray.toString());
        urlBuilder.params = bundle;
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Handles the cropper's output for the camera/album flow, copying the cropped file into rnpic
     * as temp<millis>.png.
     */
    private void saveBitmap(Intent data) {
        if (getCurrentActivity() == null) {
            return;
        }

        Uri destUri = data.getData();
        WritableMap writableMap = Arguments.createMap();
        if (destUri == null) {
            writableMap.putString("error", "saveImageFile");
            writableMap.putBoolean("success", false);
        } else {
            String tmpImageName = getPicTempFilename();
            String tmpImagePath = getPicPath() + tmpImageName;
            File originFile = ThingUriUtils.uri2File(destUri);

            // When the copy fails, the callback still receives the map, without success or result
            // entries.
            boolean copyResult = FileUtil.copyFile(originFile.getAbsolutePath(), tmpImagePath);
            if (copyResult) {
                WritableMap resultMap = Arguments.createMap();
                // fileSize is the length of the source file, sent as a double because length() is
                // a long.
                resultMap.putDouble("fileSize", originFile.length());
                resultMap.putString("localPath", tmpImagePath);
                writableMap.putBoolean("success", true);
                WritableArray pathList = Arguments.createArray();
                pathList.pushMap(resultMap);
                writableMap.putArray("result", pathList);
            }
        }

        if (mCallback != null) {
            mCallback.invoke(writableMap);
            mCallback = null;
        }
    }

    private void callbackCropImagePath(Intent data) {
        if (getCurrentActivity() == null) {
            return;
        }
        // A crop with no output URI is reported as "crop failure".
        Uri destUri = data.getData();
        if (destUri == null) {
            L.w(TAG, "callbackCropImagePath destUri is null");
            callback(this.cropImageCallback, "crop failure");
            cropImageCallback = null;
            return;
        }
        L.i(TAG, "callbackCropImagePath destUri:" + destUri);
        // A timestamped name inside rnpic keeps each crop result separate from earlier ones.
        String cropFilePath = getCropFilePath();
        boolean copyResult = true;
        try {
            Utils.copyTo(destUri,getCurrentActivity(),new File(cropFilePath));
        } catch (IOException e) {
            L.w(TAG, "callbackCropImagePath copyTo failure e:" + e.getMessage());
            copyResult = false;
            // The callback is nulled here, so the success block below cannot invoke it a second
            // time.
            callback(this.cropImageCallback, "crop failure");
            cropImageCallback = null;
        }

        L.i(TAG, "callbackCropImagePath copyResult:" + copyResult);
        if (copyResult) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putBoolean("success", true);
            // Unlike the other flows, "result" is a single absolute file path rather than an
            // array.
            writableMap.putString("result", cropFilePath);
            if (this.cropImageCallback != null) {
                this.cropImageCallback.invoke(writableMap);
                this.cropImageCallback = null;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Each missing permission is requested alone under REQUEST_CODE_OPEN_CAMERA; the permission
     * result re-enters this method, which re-checks from the top. openCamera runs only once every
     * check passes.
     */
    public void chooseFromCamera() {

        if (!requestPermission(getCurrentActivity(), Manifest.permission.CAMERA,
                REQUEST_CODE_OPEN_CAMERA,
                getReactApplicationContext().getString(R.string.thing_set_photo))){
            return;
        }

        // Below API 30 (R) storage read access is also required before the camera opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!requestPermission(getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE,
                    REQUEST_CODE_OPEN_CAMERA,
                    getReactApplicationContext().getString(R.string.thing_set_read_external_permission))){
                return;
            }
        }
        openCamera();
    }

    private void chooseFromLocal() {

        // From API 33 the cropper starts with no input URI and no runtime permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            cropImage(null);
            return;
        }
        // Read and then write storage are requested one at a time under REQUEST_CODE_OPEN_GALLERY,
        // and each grant re-enters chooseFromLocal.
        if (!requestPermission(getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE,
                REQUEST_CODE_OPEN_GALLERY,
                getReactApplicationContext().getString(R.string.thing_set_photoalbum))){
            return;
        }
        if (!requestPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                REQUEST_CODE_OPEN_GALLERY,
                getReactApplicationContext().getString(R.string.thing_set_photoalbum))){
            return;
        }
        cropImage(null);
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it either shows the tip
     * as a toast, when a rationale is due, or asks the system, and returns false so the caller
     * stops and waits for onRequestPermissionsResult.
     */
    public boolean requestPermission(final Activity context, String permission, int requestCode, final String tip) {
        if (!Utils.selfPermissionGranted(context,
                permission)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    permission)) {
                // Otherwise, a toast can be shown to explain why the
                // permission is needed.
                if (!TextUtils.isEmpty(tip)) {
                    // The toast is posted to the UI thread because this can be reached from non-UI
                    // callers.
                    if (getCurrentActivity()!=null) {
                        getCurrentActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.showToast(context, tip);
                            }
                        });
                    }
                }
            } else {
                // When a rationale is shown no request is made, so the flow continues only if the
                // user starts it again.
                if (context instanceof PermissionAwareActivity) {
                    ((PermissionAwareActivity)context).requestPermissions(new String[]{permission}, requestCode, this);
                } else {
                    String message = context.getClass().getSimpleName() + " must implement " + PermissionAwareActivity.class.getSimpleName();
                    throw new UnsupportedOperationException(message);
                }

            }
            return false;
        }
        return true;
    }

    private void openCamera() {
        if (getCurrentActivity()!=null) {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The read grant lets the camera app read through the file-provider URI passed as
            // EXTRA_OUTPUT.
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File temp = new File(getCameraFilePath());
            // The capture always goes to the same img.jpg, so an old file is deleted first and
            // cannot be taken for the new photo.
            if (temp.exists()) {
                FileUtil.deleteFileSafely(temp);
            }
            // The camera app writes into rnpic, so the folder must exist before launch.
            mkPicDirs();
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri(getCurrentActivity(),
                    temp));
            getCurrentActivity().startActivityForResult(openCameraIntent, CHOOSE_FROM_CAMERA);
        }
    }

    /**
     * A null file starts the cropper with no data; the result always returns as CHOOSE_FROM_LOCAL
     * and reaches saveBitmap.
     */
    private void cropImage(File file) {
        if (getCurrentActivity()!=null) {
            Intent cropIntent = new Intent("com.calverex.action.CROP");
            if (file != null) {
                Uri uri = Uri.fromFile(file);
                cropIntent.setData(uri);
            }
            // Sets a fixed 16:9 crop ratio for this flow.
            cropIntent.putExtra("aspectX", 16);
            cropIntent.putExtra("aspectY", 9);
            cropIntent.setClass(getCurrentActivity(), CropActivity.class);
            getCurrentActivity().startActivityForResult(cropIntent, CHOOSE_FROM_LOCAL);
        }
    }


    /**
     * Returns the mkdirs result when it creates the folder, or true if it already exists; callers
     * ignore the value.
     */
    private boolean mkPicDirs(){
        File tempPath = new File(getPicPath());
        if (!tempPath.exists()){
            return tempPath.mkdirs();
        }
        return true;
    }


    /**
     * A fixed name lets the CHOOSE_FROM_CAMERA result find the photo without stored state; each
     * capture overwrites the last.
     */
    private String getCameraFilePath(){
        String tempFileName = "img.jpg";
        return getPicPath() + tempFileName;
    }

    private String getCropFilePath() {
        // The millisecond timestamp makes names differ between crops, e.g.
        // temp1700000000000crop_img.jpg.
        String tempFileName = "temp" + System.currentTimeMillis() + "crop_img.jpg";
        return getPicPath() + tempFileName;
    }

    private String getPicPath(){
        // Gives <external files>/Pictures/rnpic/ with a trailing separator so callers append a
        // bare file name; it requires a current activity.
        return  getCurrentActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + CACHE_PIC_PATH + File.separator;
    }

    private String getPicTempFilename() {
        return "temp" + System.currentTimeMillis() + ".png";
    }

    private Uri getCaptureImageOutputUri(Context context, File fileSave){
        Uri outputFileUri = Uri.fromFile(fileSave);
        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = ThingUniFileProvider.getUriForFileWithDefaultAuthor(context, fileSave);
        }
        return outputFileUri;
    }
}
