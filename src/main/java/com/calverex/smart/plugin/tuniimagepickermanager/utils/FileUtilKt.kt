/*
 * Copies the content behind a Uri into a file through the ContentResolver, creating parent
 * directories first and returning the target.
 */
@file:JvmName("FileUtilKt")

package com.calverex.smart.plugin.tuniimagepickermanager.utils

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

fun Uri.copyTo(
    context: Context,
    target: File,
    bufferSize: Int = DEFAULT_BUFFER_SIZE
): File {
    target.parentFile?.mkdirs()
    // If the resolver gives no stream, the target is still created or truncated to empty.
    context
        .contentResolver
        .openInputStream(this)
        .use { input ->
            // Save File
            FileOutputStream(target).use { outStream ->
                input?.copyTo(outStream, bufferSize)
            }
        }
    return target
}
