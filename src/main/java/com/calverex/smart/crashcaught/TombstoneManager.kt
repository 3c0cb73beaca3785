/*
 * Gives callers the tombstone files in ThingCrash.logDir. appendSection adds a titled block to a
 * log, the getters list the java, native or anr logs by file-name suffix, and deleteTombstone
 * hands removal to FileManager. A block is a "key:" line, the content, then a blank line, which is
 * how TombstoneParser finds a section's end. Content that itself holds a blank line therefore ends
 * the section early when read back.
 */
package com.calverex.smart.crashcaught

import java.io.File
import java.io.FileWriter

/**
 * The tombstone files that the crash catcher writes in ThingCrash.logDir.
 */
object TombstoneManager {

    /** Appends "key:\ncontent\n\n" to the tombstone at logPath. */
    @JvmStatic
    fun appendSection(logPath: String, key: String, content: String?): Boolean {
        if (logPath.isEmpty() || key.isEmpty() || content == null) return false
        // The writer is opened in append mode, so the file's existing text stays. Any exception
        // while writing is logged and turned into false rather than thrown.
        return try {
            FileWriter(logPath, true).use { it.write("$key:\n$content\n\n") }
            true
        } catch (e: Exception) {
            L.e("TombstoneManager", "appendSection failed", e)
            false
        }
    }

    @JvmStatic
    fun getNativeTombstones(): Array<File> = tombstones(".native.xcrash")

    @JvmStatic
    fun getJavaTombstones(): Array<File> = tombstones(".java.xcrash")

    @JvmStatic
    fun getAnrTombstones(): Array<File> = tombstones(".anr.xcrash")

    @JvmStatic
    fun deleteTombstone(file: File): Boolean = FileManager.instance.recycleLogFile(file)

    private fun tombstones(suffix: String): Array<File> {
        if (ThingCrash.logDir.isEmpty()) return emptyArray()
        val files = File(ThingCrash.logDir).listFiles { f ->
            f.isFile && f.name.startsWith("tombstone_") && f.name.endsWith(suffix)
        } ?: return emptyArray()
        // Sorting by name gives the same order FileManager.trim uses, where the first entries are
        // the ones it deletes.
        files.sortBy { it.name }
        return files
    }
}
