/*
 * Downloads files over HTTP for a plugin container and reports progress and response headers as
 * events keyed by request id. downloadFile registers a RequestRecord in a shared list, then
 * enqueues an OkHttp GET whose network interceptor wraps the body to report read progress. The
 * on/off methods flip flags on the matching record, and the interceptor and response callback read
 * those flags, so they only take effect while the download is still listed. When the response
 * arrives, the body is streamed to disk by saveFile. abort and container destruction cancel calls
 * by their request-id tag and drop the records.
 */
package com.calverex.smart.plugin.tunidownloadfilemanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidownloadfilemanager.bean.DownLoadBean;
import com.calverex.smart.plugin.tunidownloadfilemanager.bean.DownLoadResult;
import com.calverex.smart.plugin.tunidownloadfilemanager.bean.Profile;
import com.calverex.smart.plugin.tunidownloadfilemanager.bean.ProgressUpdate;
import com.calverex.smart.plugin.tunidownloadfilemanager.bean.RequestBean;
import com.calverex.smart.plugin.tunidownloadfilemanager.bean.RequestRecord;
import com.calverex.smart.plugin.tunidownloadfilemanager.bean.ResponseHeader;
import com.calverex.smart.plugin.tunidownloadfilemanager.client.OKHttpClientProvider;
import com.calverex.smart.plugin.tunidownloadfilemanager.client.OkHttpCallUtil;
import com.calverex.smart.plugin.tunidownloadfilemanager.progress.ProgressListener;
import com.calverex.smart.plugin.tunidownloadfilemanager.progress.ProgressResponseBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TUNIDownloadFileManager extends ThingBaseUniPlugin implements ITUNIDownloadFileManagerSpec {

  /**
   * Records of in-flight downloads. Each is added before its call is enqueued and removed on
   * failure, after saving, on abort or on container destroy. A copy-on-write list lets OkHttp
   * callback threads remove entries while other methods iterate.
   */
  private final List<RequestRecord> mAllRecords = new CopyOnWriteArrayList<>();
  public TUNIDownloadFileManager(TUNIContext tuniContext) {
    super(tuniContext);
  }

  /**
   * Tags the request with its requestId so abort and onContainerDestroy can cancel it by that tag
   * on the record's client.
   */
  @Override
  public void downloadFile(DownLoadBean downLoadBean, ITUNIChannelCallback<ThingPluginResult<DownLoadResult>> success, ITUNIChannelCallback<ThingPluginResult> failure) {
    // Per-download client honouring the caller's timeout; it is rebuilt below with the progress
    // interceptor, and the rebuilt one is stored on the record.
    OkHttpClient client = OKHttpClientProvider.createClient(downLoadBean.timeout);

    Request.Builder request = new Request.Builder().url(downLoadBean.url);
    RequestRecord requestRecord = new RequestRecord();
    request.get();
    Headers.Builder headerBuild = new Headers.Builder();
    // A non-empty referer from the container's extras is sent first, and caller headers are added
    // after it, so both can appear if the caller also sets Referer.
    String referer = getUniContext().getExtraBundle().getString("miniapp_inner_referer", "");
    if (!TextUtils.isEmpty(referer)) {
      headerBuild.add("Referer", referer);
    }
    if(downLoadBean.header != null) {
      for (Map.Entry<String, String> stringStringEntry : downLoadBean.header.entrySet()) {
        headerBuild.add(stringStringEntry.getKey(), stringStringEntry.getValue());
      }
    }
    request.headers(headerBuild.build());
    request.tag(downLoadBean.requestId);
    OkHttpClient.Builder builder = client.newBuilder();
    // As a network interceptor it sees the raw network response, so the wrapped body counts bytes
    // as the caller reads them in saveFile.
    builder.addNetworkInterceptor(new Interceptor() {
      @Override
      public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
          // Set when the listener is created for this response, so without done the first event
          // waits at least 100 ms from then.
          long last = System.nanoTime();
          @Override
          public void onProgress(long bytesWritten, long contentLength, boolean done) {
            long now = System.nanoTime();
            // The flag is set by onProgressUpdate and cleared by offProgressUpdate; while it is
            // off nothing is sent and last is not moved.
            if(requestRecord.isProgress) {
              if (done || shouldDispatch(now, last)) {
                ProgressUpdate progressUpdate = new ProgressUpdate();
                // The long division truncates before the conversion to double: 50 of 200 bytes
                // gives 25.0, and 1 of 300 gives 0.0. With an unknown length (0 or less), it
                // reports 100 only when done, else 0.
                double progress = contentLength > 0 ? 100L * bytesWritten / contentLength * 1.0 : (done ? 100 : 0);
                progressUpdate.progress = (float) progress;
                progressUpdate.requestId = requestRecord.requestId;
                progressUpdate.totalBytesSent = bytesWritten;
                progressUpdate.totalBytesExpectedToSend = contentLength;
                progressUpdate(progressUpdate);
                last = now;
              }
            }
          }
        })).build();
      }
    });
    client = builder.build();
    // The record is filled and listed before enqueue so abort and the on/off calls can find it
    // while the call is running.
    requestRecord.requestId = downLoadBean.requestId;
    requestRecord.client = client;
    mAllRecords.add(requestRecord);
    client.newCall(request.build()).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        mAllRecords.remove(requestRecord);
        TUNIResultUtil.error(failure, TUNIPluginError.BASEKIT_DOWNLOAD_FILE_ERROR, e.getMessage());
      }

      @Override
      public void onResponse(Call call, Response response) {
        // A headers event is sent for each listed record whose id equals this one, but only if
        // this request's own record has its headers flag set.
        for (RequestRecord allRecord : mAllRecords) {
          if (allRecord.requestId.equals(requestRecord.requestId)) {
            if(requestRecord.isHeadersReceived) {
              ResponseHeader header = new ResponseHeader();
              Map<String, String> map = new HashMap<>();
              for (String name : response.headers().names()) {
                // Names are upper-cased, so "Content-Type" is reported as "CONTENT-TYPE"; only the
                // first value of a repeated header is kept.
                map.put(name.toUpperCase(), response.headers().get(name));
              }
              header.header = map;
              header.requestId = requestRecord.requestId;
              headersReceived(header);
            }
          }
        }
        saveFile(downLoadBean.url, downLoadBean.filePath, response, success, failure);

        // Removed only after saveFile returns, so flags can still be changed while the body is
        // streaming.
        mAllRecords.remove(requestRecord);
      }
    });
  }

  /**
   * Streams a successful body to filePath, or to a generated temp path when filePath is empty,
   * then reports success with the status code. Any exception goes to failure, and closing errors
   * in finally may report failure as well.
   */
  private void saveFile(String url, String filePath, Response response, ITUNIChannelCallback<ThingPluginResult<DownLoadResult>> success, ITUNIChannelCallback<ThingPluginResult> failure) {
    BufferedInputStream is = null;
    byte[] buf = new byte[8192];
    int len;
    FileOutputStream fos = null;
    String savePath = filePath;
    try {
      DownLoadResult downLoadResult = new DownLoadResult();
      if(response.isSuccessful()) {
        if(TextUtils.isEmpty(savePath)) {
          String[] split = url.split("\\.");
          String fileType = split[split.length - 1];
          if(fileType.contains("?")) {
            String[] s = fileType.split("\\?");
            fileType = s[0];
          }
          String fileName = fileType;

          Random random = new Random();
          int i = random.nextInt();

          String tempFilePath = getUniContext().getExtraEnv().getTempDir() + File.separator + System.currentTimeMillis() + "_" + i + "." + fileName;
          downLoadResult.tempFilePath = tempFilePath;
          savePath = tempFilePath;
        }
        is = new BufferedInputStream(response.body().byteStream());
        File file = new File(savePath);
        // Parent directories are created only when the target does not yet exist; an existing file
        // is overwritten by the stream below.
        if (!file.exists()) {
          File parentFile = file.getParentFile();
          parentFile.mkdirs();
          file.createNewFile();
        }
        fos = new FileOutputStream(file);
        while ((len = is.read(buf)) != -1) {
          fos.write(buf, 0, len);
          fos.flush();
        }
        // Reports the caller's path as given, which stays empty when a temp path was generated;
        // the generated one is in tempFilePath.
        downLoadResult.filePath = filePath;
      }
      // Reached for non-2xx responses too, so those report success with only the status code and
      // an empty profile, and nothing is written.
      downLoadResult.statusCode = response.code();
      downLoadResult.profile = new Profile();
      TUNIResultUtil.success(success, downLoadResult);
    } catch (Exception e) {
      e.printStackTrace();
      TUNIResultUtil.error(failure, TUNIPluginError.BASEKIT_DOWNLOAD_FILE_ERROR, e.getMessage());
    } finally {
      response.close();
      try {
        if (is != null) {
          is.close();
        }
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        TUNIResultUtil.error(failure, TUNIPluginError.BASEKIT_DOWNLOAD_FILE_ERROR, e.getMessage());
      }
    }
  }

  // minimum interval between two progress events (100 ms)
  private static final long CHUNK_TIMEOUT_NS = 100000000L;

  /**
   * True once more than 100 ms has passed: with last = 0, now = 150000000 dispatches and now =
   * 100000000 does not.
   */
  private static boolean shouldDispatch(long now, long last) {
    return last + CHUNK_TIMEOUT_NS < now;
  }

  @Override
  public void abort(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
    RequestRecord hitRecord = null;

    for (RequestRecord allRecord : mAllRecords) {
      if (allRecord.requestId.equals(requestBean.requestId)) {
        OkHttpCallUtil.cancelByTag(allRecord.client, allRecord.requestId);
        hitRecord = allRecord;
      }
    }

    mAllRecords.remove(hitRecord);

    TUNIResultUtil.success(success);
  }

  /**
   * Flags only the first record with this id; onResponse reads the flag when the response arrives,
   * so enabling it afterwards has no effect.
   */
  @Override
  public void onHeadersReceived(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
    for (RequestRecord allRecord : mAllRecords) {
      if (allRecord.requestId.equals(requestBean.requestId)) {
        allRecord.isHeadersReceived = true;
        break;
      }
    }
    TUNIResultUtil.success(success);
  }

  @Override
  public void headersReceived(ResponseHeader data) {
    if (getUniContext() != null) {
      TUNIEventBus.sendEvent(getUniContext(), "TUNIDownloadFileManager.headersReceived", data.requestId, data);
    }
  }

  @Override
  public void offHeadersReceived(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
    for (RequestRecord allRecord : mAllRecords) {
      if (allRecord.requestId.equals(requestBean.requestId)) {
        allRecord.isHeadersReceived = false;
        break;
      }
    }
    TUNIResultUtil.success(success);
  }

  @Override
  public void onProgressUpdate(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
    for (RequestRecord allRecord : mAllRecords) {
      if (allRecord.requestId.equals(requestBean.requestId)) {
        allRecord.isProgress = true;
        break;
      }
    }
    TUNIResultUtil.success(success);
  }

  @Override
  public void progressUpdate(ProgressUpdate progressUpdate) {
    if (getUniContext() != null) {
      TUNIEventBus.sendEvent(getUniContext(), "TUNIDownloadFileManager.progressUpdate", progressUpdate.requestId, progressUpdate);
    }
  }

  @Override
  public void offProgressUpdate(RequestBean requestBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
    for (RequestRecord allRecord : mAllRecords) {
      if (allRecord.requestId.equals(requestBean.requestId)) {
        allRecord.isProgress = false;
        break;
      }
    }
    TUNIResultUtil.success(success);
  }

  @Override
  public void onContainerDestroy() {
    super.onContainerDestroy();
    for (RequestRecord allRecord : mAllRecords) {
      OkHttpCallUtil.cancelByTag(allRecord.client, allRecord.requestId);
    }

    mAllRecords.clear();
  }
}
