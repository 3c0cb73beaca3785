package com.calverex.smart.file.uploader.impl

import java.io.File

class VideoUploader(bizType: String, file: File) : FileUploader(bizType, file) {

    override fun getContentType(): String {
        return "video/*"
    }
}
