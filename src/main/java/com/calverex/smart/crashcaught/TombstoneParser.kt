package com.calverex.smart.crashcaught

import java.io.File

/**
 * Reads a tombstone back into its fields: the "Key: value" lines of the header and each
 * "section:" block (up to the blank line that ends it), plus the crash type from the file name.
 */
object TombstoneParser {

    const val KEY_CRASH_TYPE = "Crash type"

    @JvmStatic
    fun parse(file: File): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        val name = file.name
        when {
            name.endsWith(".java.xcrash") -> map[KEY_CRASH_TYPE] = "java"
            name.endsWith(".native.xcrash") -> map[KEY_CRASH_TYPE] = "native"
            name.endsWith(".anr.xcrash") -> map[KEY_CRASH_TYPE] = "anr"
        }
        var section: String? = null
        val body = StringBuilder()
        for (line in file.readLines()) {
            if (section != null) {
                if (line.isEmpty()) {
                    map[section] = body.toString()
                    section = null
                    body.setLength(0)
                } else {
                    body.append(line).append('\n')
                }
            } else if (line.endsWith(":") && !line.contains(": ")) {
                section = line.dropLast(1)
            } else {
                val i = line.indexOf(": ")
                if (i > 0 && !map.containsKey(line.substring(0, i))) {
                    map[line.substring(0, i)] = line.substring(i + 2)
                }
            }
        }
        if (section != null) map[section] = body.toString()
        return map
    }
}
