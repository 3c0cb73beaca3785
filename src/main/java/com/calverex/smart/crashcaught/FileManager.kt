package com.calverex.smart.crashcaught

import java.io.File

/**
 * The tombstone folder: creates log files there and keeps at most a few of each kind, oldest
 * deleted first.
 */
internal class FileManager private constructor() {

    companion object {
        @JvmField
        internal val instance = FileManager()
        private const val JAVA_MAX = 10
        private const val NATIVE_MAX = 10
        private const val ANR_MAX = 10
    }

    private var logDir: String? = null

    fun init(logDir: String) {
        this.logDir = logDir
        File(logDir).mkdirs()
    }

    fun createLogFile(path: String): File? {
        val dir = logDir ?: return null
        if (!File(dir).exists() && !File(dir).mkdirs()) return null
        val file = File(path)
        return if (file.exists() || file.createNewFile()) file else null
    }

    fun recycleLogFile(file: File): Boolean = !file.exists() || file.delete()

    /** Trims the folder to the allowed number of java, native and anr logs. */
    fun maintain(): Boolean {
        return trim(".java.xcrash", JAVA_MAX) and trim(".native.xcrash", NATIVE_MAX) and maintainAnr()
    }

    /** Makes room for one more ANR log; false when the folder is missing. */
    fun maintainAnr(): Boolean = trim(".anr.xcrash", ANR_MAX - 1)

    private fun trim(suffix: String, keep: Int): Boolean {
        val dir = File(logDir ?: return false)
        val files = dir.listFiles { f -> f.isFile && f.name.startsWith("tombstone_") && f.name.endsWith(suffix) }
            ?: return false
        if (files.size <= keep) return true
        files.sortBy { it.name }
        var ok = true
        for (i in 0 until files.size - keep) {
            ok = recycleLogFile(files[i]) && ok
        }
        return ok
    }
}
