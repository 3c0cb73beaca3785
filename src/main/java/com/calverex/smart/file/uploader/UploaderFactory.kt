/*
 * Static entry points that create file uploaders and the file-URL helper, so callers depend only
 * on the IFileUploader and IFileUrl interfaces. @JvmStatic lets Java call them without going
 * through Companion, and the private constructor leaves the companion as the only way in.
 */
package com.calverex.smart.file.uploader

import com.calverex.smart.file.uploader.impl.FileUrlRespository
import com.calverex.smart.file.uploader.impl.ImageUploader
import com.calverex.smart.file.uploader.impl.VideoUploader
import com.calverex.smart.file.uploader.interf.IFileUploader
import com.calverex.smart.file.uploader.interf.IFileUrl
import java.io.File

class UploaderFactory private constructor() {
    companion object {
        @JvmStatic
        fun newImageUploader(bizType: String, file: File): IFileUploader = ImageUploader(bizType, file)

        /**
         * imageDelayTime must be non-null; a null value throws NullPointerException at the !!
         * unwrap, before any uploader is built.
         */
        @JvmStatic
        fun newImageUploader(bizType: String, file: File, imageDelayTime: Float?, imagePollMaxCount: Int): IFileUploader =
            ImageUploader(bizType, file, imageDelayTime!!, imagePollMaxCount)

        @JvmStatic
        fun newVideoUploader(bizType: String, file: File): IFileUploader = VideoUploader(bizType, file)

        /**
         * Each call builds a new FileUrlRespository instance.
         */
        @JvmStatic
        fun getFileUrl(): IFileUrl = FileUrlRespository()
    }
}
