package com.calverex.loguploader.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * The log uploader bundle's service: uploads the app's logs for a feedback, and takes custom log lines.
 */
public abstract class LogUploaderService extends MicroService {

    public abstract void upload(Context context, UploadCallback callback);

    public abstract void customLog(Context context, String content);
}
