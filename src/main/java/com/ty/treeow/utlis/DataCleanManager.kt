/*
 * Measures and empties the internal cache folder and the external one when it exists. The size
 * walks both trees and formats the byte sum; clearing deletes their contents but keeps the two
 * root folders.
 */
package com.ty.treeow.utlis

import android.content.Context
import java.io.File
import java.math.BigDecimal

/**
 * Size and clearing of the app's caches (internal and external cache folders).
 */
object DataCleanManager {

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    fun getTotalCacheSize(context: Context): String =
        getFormatSize(cacheDirs(context).sumOf { getFolderSize(it) }.toDouble())

    fun clearAllCache(context: Context) {
        cacheDirs(context).forEach { deleteDir(it) }
    }

    private fun deleteDir(dir: File) {
        // Children go first so each folder is empty when its own delete runs; a failed delete is
        // ignored.
        dir.listFiles()?.forEach { if (it.isDirectory) { deleteDir(it); it.delete() } else it.delete() }
    }

    /**
     * listFiles gives null for an unreadable folder, which then counts as 0 bytes.
     */
    private fun getFolderSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { getFolderSize(it) } ?: 0L else file.length()

    /** e.g. 0 -> "0K", 1536 -> "1.5KB", 3 * 1024 * 1024 -> "3.0MB". */
    fun getFormatSize(size: Double): String {
        val kb = size / 1024
        // Anything under 1024 bytes, e.g. 800, reports "0K".
        if (kb < 1) return "0K"
        val mb = kb / 1024
        if (mb < 1) return BigDecimal(kb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gb = mb / 1024
        if (gb < 1) return BigDecimal(mb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        return BigDecimal(gb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
