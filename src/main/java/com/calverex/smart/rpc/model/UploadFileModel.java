/*
 * Uploads a local file to cloud storage in two asynchronous steps: a storage signature is
 * requested for a PUT, and on success the file is PUT to the signed URL with OkHttp using the
 * signature's headers. Each outcome is reported in two ways: through the model's result methods
 * with one of the WHAT_ codes, and through the caller's optional listener. On success the listener
 * receives the signature's end URI and cloud key.
 */
package com.calverex.smart.rpc.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.sdk.user.bean.StorageSign;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.rpc.business.UploadBusiness;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFileModel extends BaseModel {

    /**
     * Created in each constructor and released in onDestroy; both upload overloads send their
     * signature request through it.
     */
    private UploadBusiness uploadBusiness;

    /**
     * Codes handed to resultError and resultSuccess so observers can tell signature outcomes from
     * file transfer outcomes.
     */
    public static final int WHAT_UPLOAD_SIGN_ERROR = 0x03e9;
    public static final int WHAT_UPLOAD_SIGN_SUCCESS = 0x03ea;
    public static final int WHAT_UPLOAD_FILE_ERROR = 0x03eb;
    public static final int WHAT_UPLOAD_FILE_SUCCESS = 0x3ec;

    public UploadFileModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        uploadBusiness = new UploadBusiness();
    }

    public UploadFileModel(Context ctx) {
        super(ctx);
        uploadBusiness = new UploadBusiness();
    }

    /**
     * @param uploadFileName 保存文件名
     * @param file 上传的文件
     * @param type 存储的分类目录
     */
    public void upload(String uploadFileName, File file , String type, String biz, final Business.ResultListener<FileUploadData> callback) {
        // PUT matches the request fileUpload later sends to the signed URL.
        uploadBusiness.getStorageUploadSign(uploadFileName, type, "PUT", biz, new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSign result, String apiName) {
                resultError(WHAT_UPLOAD_SIGN_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                if(callback != null) {
                    // The listener gets the server's response but a null result, so the error must
                    // be read from bizResponse.
                    callback.onFailure(bizResponse, null, "");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageSign result, String apiName) {
                resultSuccess(WHAT_UPLOAD_SIGN_SUCCESS, "");
                // The transfer starts only after the signature arrives; a null result or an empty
                // URL is caught inside fileUpload.
                fileUpload(result,file, callback);
            }
        });
    }

    /**
     * @param uploadFileName 保存文件名
     * @param file 上传的文件
     * @param type 存储的分类目录
     */
    public void upload(String devId,String devGroupId,String uploadFileName, File file , String type, String biz, final Business.ResultListener<FileUploadData> callback) {
        uploadBusiness.getStorageUploadSign(uploadFileName, type, "PUT", biz,devId,devGroupId, new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSign result, String apiName) {
                resultError(WHAT_UPLOAD_SIGN_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                if(callback != null) {
                    callback.onFailure(bizResponse, null, "");
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageSign result, String apiName) {
                resultSuccess(WHAT_UPLOAD_SIGN_SUCCESS, "");
                fileUpload(result,file, callback);
            }
        });
    }

    /**
     * Builds a PUT of the file to the signed URL, copies each signature header onto it and
     * enqueues it on the shared OkHttp client, so the method returns before the transfer ends.
     */
    private void fileUpload(final StorageSign storageSign, File file, final Business.ResultListener<FileUploadData> callback){
        // With no URL there is nowhere to send the file, so the upload fails at once with empty
        // error strings and a blank BusinessResponse.
        if(storageSign == null || TextUtils.isEmpty(storageSign.getUrl())){
            resultError(WHAT_UPLOAD_FILE_ERROR,"","");
            if(callback != null){
                callback.onFailure(new BusinessResponse(),null,"");
            }
            return;
        }
        // The body's media type is taken from the signature's Content-Type header, which the loop
        // below also adds as a request header when present.
        MediaType mediaType = MediaType.parse(String.valueOf(storageSign.getHeaders().get("Content-Type")));
        Request.Builder requestBuilder = new Request.Builder()
                .url(storageSign.getUrl())
                .put(RequestBody.create(mediaType,file));
        for (Map.Entry<String,String> entry : storageSign.getHeaders().entrySet()){
            requestBuilder.addHeader(entry.getKey(),entry.getValue());
        }
        Request request = requestBuilder.build();
        ThingSmartNetWork.getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        resultError(WHAT_UPLOAD_FILE_ERROR,e.getMessage(),e.getMessage());
                        if(callback != null){
                            callback.onFailure(new BusinessResponse(), null, "");
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            // A reply with a status outside 200 to 299 is a failure too, and its
                            // status code and message are reported.
                            if (!response.isSuccessful()) {
                                resultError(WHAT_UPLOAD_FILE_ERROR, String.valueOf(response.code()), response.message());
                                if(callback != null){
                                    callback.onFailure(new BusinessResponse(), null, "");
                                }
                                return;
                            }
                            // The success data comes from the signature, not from the storage
                            // server's reply.
                            resultSuccess(WHAT_UPLOAD_FILE_SUCCESS,new FileUploadData(storageSign.getEndUri(),storageSign.getCloudkey()));
                            if(callback != null){
                                callback.onSuccess(new BusinessResponse(), new FileUploadData(storageSign.getEndUri(),storageSign.getCloudkey()), "");
                            }
                        } finally {
                            // Closing in finally releases the response on every path, including
                            // the early return and exceptions thrown by the listener.
                            response.close();
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        uploadBusiness.onDestroy();
    }

    public static class FileUploadData{
        public String endUri;
        public String cloudKey;

        public FileUploadData(String endUri, String cloudKey) {
            this.endUri = endUri;
            this.cloudKey = cloudKey;
        }
    }
}
