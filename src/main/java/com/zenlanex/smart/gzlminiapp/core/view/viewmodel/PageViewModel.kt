/*
 * Keeps one page's UI state: its config, left menu type, orientation, capsule menu button
 * visibility and status bar visibility. Each observable value has a private backing field, and the
 * setters write that field before publishing. saveToBundle writes the backing fields into a
 * Bundle, and restore reads them back and republishes them through the same setters. Config edits
 * go to a private copy, not to the caller's object.
 */
package com.zenlanex.smart.gzlminiapp.core.view.viewmodel

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig
import com.zenlanex.smart.gzlminiapp.core.uiconfig.GZLUIConfigManager

class PageViewModel : ViewModel(), ICacheViewModel {

    val pageConfig = MutableLiveData<MiniAppPageConfig>()
    val leftMenuType = MutableLiveData<LeftToolbarMenuType>()
    var isEnableDiffLayer: Boolean? = false
    var pagePath: String? = null
    var pageOrientation: String? = null
    var pageId: String? = null

    /**
     * Starts as View.GONE when the UI config hides the capsule, otherwise View.VISIBLE, and is
     * saved and restored with the page.
     */
    var menuButtonStatus =
        if (GZLUIConfigManager.instance().hideCapsule) View.GONE else View.VISIBLE
    val menuButtonLive = MutableLiveData<Int>(menuButtonStatus)

    private var isShowStatusBar = true
    val statusBarLive = MutableLiveData<Boolean>(isShowStatusBar)

    private var _pageConfig: MiniAppPageConfig? = null
    private var _leftMenuType: LeftToolbarMenuType? = null

    fun postPageConfig(config: MiniAppPageConfig) {
        // A fastjson round trip builds a separate object, so later edits here never reach the
        // caller's config; the value is then set synchronously, so this must run on the main
        // thread.
        _pageConfig = JSONObject.parseObject(
            JSON.toJSONString(config),
            MiniAppPageConfig::class.java
        )
        pageConfig.value = _pageConfig
    }

    fun postBackground(color: String?) {
        color?.let {
            _pageConfig?.apply { backgroundColor = it }
            _pageConfig?.apply { pageConfig.postValue(this) }
        }
    }

    fun postLeftMenuType(type: LeftToolbarMenuType) {
        _leftMenuType = type
        _leftMenuType?.apply { leftMenuType.postValue(this) }
    }

    /**
     * Null arguments leave their fields unchanged; changes go onto the object pageConfig already
     * holds and are kept by saveToBundle, but no new value is posted.
     */
    fun updateNavigatorStyle(frontColor: String?, navBackgroundColor: String?) {
        frontColor?.let {
            _pageConfig?.apply { navigationBarTextStyle = it }
        }

        navBackgroundColor?.let {
            _pageConfig?.apply { navigationBarBackgroundColor = it }
        }
    }

    fun updateTitle(title: String?) {
        title?.let {
            _pageConfig?.apply { navigationBarTitleText = it }
        }
    }

    fun setMenuButtonVisibility(visibility: Int?) {
        // A null visibility throws NullPointerException here.
        menuButtonStatus = visibility!!
        menuButtonLive.postValue(visibility)
    }

    fun setStatusBarVisibility(isShow: Boolean) {
        isShowStatusBar = isShow
        statusBarLive.postValue(isShow)
    }

    override fun saveToBundle(pageType: String?): Bundle {
        return Bundle().apply {
            putString("pageType", pageType)
            putSerializable("_pageConfig", _pageConfig)
            putSerializable("_leftMenuType", _leftMenuType)
            // A null diff layer flag is stored as false.
            putBoolean("_isEnableDiffLayer", isEnableDiffLayer ?: false)
            putString("_pageOrientation", pageOrientation)
            putInt("_menuButtonStatus", menuButtonStatus)
            putBoolean("_isShowStatusBar", isShowStatusBar)
        }
    }

    override fun restore(bundle: Bundle?) {
        bundle?.apply {
            // The restored config goes through postPageConfig, so it is copied once more and set
            // on pageConfig synchronously.
            if (containsKey("_pageConfig")) {
                _pageConfig = getSerializable("_pageConfig") as MiniAppPageConfig?
                _pageConfig?.apply { postPageConfig(this) }
            }

            if (containsKey("_leftMenuType")) {
                // A stored null becomes LeftToolbarMenuType.NULL, so once the key exists observers
                // receive a value.
                _leftMenuType = (getSerializable("_leftMenuType")
                    ?: LeftToolbarMenuType.NULL) as LeftToolbarMenuType
                _leftMenuType?.apply { postLeftMenuType(this) }
            }

            if (containsKey("_isEnableDiffLayer")) {
                isEnableDiffLayer = getBoolean("_isEnableDiffLayer", false)
            }

            if (containsKey("_pageOrientation")) {
                // Falls back to an empty string when the stored value is null.
                pageOrientation = getString("_pageOrientation", "")
            }

            if (containsKey("_menuButtonStatus")) {
                menuButtonStatus = getInt("_menuButtonStatus", View.VISIBLE)
                setMenuButtonVisibility(menuButtonStatus)
            }

            if (containsKey("_isShowStatusBar")) {
                isShowStatusBar = getBoolean("_isShowStatusBar", true)
                setStatusBarVisibility(isShowStatusBar)
            }
        }
    }

}
