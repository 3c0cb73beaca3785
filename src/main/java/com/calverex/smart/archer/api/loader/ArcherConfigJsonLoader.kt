/*
 * Loads a list of ArcherConfigGroupData either from JSON text passed to the constructor or from a
 * JSON file in the app's assets. readJsonConfig picks the source. Each read clears and refills the
 * single mJsonConfigList, so every call returns the same instance and an earlier result changes on
 * the next read.
 */
package com.calverex.smart.archer.api.loader

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONReader
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData

import java.io.InputStreamReader

open class ArcherConfigJsonLoader {

    private var mJsonFile:String = ""
    private var mJsonKey:String = ""

    private var mJson:String = ""

    constructor(jsonfile:String, jsonKey:String) {
        this.mJsonFile = jsonfile
        this.mJsonKey = jsonKey
    }

    constructor(json:String) {
        this.mJson = json
    }


    private val TAG = "ArcherConfigJsonLoader"

    /**
     * Subclasses can reach this list directly; it holds whatever the latest read produced.
     */
    protected var mJsonConfigList: MutableList<ArcherConfigGroupData> = mutableListOf<ArcherConfigGroupData>()

    /**
     * 如果传递json
     */
    private fun readJsonConfigWithJsonString(): MutableList<ArcherConfigGroupData> {
        mJsonConfigList.clear()
        try {
            val mList = JSON.parseArray(mJson, ArcherConfigGroupData::class.java)
            mJsonConfigList.addAll(mList)
        } catch (e: Exception) {
            e.printStackTrace()
            // A parse error is only logged and leaves the list empty, because it was cleared
            // before parsing.
            LogUtil.e(TAG, "parse json error")
        }
        return mJsonConfigList
    }


    /**
     * 如果传递的是文件名，读取assets中
     */
    private fun readJsonConfigWithParams(): MutableList<ArcherConfigGroupData> {
        mJsonConfigList.clear()
        try {
            val inputStream =
                MicroContext.getApplication().assets.open(mJsonFile)

            var json: String = inputStream.use {
                JSONReader(
                    InputStreamReader(
                        it,
                        "utf-8"
                    )
                ).use { reader -> reader.readString() }
            }
            // An empty key means the file's root is the array itself; otherwise the root must be
            // an object, and the array is read from the value under that key, e.g. key "groups"
            // for {"groups":[...]}.
            json = if(mJsonKey.isEmpty()) json else JSONObject.parseObject(json).getString(mJsonKey)

            val mList = JSON.parseArray(json, ArcherConfigGroupData::class.java)
            mJsonConfigList.addAll(mList)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "parse json error")
        }
        return mJsonConfigList
    }

    fun readJsonConfig():MutableList<ArcherConfigGroupData>{
        // Non-empty text from the one-argument constructor wins. Otherwise the asset file is read,
        // which also happens when that constructor got an empty string.
        if(mJson.length>0){
            return readJsonConfigWithJsonString()
        }else{
            return readJsonConfigWithParams()
        }
    }

}
