/*
 * Loads a JSON set of panel UI ids once, when this object is first used, and hands each id out
 * through a getter. The init block reads the bundled asset text and passes it to PackConfig as the
 * default for the outdoors_panel_uiids key. If audio support is on and the result is still empty,
 * it uses a string resource instead. fastjson then parses the text into panelUIIds. The getters
 * return an empty string when nothing was parsed or the id is missing. The init block reads
 * isAudioSupport from OutdoorUtils, so that file's top-level properties are set up here too.
 */
package com.calverex.smart.outdoor.utils

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.outdoor.api.R
import com.calverex.smart.outdoor.data.api.bean.PanelUIId
import com.calverex.smart.thingpackconfig.PackConfig
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * @description 用于提供panel的uiId，方便动态替换
 */
object OutdoorPanelUtil {
    var panelUIIds: PanelUIId?

    init {
        val application = MicroContext.getApplication()
        val defaultPanelUiids = getJson(application)
        var uiids = PackConfig.getString("outdoors_panel_uiids", defaultPanelUiids)
        if (isAudioSupport) {
            // This fallback runs only when audio support is on. Otherwise empty text leaves
            // panelUIIds null and every getter returns "".
            if (uiids.isEmpty()) {
                L.w("OutdoorPanelUtil", "uiids is null add default")
                uiids = MicroContext.getApplication().resources.getString(R.string.audio_panel_uiids)
            }
        }
        L.i("OutdoorPanelUtil", "uiids:" + uiids + "   outdoorPanelUiidString=" + defaultPanelUiids)
        if (!TextUtils.isEmpty(uiids)){
            // A parse failure here is not caught, so it escapes the object's initialization.
            panelUIIds = JSONObject.parseObject(uiids, PanelUIId::class.java)
            L.i("OutdoorPanelUtil", "panelUIIds:$panelUIIds")
        }else {
            panelUIIds = null
        }
    }

    fun getExamination(): String {
        return panelUIIds?.getexamination()?: ""
    }

    fun getRecordReplay(): String {
        return panelUIIds?.getrecordReplay() ?: ""
    }

    fun getBattery(): String {
        return panelUIIds?.getbattery() ?: ""
    }

    fun getRecordList(): String {
        return panelUIIds?.getrecordList() ?: ""
    }

    fun getDeviceInfoDetail(): String {
        return panelUIIds?.getdeviceInfoDetail() ?: ""
    }

    fun getAudioAmbient() : String {
        return panelUIIds?.getaudio_ambient()?:""
    }

    fun getAudioEQ() : String {
        return panelUIIds?.getaudio_eq()?:""
    }

    fun getAudioRgb() : String {
        return panelUIIds?.getaudio_rgb()?:""
    }

    fun getAudioFind() : String {
        return panelUIIds?.getaudio_find()?:""
    }

    fun getAudioSetting() : String {
        return panelUIIds?.getaudio_setting()?:""
    }

    fun getAudioReset() : String {
        return panelUIIds?.getaudio_reset()?:""
    }

    fun getLoseMode() : String {
        return panelUIIds?.getloseMode()?: ""
    }

    fun getNotificationPush(): String {
        return panelUIIds?.getnotificationPush() ?: ""
    }

    fun getCommonPositioning(): String {
        return panelUIIds?.commonPositioning ?: ""
    }

    /**
     * 将assets中的outdoors_panel_uiids.json读取到一个String中去
     */
    private fun getJson(context: Context): String {
        // Lines are joined with no separators, which is harmless for JSON. On an IOException the
        // stack trace is printed and whatever was read so far is returned, which may be empty.
        val stringBuilder = StringBuilder()
        try {
            val fileName = "outdoors_panel_uiids.json"
            val assetManager = context.assets
            val bf = BufferedReader(InputStreamReader(
                    assetManager.open(fileName)))
            var line: String?

            bf.use {
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

}
