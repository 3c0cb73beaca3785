package com.calverex.smart.file.uploader.impl

import java.io.File

class ImageUploader(
        bizType: String,
        file: File,
        private val imageDelayTime:Float = 2f,
        private val imagePollMaxCount:Int=5
) : FileUploader(bizType, file,imageDelayTime,imagePollMaxCount) {

    /**
     * Gives Java callers the defaults: 2 s delay and 5 polls.
     */
    constructor(bizType: String, file: File) : this(bizType, file, 2f, 5)

    override fun getContentType(): String {
        return "image/*"
    }
}
