package com.calverex.smart.alivesdk

import android.content.Context
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Unpacks a zip file that the app carries in its assets into a folder.
 */
object Decompress {

    @JvmStatic
    fun unzipFromAssets(ctx: Context, assetName: String, destDir: String) {
        val root = File(destDir).canonicalFile
        root.mkdirs()
        ZipInputStream(ctx.assets.open(assetName)).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                val out = File(root, entry.name).canonicalFile
                if (!out.path.startsWith(root.path + File.separator)) continue
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
            }
        }
    }
}
