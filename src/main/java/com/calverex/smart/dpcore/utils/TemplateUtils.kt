package com.calverex.smart.dpcore.utils

import android.content.Context
import com.calverex.utilscore.logger.ThingLogUtil

object TemplateUtils {
    /**
     * The text of a template asset, or null when it can't be read.
     */
    @JvmStatic
    fun getContent(context: Context, assetFile: String): String? {
        return try {
            context.assets.open(assetFile).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            ThingLogUtil.e("TemplateUtils", "read template $assetFile failed: $e")
            null
        }
    }
}
