package com.ty.treeow.utlis

import android.net.Uri
import com.danikula.videocache.file.FileNameGenerator

/**
 * Names a cached video by the MD5 of its URL without the query, keeping the extension, so the same
 * video under changing tokens is cached once.
 */
class CacheFileNameGenerator : FileNameGenerator {
    override fun generate(url: String): String {
        val path = Uri.parse(url).buildUpon().clearQuery().build().toString()
        val ext = path.substringAfterLast('/').substringAfterLast('.', "")
        return path.getMd5Str() + if (ext.isNotEmpty() && ext.length <= 4) ".$ext" else ""
    }
}
