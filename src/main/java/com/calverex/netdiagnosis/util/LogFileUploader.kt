/*
 * Wraps FileUploader to upload a log file as generic binary data, keeping the delay and poll limit
 * it passes to the parent.
 */
package com.calverex.netdiagnosis.util

import com.calverex.smart.file.uploader.impl.FileUploader
import java.io.File

/**
 * 文件上传器
 */
class LogFileUploader : FileUploader {
    private val imageDelayTime: Float
    private val imagePollMaxCount: Int

    /**
     * A two-argument call resolves here rather than to the primary constructor, so it polls up to
     * 5 times instead of 1.
     */
    constructor(
        bizType: String, file: File,
    ) : this(bizType, file, 2.0f, 5) {

    }

    constructor(
        bizType: String, file: File,
        imageDelayTime: Float = 2.0f,
        imagePollMaxCount: Int = 1,
    ) : super(bizType, file, imageDelayTime, imagePollMaxCount) {
        this.imageDelayTime = imageDelayTime
        this.imagePollMaxCount = imagePollMaxCount
    }

    override fun getContentType(): String {
        return "application/octet-stream"
    }
}
