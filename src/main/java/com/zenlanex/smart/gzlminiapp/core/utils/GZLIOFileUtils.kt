/*
 * Copies a file, or a whole directory tree by recursion, into destDir; each file is read fully
 * into memory and written out in one call, and existing files with the same name are overwritten.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object GZLIOFileUtils {

    @Throws(IOException::class)
    fun copyFile2Path(sourcePath: String, destDir: String, ignoreParent: Boolean = true) {
        File(destDir).mkdirs()
        val source = File(sourcePath)
        if (source.isDirectory) {
            // With ignoreParent true a directory's contents land straight in destDir, while
            // recursive calls pass false so every subdirectory keeps its own name under its
            // parent.
            val dest = if (ignoreParent) File(destDir) else File(destDir, source.name)
            dest.mkdirs()
            source.listFiles()?.forEach { subSource ->
                copyFile2Path(subSource.absolutePath, dest.absolutePath, false)
            }
        } else {
            FileOutputStream(File(destDir, source.name)).use { it.write(source.readBytes()) }
        }
    }
}
