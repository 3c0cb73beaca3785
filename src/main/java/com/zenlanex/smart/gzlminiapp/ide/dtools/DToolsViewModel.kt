/*
 * Holds the mini app's debug-tool settings in one DToolsData object and mirrors each field into a
 * LiveData for the screens. On creation it loads the stored object from GZLDebugUtil, or starts an
 * empty one, and posts each non-null field to its LiveData. Each post method edits the shared
 * object, posts the new value, then saves the whole object as JSON. settingSelectedLD is not
 * stored; it is derived from memCacheLD and jsEngineTypeLD.
 */
package com.zenlanex.smart.gzlminiapp.ide.dtools

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.ide.DToolsData
import com.zenlanex.smart.gzlminiapp.core.api.ide.DToolsPreChangeData
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil

class DToolsViewModel : ViewModel() {

    /**
     * JSSDK自定义URL
     */
    val jssdkUrlLD = MutableLiveData<String?>()

    /**
     * JSSDK自定义版本
     */
    val jssdkVersionLD = MutableLiveData<String?>()

    /**
     * 预发切换的列表数据
     */
    val preChangeListDataLD = MutableLiveData<ArrayList<DToolsPreChangeData>?>()

    /**
     * 路由链接的值
     */
    val routerUrlStringLD = MutableLiveData<String?>()

    /**
     * 内存缓存开关
     */
    val memCacheLD = MutableLiveData<Boolean?>()

    /**
     * JS引擎类型
     */
    val jsEngineTypeLD = MutableLiveData<JSEngineType?>()

    /**
     *设置模块是否有数据
     */
    var settingSelectedLD = MediatorLiveData<Boolean>()

    /**
     * 容器版本
     */
    var containerVersionLD = MediatorLiveData<String>()

    /**
     * The one in-memory copy that every post method edits and saveData serializes; after init it
     * is never null, and clearAll replaces it with an empty object.
     */
    private var _dToolsData: DToolsData? = null

    fun getDToolsData() = _dToolsData

    init {
        initDataFromFile()
    }

    private fun initDataFromFile() {
        _dToolsData = GZLDebugUtil.dToolsData()

        // With nothing stored, a fresh DToolsData gives the later edits an object to write into.
        if (null == _dToolsData) {
            _dToolsData = DToolsData()
        }

        // Only stored non-null values are posted, so a LiveData for an unset field holds no value
        // rather than null; postValue delivers on the main thread later, after init returns.
        _dToolsData?.run {
            jssdkUrl?.let {
                jssdkUrlLD.postValue(it)
            }
            jssdkVersion?.let {
                jssdkVersionLD.postValue(it)
            }
            preChangeListData?.let {
                preChangeListDataLD.postValue(it)
            }
            routerUrlString?.let {
                routerUrlStringLD.postValue(it)
            }
            memCache?.let {
                memCacheLD.postValue(it)
            }
            jsEngineType?.let {
                jsEngineTypeLD.postValue(it)
            }
            containerVersion?.let {
                containerVersionLD.postValue(it)
            }
        }

        // Both sources run the same check, so either change recomputes it: true when memCache has
        // any value, even false, or the engine type is set and not NONE; for example memCache null
        // and engine NONE gives false.
        settingSelectedLD.addSource(memCacheLD) {
            settingSelectedLD.value = (memCacheLD.value != null || (jsEngineTypeLD.value !=null && jsEngineTypeLD.value != JSEngineType.NONE))
        }
        settingSelectedLD.addSource(jsEngineTypeLD) {
            settingSelectedLD.value = (memCacheLD.value != null || (jsEngineTypeLD.value !=null && jsEngineTypeLD.value != JSEngineType.NONE))
        }
    }

    /**
     * Both JSSDK values go into the stored object before posting, so the saved JSON matches what
     * observers see.
     */
    fun postJssdkInfo(jssdkUrl: String?, jssdkVersion: String?) {
        _dToolsData!!.jssdkUrl = jssdkUrl
        _dToolsData!!.jssdkVersion = jssdkVersion
        jssdkUrlLD.postValue(jssdkUrl)
        jssdkVersionLD.postValue(jssdkVersion)
        saveData()
    }

    fun postPreChange(preData: DToolsPreChangeData?) {
        // Reposts the list held in _dToolsData, so any change made in place to that same list
        // object reaches observers and is saved.
        preChangeListDataLD.postValue(_dToolsData?.preChangeListData)
        saveData()
    }

    fun deletePreData(preData: DToolsPreChangeData?) {
        // ArrayList.remove drops the first element equal to preData; nothing changes if it is
        // absent or the list is null.
        _dToolsData?.preChangeListData?.remove(preData)
        preChangeListDataLD.postValue(_dToolsData?.preChangeListData)
        saveData()
    }

    fun postRouterUrl(routerUrl: String?) {
        _dToolsData?.routerUrlString = routerUrl
        routerUrlStringLD.postValue(routerUrl)
        saveData()
    }

    fun postMemCacheSwitch(isOpen: Boolean?) {
        _dToolsData?.memCache = isOpen
        memCacheLD.postValue(isOpen)
        saveData()
    }

    fun postJSEngineType(jsEngineType: JSEngineType) {
        _dToolsData?.jsEngineType = jsEngineType
        jsEngineTypeLD.postValue(jsEngineType)
        saveData()
    }

    fun postContainerVersion(containerVersion: String?) {
        _dToolsData?.containerVersion = containerVersion
        containerVersionLD.postValue(containerVersion)
        saveData()
    }

    /**
     * Saving null leaves no stored settings behind, and posting null to memCacheLD and
     * jsEngineTypeLD also drives settingSelectedLD back to false.
     */
    fun clearAll() {
        _dToolsData = DToolsData()
        GZLDebugUtil.saveDToolsData(null)
        jssdkUrlLD.postValue(null)
        jssdkVersionLD.postValue(null)
        preChangeListDataLD.postValue(null)
        routerUrlStringLD.postValue(null)
        memCacheLD.postValue(null)
        jsEngineTypeLD.postValue(null)
    }

    /**
     * The whole object is written every time, so each save overwrites the stored copy with all
     * current fields.
     */
    private fun saveData() {
        val dataString = JSONObject.toJSONString(_dToolsData)
        GZLDebugUtil.saveDToolsData(dataString)
    }

}
