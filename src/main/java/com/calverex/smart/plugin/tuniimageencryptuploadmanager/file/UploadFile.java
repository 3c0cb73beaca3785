/*
 * Encrypts a batch of local files and uploads them with HTTP PUT to signed cloud URLs, reporting
 * start, per-file progress, per-fragment progress and completion through IUploadFileCallback. The
 * constructor starts the work by calling getConfig, which fetches the config on the io executor.
 * On success, batchUploadFiles resolves each path and cuts files over the chunk size into fragment
 * files. Each file or fragment then goes through getFileUrlSign for a signed URL and
 * realUploadFile for encryption and the PUT. Fragment results roll up into one result for their
 * parent file, and the shared success and fail lists decide when the single completion event
 * fires. cancelTask and onDestroy cancel the in-flight calls kept in mUploadCallList.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.file;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.Config;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.FileBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.FragInfoBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.StorageSign;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadCompleteEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFragProgressEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadProgressEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadStartEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.EncryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFile {

    private static final String TAG = "UploadFile";
    protected String mDevId;
    private int mTotalImageCount;
    private IUploadFileCallback mCallback;
    /**
     * Static, so a maxFs taken from one instance's config also sets the chunk size for every other
     * instance until it is overwritten.
     */
    private static int mChunkSize = 10 * 1024 * 1024;
    protected UploadFileBusiness mUploadBusiness;

    /**
     * Holds the imagePath of each original file that finished, never fragment paths; together with
     * mFail its size is compared against mTotalImageCount.
     */
    private List<String> mSuccess = new ArrayList<>(9);
    private List<String> mFail = new ArrayList<>(9);
    private List<FileBean> mFileBeans;
    private byte[] mTcKey;
    /**
     * Synchronized because calls are added on the io executor in realUploadFile and removed on the
     * ui executor in the HTTP callbacks.
     */
    private List<Call> mUploadCallList = Collections
            .synchronizedList(new ArrayList<Call>());
    private Config mConfig;
    private String mFileFragCache;
    private String mFileEncryptCache;
    /**
     * Set only by cancelTask; sendEvent reads it to send completion early.
     */
    private boolean isCancel;
    /**
     * Guards sendEvent so the completion event goes out at most once per instance.
     */
    private boolean mCompleteSent;
    private Object mExtData;

    private TUNIContext mContext;
    private String mTaskId;
    private String mSid;
    /**
     * Passed unchanged to every getUrlSign call.
     */
    private int mAction = 1;

    public UploadFile(TUNIContext context, String taskId, String sid, String devId,
                      List<FileBean> fileBeans, byte[] tcKey, Object extData, IUploadFileCallback callback) {
        this.mContext = context;
        this.mTaskId = taskId;
        this.mSid = sid;
        this.mDevId = devId;
        mUploadBusiness = new UploadFileBusiness();

        // Both cache directories are created before any upload; the mkdirs results are not
        // checked.
        String fileCache = mContext.getExtraEnv().getCacheDir() + "uploadImage";
        mFileFragCache = fileCache + "/frag";
        mFileEncryptCache = fileCache + "/encrypt";
        File file = new File(mFileFragCache);
        file.mkdirs();
        file = new File(mFileEncryptCache);
        file.mkdirs();
        // With a null list the constructor stops before storing the callback or calling getConfig,
        // so nothing is uploaded and no event is ever sent.
        if (fileBeans == null) {
            return;
        }
        this.mTotalImageCount = fileBeans.size();
        this.mCallback = callback;
        this.mFileBeans = fileBeans;
        this.mTcKey = tcKey;
        this.mExtData = extData;
        // Constructing the object is what starts the upload; no further call is needed.
        getConfig();
    }

    /**
     * 批量上传文件
     */
    private void batchUploadFiles() {
        // Sent before any path is resolved; fileCount is the full list size, split files included,
        // each counted once.
        final UploadStartEvent startEvent = new UploadStartEvent();
        startEvent.taskId = this.mTaskId;
        startEvent.sid = this.mSid;
        startEvent.prefix = this.mConfig.getPrefix();
        startEvent.fileCount = this.mFileBeans.size();
        startEvent.extData = this.mExtData;
        if (mCallback != null) {
            L.i(TAG, "[" + Thread.currentThread().getId() + "]notify uploadStart,prefix=" + startEvent.prefix + ",taskId=" + this.mTaskId);
            mCallback.onUploadCbStart(startEvent);
        }
        String pathHeader = "file://";
        for (FileBean b : mFileBeans) {

            if (!TextUtils.isEmpty(b.imagePath) && b.imagePath.startsWith(pathHeader)) {
                b.realPath = b.imagePath.replace(pathHeader, "");
            } else if (!TextUtils.isEmpty(b.imagePath) && !b.imagePath.startsWith(pathHeader)) {
                // Any other non-empty path is treated as a content URI and looked up through the
                // content resolver.
                b.realPath = getImagePath(Uri.parse(b.imagePath));
            }
            // When the lookup returns null or an empty path, the raw imagePath is used as the file
            // path.
            if (TextUtils.isEmpty(b.realPath)) {
                b.realPath = b.imagePath;
            }
            // A maxFs of 0 keeps the current chunk size, which starts at 10 MiB.
            if (mConfig.getSkill().getMaxFs() != 0) {
                mChunkSize = mConfig.getSkill().getMaxFs();
            }
            if (isNeedSplitFile(UploadFile.mChunkSize, b)) {
                //分片上传情况
                FileBean willSplitFileBean = b;
                // Splitting copies the whole file, so it runs on the io executor; unsplit files go
                // straight to getFileUrlSign, which moves to io by itself.
                ThreadEnv.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        splitFileIntoChunks(UploadFile.mChunkSize, willSplitFileBean);
                    }
                });

            } else {
                //未分片上传情况
                getFileUrlSign(b, null);
            }
        }
    }

    private boolean isNeedSplitFile(int chunkSize, FileBean b) {
        // Size is measured on the resolved realPath.
        File file = new File(b.realPath);
        long fileSize = file.length();
        // Worked example with 10 MiB chunks: 25 MiB gives ceil(2.5) = 3 and is split, exactly 10
        // MiB gives 1 and is not. A missing or empty file gives length 0, so 0 chunks, which is
        // not split either.
        int totalChunks = (int) Math.ceil((double) fileSize / chunkSize);
        L.i(TAG, "is need split file,totalChunks=" + totalChunks + ",chunkSize=" + chunkSize + ",fileSize=" + file.length());
        return totalChunks > 1;
    }

    /**
     * Writes chunks to "<frag cache>/<task id>_<file index>/<name without extension>/<name>-part-<n>". Each fragment gets
     * its own FileBean with isFrag set and realPath pointing at the chunk.
     */
    private boolean splitFileIntoChunks(int chunkSize, FileBean bean) {
        // totalChunks is computed from the length before reading, so the loop always creates that
        // many fragment files even if fewer bytes can be read.
        File file = new File(bean.realPath);
        long fileSize = file.length();
        int totalChunks = (int) Math.ceil((double) fileSize / chunkSize);
        // The fragment list and counts go on the parent bean, which later serves as ownInfo for
        // every fragment.
        bean.fragmentFiles = new ArrayList<>();
        bean.fileSize = fileSize;
        bean.totalFragments = totalChunks;

        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            int chunkNumber = 0;
            String fileName = file.getName();
            // The extension is dropped for the directory and chunk names, e.g. "clip.mp4" gives
            // chunks "clip-part-0", "clip-part-1" in a directory named "clip".
            int pos = fileName.lastIndexOf('.');
            if (pos != -1) {
                fileName = fileName.substring(0, pos);
            }
            // Task id and file index in the path keep two tasks, or two files with the same name,
            // from writing into the same directory.
            File filePath = new File(mFileFragCache + "/" + mTaskId + "_" + bean.uploadFileIndex + "/" + fileName);
            filePath.mkdirs();
            while (chunkNumber < totalChunks) {

                File chunk = new File(filePath.toString(), fileName + "-part-" + chunkNumber);
                long fragSize = 0;
                try (FileOutputStream fos = new FileOutputStream(chunk)) {
                    int bytesRead = 0;
                    // Reads go in steps of at most 1024 bytes and never past chunkSize, so a
                    // fragment holds at most chunkSize bytes.
                    while (fragSize < chunkSize && (bytesRead = fis.read(buffer, 0, (int) Math.min(buffer.length, chunkSize - fragSize))) != -1) {
                        fos.write(buffer, 0, bytesRead);
                        fragSize += bytesRead;
                    }
                    // The channel position after the copy is where this fragment ends, not where
                    // it starts: a 25 MiB file in 10 MiB chunks records 10, 20 and 25 MiB, the
                    // last with fragSize 5 MiB.
                    long p = fis.getChannel().position();
                    L.i(TAG, "splitFileIntoChunks,name=" + chunk.getName() + ",pos=" + p + ",fragSize=" + fragSize);
                    FileBean fileBean = new FileBean();
                    fileBean.imagePath = bean.imagePath;
                    fileBean.fileSize = bean.fileSize;
                    fileBean.realPath = chunk.getAbsolutePath();
                    fileBean.totalFragments = bean.totalFragments;
                    fileBean.fragmentSize = fragSize;
                    fileBean.fragmentOffset = p;
                    fileBean.fragmentIndex = chunkNumber;
                    // Fragment indexes look like "2-frag-0", which getFileUrlSign turns into the
                    // cloud name "<prefix>_2-frag-0".
                    fileBean.uploadFileIndex = bean.uploadFileIndex + "-frag-" + chunkNumber;
                    fileBean.isFrag = true;
                    bean.fragmentFiles.add(fileBean);
                }
                chunkNumber++;
            }

        } catch (IOException e) {
            e.printStackTrace();

        }
        // Sign requests start only after every chunk is written, each with the parent bean as
        // ownInfo.
        for (FileBean fragBean : bean.fragmentFiles) {
            getFileUrlSign(fragBean, bean);
        }
        return true;
    }

    public void cancelTask(String taskId) {
        // Ids that do not match this task are ignored.
        if (taskId.equals(this.mTaskId)) {
            L.i(TAG, "[" + Thread.currentThread().getId() + "]cancelTask");
            this.isCancel = true;
            // Iterating a copy lets callbacks remove calls from the shared list while the cancels
            // run. A cancelled OkHttp call reports onFailure, which leads to uploadFail and, with
            // isCancel set, to the completion event.
            for (Call item : new ArrayList<>(mUploadCallList)) {
                if (item != null) {
                    item.cancel();
                }
            }
            mUploadCallList.clear();
            if (mUploadBusiness != null) {
                mUploadBusiness.onDestroy();
            }
            // Only direct entries of the encrypt cache are deleted; fragment files under the frag
            // cache stay.
            File file = new File(this.mFileEncryptCache);
            delImageCacheFile(file);
        }
    }

    /**
     * 获取oss签名
     */
    private void getFileUrlSign(FileBean bean, FileBean ownInfo) {
        // The existence check, the sign request and the follow-up upload all start from the io
        // executor; ownInfo is null for files that were not split.
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                final File originFile = new File(bean.realPath);
                // A missing file is reported as failed.
                if (!(originFile.exists() && originFile.isFile())) {
                    L.e(TAG, "[" + Thread.currentThread().getId() + "]originFile no exist");
                    if (bean.isFrag) {
                        uploadFragFail(bean, ownInfo, null);
                    } else {
                        uploadFail(bean, null);
                    }
                    return;
                }
                String credentials = JSON.toJSONString(mConfig.getCredentials());
                // For example, prefix "p" and index "3" give the cloud name "p_3"; it is stored on
                // the bean so progress events can report it.
                final String fileName = mConfig.getPrefix() + "_" + bean.uploadFileIndex;
                bean.cloudFileName = fileName;
                L.i(TAG, "[" + Thread.currentThread().getId() + "]cloudFileName=" + fileName);
                mUploadBusiness.getUrlSign(mDevId, mAction, credentials, fileName, new Business.ResultListener<StorageSign>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, StorageSign bizResult, String apiName) {
                        L.i(TAG, "[" + Thread.currentThread().getId() + "]getFileUrlSign fail,code=" + bizResponse.getErrorCode() + ",cloudFileName" + fileName);
                        if (bean.isFrag) {
                            uploadFragFail(bean, ownInfo, bizResponse);
                        } else {
                            uploadFail(bean, bizResponse);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, StorageSign bizResult, String apiName) {
                        L.i(TAG, "[" + Thread.currentThread().getId() + "]getFileUrlSign success, cloudFileName=" + fileName);
                        final StorageSign result = bizResult;
                        // Encryption and upload are handed to the io executor, so the sign
                        // listener's thread does no file work.
                        ThreadEnv.io().execute(new Runnable() {
                            @Override
                            public void run() {
                                realUploadFile(bean, ownInfo, originFile, result);
                            }
                        });
                    }
                });
            }
        });

    }


    /**
     * Reads the "_data" column of the first row; the result is null when the query returns no
     * cursor or no rows.
     */
    private String getImagePath(Uri uri) {
        String path = null;
        Cursor cursor = mContext.getContext().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex("_data"));
            }
            cursor.close();
        }
        return path;
    }


    /**
     * Returns the text after the last dot, e.g. "a.tar.gz" gives "gz"; a name with no dot, or
     * whose only dot is the first character like ".nomedia", gives "".
     */
    private static String getFileExtension(File file) {
        String name = file.getName();
        if (name.lastIndexOf(".") != -1 && name.lastIndexOf(".") != 0) {
            return name.substring(name.lastIndexOf(".") + 1);
        } else {
            return "";
        }
    }


    /**
     * 真实的上传文件到云端
     *
     * @param ownInfo 分片文件所属信息
     * @param file    原始数据文件
     * @param sign    上传文件所用签名
     */
    private void realUploadFile(final FileBean bean, final FileBean ownInfo, File file, final StorageSign sign) {
        if (sign == null)
            return;
        String contentType = (String) sign.getHeaders().get("Content-Type");

        // For example, task "T1", index "2" and file "a.jpg" give "<encrypt
        // cache>/encrypt-T1_2-a.jpg", so files from different tasks or positions cannot share an
        // encrypted copy.
        String filePath = mFileEncryptCache + File.separator + "encrypt-" + mTaskId + "_" + bean.uploadFileIndex + "-" + file.getName();

        // The PUT sends the encrypted copy made with mTcKey, not the original file.
        final File encryptFile = EncryptUtils.encryptFile(mTcKey, file, filePath);
        if (encryptFile == null) return;
        L.i(TAG, "[" + Thread.currentThread().getId() + "]encrypt file path=" + filePath);
        // An absent Content-Type in the signature headers becomes an empty string, so the added
        // request header is never given a null value.
        if (contentType == null) {
            contentType = "";
        }
        MediaType type = MediaType.parse(contentType);
        Request.Builder builder = new Request.Builder().url(sign.getUrl())
                .put(RequestBody.create(type, encryptFile))
                .addHeader("Content-Type", contentType != null ? contentType : "");

        // newBuilder shares the base client's connection pool and dispatcher while giving this
        // upload 60-second timeouts.
        final Call uploadCall = ThingSmartNetWork.getOkHttpClient().newBuilder().
                writeTimeout(60, TimeUnit.SECONDS).
                readTimeout(60, TimeUnit.SECONDS).
                connectTimeout(60, TimeUnit.SECONDS)
                .build().newCall(builder.build());
        // Registered before enqueue so cancelTask or onDestroy can reach the call while it is in
        // flight.
        mUploadCallList.add(uploadCall);
        uploadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are posted to the ui executor so result bookkeeping runs there and not
                // on the OkHttp thread.
                ThreadEnv.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        mUploadCallList.remove(call);
                        L.i(TAG, "[" + Thread.currentThread().getId() + "]upload oss file fail=" + e.getMessage());
                        BusinessResponse error = new BusinessResponse();
                        error.setErrorCode("");
                        error.setErrorMsg(e.getMessage());
                        if (bean.isFrag) {
                            uploadFragFail(bean, ownInfo, error);
                        } else {
                            uploadFail(bean, error);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Only the status line is read afterwards, and that stays available after the body
                // is closed.
                response.close();
                ThreadEnv.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        mUploadCallList.remove(call);
                        L.i(TAG, "[" + Thread.currentThread().getId() + "]upload oss file success=" + response.isSuccessful() + ",message=" + response.message() + ",code=" + response.code());
                        if (response.isSuccessful()) {
                            // encryptPath is set only on success, which is what lets the success
                            // handlers delete the encrypted copy.
                            bean.encryptPath = encryptFile.getAbsolutePath();
                            if (bean.isFrag) {
                                uploadFragSuccess(bean, ownInfo, sign.getUrl());
                            } else {
                                uploadSuccess(bean, sign.getUrl());
                            }

                        } else {
                            BusinessResponse error = new BusinessResponse();
                            error.setErrorCode(response.code() + "");
                            error.setErrorMsg(response.message());
                            if (bean.isFrag) {
                                uploadFragFail(bean, ownInfo, error);
                            } else {
                                uploadFail(bean, error);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * 上传成功
     */
    protected void uploadSuccess(FileBean bean, String cloudUrl) {
        L.i(TAG, "[" + Thread.currentThread().getId() + "]notify uploadSuccess,path=" + bean.imagePath);
        // Only original files reach this method, never fragments; each call adds one entry toward
        // mTotalImageCount.
        mSuccess.add(bean.imagePath);
        if (bean.encryptPath != null) {
            File file = new File(bean.encryptPath);
            delFile(file);
        }
        // Success is reported to callers as code "0" with message "success".
        BusinessResponse response = new BusinessResponse();
        response.setErrorCode("0");
        response.setErrorMsg("success");

        sendEvent(bean, response, cloudUrl);
    }

    /**
     * 上传失败
     */
    protected void uploadFail(FileBean bean, BusinessResponse response) {
        L.i(TAG, "[" + Thread.currentThread().getId() + "]notify uploadFail,path=" + bean.imagePath);
        mFail.add(bean.imagePath);

        sendEvent(bean, response, null);
    }

    private void sendEvent(FileBean bean, BusinessResponse response, String cloudUrl) {
        // Only original beans reach here; split files also carry one FragInfoBean per fragment,
        // with the code, error and cloud URL that the fragment handlers stored on it.
        UploadProgressEvent progressEvent = new UploadProgressEvent();
        progressEvent.taskId = mTaskId;
        progressEvent.filePath = bean.imagePath;
        progressEvent.sid = mSid;
        progressEvent.cloudUrl = cloudUrl;
        progressEvent.prefix = mConfig.getPrefix();
        progressEvent.extData = mExtData;
        progressEvent.name = bean.cloudFileName;
        if (bean.totalFragments > 1) {
            progressEvent.frags = new ArrayList<>(bean.totalFragments);
            for (FileBean frag : bean.fragmentFiles) {
                FragInfoBean fragInfoBean = new FragInfoBean();
                fragInfoBean.fragCloudUrl = frag.cloudUrl;
                fragInfoBean.fragName = frag.cloudFileName;
                fragInfoBean.fragPath = frag.realPath;
                fragInfoBean.code = frag.code;
                fragInfoBean.error = frag.error;
                progressEvent.frags.add(fragInfoBean);
            }
        }
        // A null response, as from a missing source file, leaves code and error unset in the
        // event.
        if (response != null) {
            progressEvent.code = response.getErrorCode();
            progressEvent.error = response.getErrorMsg();
        }
        if (mCallback != null) {
            L.i(TAG, "[" + Thread.currentThread().getId() + "]notify uploadProgress,path=" + bean.imagePath + ",taskId=" + this.mTaskId);
            mCallback.onUploadCbProgress(progressEvent);
        }

        /**
         * 上传完成事件
         */
        int hasUploadSize = mSuccess.size() + mFail.size();
        // Completion fires once the original files, not fragments, are all accounted for (3 files:
        // 2 succeeded + 1 failed = 3), or on the first event after cancelTask. Completion is
        // notified only once.
        if (!mCompleteSent && ((hasUploadSize == mTotalImageCount) || isCancel)) {
            mCompleteSent = true;
            UploadCompleteEvent uploadCompleteEvent = new UploadCompleteEvent();
            uploadCompleteEvent.taskId = this.mTaskId;
            // The event holds the same list objects that this instance keeps adding to.
            uploadCompleteEvent.uploaded = mSuccess;
            uploadCompleteEvent.failed = mFail;
            uploadCompleteEvent.sid = this.mSid;
            uploadCompleteEvent.prefix = mConfig.getPrefix();
            uploadCompleteEvent.extData = this.mExtData;
            L.i(TAG, "[" + Thread.currentThread().getId() + "]notify uploadComplete,taskId=" + this.mTaskId);
            if (mCallback != null)
                mCallback.onUploadCbComplete(uploadCompleteEvent);
        }
    }

    /**
     * 上传分片文件成功
     *
     * @param ownInfo 分片文件所属信息
     */
    protected void uploadFragSuccess(FileBean bean, FileBean ownInfo, String cloudUrl) {
        L.i(TAG, "[" + Thread.currentThread().getId() + "]notify uploadFragSuccess,path=" + bean.imagePath);
        // The parent's success and fail lists are created lazily by whichever fragment result
        // comes first.
        if (ownInfo.sendSuccessFrags == null) {
            ownInfo.sendSuccessFrags = new ArrayList<>();
        }
        ownInfo.sendSuccessFrags.add(bean.realPath);

        if (bean.encryptPath != null) {
            File file = new File(bean.encryptPath);
            delFile(file);
        }

        // The chunk file itself is deleted too, guarded by encryptPath, which realUploadFile has
        // always set before a success.
        if (bean.encryptPath != null) {
            File file = new File(bean.realPath);
            delFile(file);
        }
        bean.code = "0";
        bean.error = "success";
        bean.cloudUrl = cloudUrl;
        sendFragEvent(bean, ownInfo, null, cloudUrl);
        // Once every fragment is counted, the parent file gets one result: with 3 fragments, 3
        // successes give uploadSuccess with an empty URL, and 2 successes plus 1 failure give
        // uploadFail with "frag upload fail".
        int sendSuccessSize = ownInfo.sendSuccessFrags.size();
        int sendFail = 0;
        if (ownInfo.sendFailFrags != null) {
            sendFail = ownInfo.sendFailFrags.size();
        }
        if ((sendSuccessSize + sendFail) == ownInfo.totalFragments) {
            if (sendSuccessSize == ownInfo.totalFragments) {
                uploadSuccess(ownInfo, "");
            } else {
                BusinessResponse response = new BusinessResponse();
                response.setErrorCode("");
                response.setErrorMsg("frag upload fail");
                uploadFail(ownInfo, response);
            }
        }
    }

    /**
     * 上传分片文件失败
     *
     * @param ownInfo  分片文件所属信息
     */
    protected void uploadFragFail(FileBean bean, FileBean ownInfo, BusinessResponse response) {
        L.i(TAG, "[" + Thread.currentThread().getId() + "]notify uploadFragFail,path=" + bean.imagePath);
        if (ownInfo.sendFailFrags == null) {
            ownInfo.sendFailFrags = new ArrayList<>();
        }
        // A failed fragment keeps its chunk file and any encrypted copy on disk.
        ownInfo.sendFailFrags.add(bean.realPath);
        if (response != null) {
            bean.code = response.getErrorCode();
            bean.error = response.getErrorMsg();
        }
        sendFragEvent(bean, ownInfo, response, "");
        int sendSuccess = 0;
        if (ownInfo.sendSuccessFrags != null) {
            sendSuccess = ownInfo.sendSuccessFrags.size();
        }
        int sendFailSize = ownInfo.sendFailFrags.size();
        // Any failed fragment makes the parent fail once all fragments are counted, whichever
        // handler sees the last one.
        if ((sendSuccess + sendFailSize) == ownInfo.totalFragments) {
            BusinessResponse bizResponse = new BusinessResponse();
            bizResponse.setErrorCode("");
            bizResponse.setErrorMsg("frag upload fail");
            uploadFail(ownInfo, bizResponse);
        }
    }

    private void sendFragEvent(FileBean bean, FileBean ownInfo, BusinessResponse response, String cloudUrl) {
        UploadFragProgressEvent progressEvent = new UploadFragProgressEvent();
        progressEvent.taskId = mTaskId;
        progressEvent.filePath = bean.imagePath;
        progressEvent.sid = mSid;
        progressEvent.fragCloudUrl = cloudUrl;
        progressEvent.prefix = mConfig.getPrefix();
        progressEvent.extData = mExtData;
        progressEvent.fragName = bean.cloudFileName;
        // The fragment's stored code and error are used unless a response is passed, which then
        // overrides them.
        progressEvent.code = bean.code;
        progressEvent.error = bean.error;
        progressEvent.fileSize = ownInfo.fileSize;
        progressEvent.fragCount = ownInfo.totalFragments;
        progressEvent.fragIndex = bean.fragmentIndex;
        progressEvent.fragSize = bean.fragmentSize;
        // fragPos carries the fragment's end offset as recorded while splitting.
        progressEvent.fragPos = bean.fragmentOffset;

        L.i(TAG, "sendFragEvent,filePath="
                + progressEvent.filePath + ",fileSize="
                + progressEvent.fileSize + ",fragName="
                + progressEvent.fragName + ",fragPos="
                + progressEvent.fragPos + ",fragSize="
                + progressEvent.fragSize + ",fragIndex="
                + progressEvent.fragIndex + ",fragCount="
                + progressEvent.fragCount);

        if (response != null) {
            progressEvent.code = response.getErrorCode();
            progressEvent.error = response.getErrorMsg();
        }
        if (mCallback != null) {
            L.i(TAG, "[" + Thread.currentThread().getId() + "]notify uploadFragProgress,path=" + bean.imagePath + ",taskId=" + this.mTaskId);
            mCallback.onUploadFragCbProgress(progressEvent);
        }

    }

    /**
     * Start and complete are each sent once per task; progress is sent per original file, and
     * fragment progress once per fragment.
     */
    public interface IUploadFileCallback {
        void onUploadCbStart(UploadStartEvent event);

        void onUploadCbComplete(UploadCompleteEvent event);

        void onUploadCbProgress(UploadProgressEvent event);

        void onUploadFragCbProgress(UploadFragProgressEvent event);
    }

    private void delFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes only the direct entries of the directory; subdirectories are deleted only if they
     * are already empty.
     */
    private void delImageCacheFile(File file) {
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    delFile(f);
                }
            }
        }
    }

    /**
     * Unlike cancelTask, this sets no cancel flag and leaves the caches alone, so it does not
     * force a completion event.
     */
    public void onDestroy() {
        for (Call item : new ArrayList<>(mUploadCallList)) {
            if (item != null) {
                item.cancel();
            }
        }
        mUploadCallList.clear();
        mUploadBusiness.onDestroy();
    }

    /**
     * 获取配置信息
     */
    public void getConfig() {
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                // Every later step reads mConfig, so no upload starts before this request
                // succeeds.
                mUploadBusiness.getConfig(mDevId, new Business.ResultListener<Config>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Config bizResult, String apiName) {
                        L.i(TAG, "[" + Thread.currentThread().getId() + "]getConfig fail,code=" + bizResponse.getErrorCode() + ",error=" + bizResponse.getErrorMsg());
                        UploadCompleteEvent uploadCompleteEvent = new UploadCompleteEvent();
                        uploadCompleteEvent.taskId = mTaskId;
                        // On config failure every file is marked failed and completion is sent
                        // directly, without a start event, a prefix or the mCompleteSent flag.
                        for (FileBean b : mFileBeans) {
                            mFail.add(b.imagePath);
                        }
                        uploadCompleteEvent.failed = mFail;
                        uploadCompleteEvent.sid = mSid;
                        uploadCompleteEvent.extData = mExtData;
                        L.i(TAG, "[" + Thread.currentThread().getId() + "]notify uploadComplete,taskId=" + mTaskId);
                        if (mCallback != null)
                            mCallback.onUploadCbComplete(uploadCompleteEvent);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Config bizResult, String apiName) {
                        // mConfig must be set before batchUploadFiles, which reads its prefix and
                        // maxFs immediately.
                        mConfig = bizResult;
                        L.i(TAG, "[" + Thread.currentThread().getId() + "]getConfig success, config=" + bizResult);
                        batchUploadFiles();
                    }
                });
            }
        });
    }

}
