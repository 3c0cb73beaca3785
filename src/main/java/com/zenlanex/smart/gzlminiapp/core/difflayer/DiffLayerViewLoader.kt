/*
 * Maps numeric view types to class names read from the assets JSON config, then builds views of
 * those classes by reflection. collectFormAssets must fill the shared static map before
 * generateViewInstance can find anything. generateViewInstance loads the class through the app
 * class loader and calls its TUNIContext constructor. It then checks that the object is a
 * BaseDiffLayerView and stamps it with its viewId and pageId. Most failures are logged and give
 * null; a ClassNotFoundException from loadClass reaches the caller.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import android.text.TextUtils
import android.util.SparseArray
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerView
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.GZLConfig
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.calverex.android.universal.base.TUNIContext
import com.calverex.smart.framework.util.AppUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Constructor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The private constructor means the only instance is the one held by Singleton.
 */
class DiffLayerViewLoader private constructor() {

    companion object {
        private const val TAG = "DiffLayerViewLoader"

        private const val GZL_CONFIG_NAME = "gzl_config.json"

        /**
         * Maps view type to class name. It lives in the companion, so one map is shared by every
         * caller.
         */
        internal val iNaviViewClazzMap = SparseArray<String>()
        @JvmStatic
        val instance = Singleton.singleton
            /**
             * Renames the Java getter to instanceValue so it does not clash with the explicit
             * getInstance() below.
             */
            @JvmName("instanceValue") get

        @JvmStatic
        fun getInstance(): DiffLayerViewLoader = instance
    }

    private object Singleton {
        val singleton = DiffLayerViewLoader()
    }

    // Reads the view type to class name mapping from the assets config file
    suspend fun collectFormAssets() {
        // Reads on the IO dispatcher. Any Throwable, such as a missing file or bad JSON, is only
        // printed, and entries collected earlier are kept.
        withContext(Dispatchers.IO) {
            try {
                val stream = GZLMiniAppUtil.getApplication().assets.open(GZL_CONFIG_NAME)
                val inputReader = InputStreamReader(stream)
                val bufReader = BufferedReader(inputReader)
                var line: String? = null
                val resultBuilder = StringBuilder()
                bufReader.use {
                    // readLine drops line breaks; JSON treats them as whitespace, so the joined
                    // text still parses.
                    while (bufReader.readLine().also { line = it } != null) {
                        resultBuilder.append(line)
                    }
                }
                val gzlConfig = JSON.parseObject(resultBuilder.toString(), GZLConfig::class.java)
                gzlConfig?.run {
                    diffLayerViewImpls?.let {
                        if (it.isNotEmpty()) {
                            it.entries.forEach { entry ->
                                try{
                                    // Keys must be decimal integers, so "3" maps to 3. A key that
                                    // fails to parse is skipped alone, and a repeated type
                                    // overwrites the earlier class name.
                                    iNaviViewClazzMap.put(Integer.parseInt(entry.key), entry.value.toString())
                                }catch (e :Exception){

                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Logs only in debug builds. The size check guards the do-while, which would otherwise
            // call keyAt(0) on an empty map.
            if(GZLMiniAppUtil.isAppDebug()) {
                GZLLog.d(TAG, "Collected DiffLayerViews : ")
                iNaviViewClazzMap.run {
                    var size = size()
                    if(size > 0) {
                        var i = 0
                        var type: Int
                        var clazzName: String?
                        do {
                            type = keyAt(i)
                            clazzName = valueAt(i++)
                            GZLLog.d(TAG, "" +
                                    "Type : $type"
                                    + " , ClassName : " + clazzName)
                        } while (i < size)
                    }
                }
            }
        }
    }

    @Throws(ClassNotFoundException::class)
    fun generateViewInstance(
        type: Int,
        pageId: String,
        viewId: String,
        context: TUNIContext
    ): BaseDiffLayerView? {
        // An empty map means collectFormAssets has not run or found no valid entries, so the
        // result is null.
        if (iNaviViewClazzMap.size() == 0) {
            GZLLog.e(
                TAG,
                "Can't collected any class which extend BaseDiffLayerView and with TYMiniAppDiffLayerView annotation"
            )
        } else {
            // SparseArray.get returns null for an unknown type, and the isEmpty check below
            // catches that null.
            var clazzName = iNaviViewClazzMap[type]
            if (!TextUtils.isEmpty(clazzName)) {
                // loadClass throws ClassNotFoundException instead of returning null, and this call
                // is outside the try, so the exception reaches the caller.
                val clazz: Class<*>? = AppUtils.getClassLoader().loadClass(clazzName!!)
                if (clazz != null) {
                    try {
                        // getConstructor finds only a public constructor taking exactly one
                        // TUNIContext. If none exists, NoSuchMethodException is caught below and
                        // the result is null.
                        val constructor: Constructor<*> = clazz.getConstructor(TUNIContext::class.java)
                        val o = constructor.newInstance(context)
                        if (o is BaseDiffLayerView) {
                            val iNaviView: BaseDiffLayerView = o
                            GZLLog.d(
                                TAG,
                                "Generate INativeView instance success , viewType is " + iNaviView.getNativeType()
                            )
                            // The ids are set after construction, so the view's constructor cannot
                            // read them.
                            iNaviView.viewId = viewId
                            iNaviView.pageId = pageId
                            return iNaviView
                        } else {
                            GZLLog.e(
                                TAG,
                                "Class " + clazzName + " don't instance of " + "INativeView, Generate INativeView instance failed"
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    GZLLog.e(TAG, "Can't found Class : $clazzName")
                }
            } else {
                GZLLog.e(
                    TAG,
                    "Can't found ClassName : $clazzName, Better to check obfuscation config"
                )
            }
        }
        // Every failure path except ClassNotFoundException ends here with null.
        return null
    }
}
