package com.calverex.smart.theme.config.util

import android.util.Log
import com.alibaba.fastjson.JSON

/** Logs the theme config a load starts from. */
object Log4Plugin {
    private const val TAG = "ThemeConfig"

    fun printConfig(configJson: String) {
        Log.d(TAG, "theme config json: $configJson")
    }

    fun printByteCodeBeanInstance(bean: Any) {
        Log.d(TAG, "theme config bean: " + JSON.toJSONString(bean))
    }
}
