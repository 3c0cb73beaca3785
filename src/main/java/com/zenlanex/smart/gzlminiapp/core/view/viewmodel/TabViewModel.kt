/*
 * Holds tab bar state: the config, the selected index, per-tab badges and red dots, and whether
 * the bar shows and animates. Each LiveData is backed by a private field that the mutators update
 * before posting. saveToBundle and restore move those fields through a Bundle, with the badge and
 * red dot maps stored as JSON strings. Visibility is held twice, as the show flag and as the
 * inverse custom flag inside the config, so a replaced config decides it again.
 */
package com.zenlanex.smart.gzlminiapp.core.view.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppTabBarConfig

class TabViewModel : ViewModel(), ICacheViewModel {

    val tabBarConfig = MutableLiveData<MiniAppTabBarConfig>()
    val tabBarIndex = MutableLiveData<Int>()
    /**
     * Reads the index from the current config, so it is 0 before any config is posted.
     */
    val selectedIndex get() = _tabBarConfig?.index ?: 0
    val isTabBarAnim get() = _tabBarAnim
    private var _tabBarConfig: MiniAppTabBarConfig? = null
    private var _tabBarIndex: Int = 0
    private var _tabBarAnim: Boolean = false

    private var _mapBadgeView = mutableMapOf<String, String>()
    val mapBadgeView = MutableLiveData<MutableMap<String, String>>(_mapBadgeView)
    private var _mapRedDotView = mutableMapOf<String, String>()
    val mapRedDotView = MutableLiveData<MutableMap<String, String>>(_mapRedDotView)

    private var _showTabBar: Boolean = true
    private val showTabBar = MutableLiveData<Boolean>()

    /**
     * Passes a visibility value on only when it differs from the previous one, so repeated posts
     * of the same flag reach no observer.
     */
    val distinctShowTabBar: LiveData<Boolean> = Transformations.distinctUntilChanged(showTabBar)

    fun postSelectedIndex(index: Int?) {
        // Null becomes 0, and with no config the posted index is 0 whatever was passed; for
        // example, index 2 with no config posts 0.
        _tabBarConfig?.index = index ?: 0
        _tabBarIndex = _tabBarConfig?.index ?: 0
        tabBarIndex.postValue(_tabBarIndex)
    }

    fun postShowTabBar(show: Boolean, anim: Boolean) {
        _showTabBar = show
        // The inverse of the show flag is also written into the config as its custom flag, so it
        // is carried by the serialized config.
        _tabBarConfig?.isCustom = !show

        // Exposed through isTabBarAnim and not written to the Bundle.
        _tabBarAnim = anim
        showTabBar.postValue(_showTabBar)
    }

    fun postTabBarConfig(config: MiniAppTabBarConfig) {
        // Carry the previous index, custom flag and original item texts over to the new config
        _tabBarConfig?.apply {
            config.index = index
            config.isCustom = isCustom
            list?.apply {
                for (i in 0 until size) {
                    try {
                        // Each old item's originText becomes the text at the same position in the
                        // new list.
                        config.list[i].text = this[i].originText
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        _tabBarConfig = config
        tabBarConfig.postValue(config)
        // Visibility follows the carried custom flag: if the previous config had isCustom true,
        // the new one inherits it and the bar is posted hidden, while a null flag shows the bar.
        _showTabBar = _tabBarConfig?.isCustom?.not() ?: true
        showTabBar.postValue(_showTabBar)
    }

    fun addRedDot(index: Int?) {
        index?.apply {
            // Tabs are keyed by their index as a string; a red dot stores an empty value, and the
            // same map instance is posted again.
            mapRedDotView.value?.put(this.toString(), "")

            mapRedDotView.postValue(mapRedDotView.value)
        }
    }

    fun removeRedDot(index: Int?) {
        index?.apply {
            mapRedDotView.value?.remove(this.toString())
            mapRedDotView.postValue(mapRedDotView.value)
        }
    }

    fun addBadgeView(index: Int?, text: String?) {
        index?.apply {
            // A null text is stored as an empty badge text.
            mapBadgeView.value?.put(this.toString(), text ?: "")
            mapBadgeView.postValue(mapBadgeView.value)
        }
    }

    fun removeBadgeView(index: Int?) {
        index?.apply {
            mapBadgeView.value?.remove(this.toString())
            mapBadgeView.postValue(mapBadgeView.value)
        }
    }

    fun updateTabBarConfig(
        color: String?, selectedColor: String?, backgroundColor: String?, borderStyle: String?,
    ) {
        _tabBarConfig?.apply {
            // Only non-null arguments overwrite fields, and the config is posted whenever one
            // exists, even if nothing changed.
            color?.let { this.color = color }
            selectedColor?.let { this.selectedColor = selectedColor }
            backgroundColor?.let { this.backgroundColor = backgroundColor }
            borderStyle?.let { this.borderStyle = borderStyle }
            tabBarConfig.postValue(this)
        }
    }

    fun updateTabBarItem(
        index: Int?,
        text: String?,
        iconPath: String?,
        selectedIconPath: String?,
    ) {
        index?.apply {
            _tabBarConfig?.apply {
                // An index outside the item list throws from get.
                var item = list?.get(index)
                // The text is assigned even when null, while null icon paths keep the current
                // icons.
                item?.apply { this.text = text }
                iconPath?.apply { item?.apply { this.iconPath = iconPath } }
                selectedIconPath?.apply { item?.apply { this.selectedIconPath = selectedIconPath } }
                item?.let { list?.set(index, it) }
                tabBarConfig.postValue(this)
            }
        }
    }

    override fun saveToBundle(pageType: String?): Bundle {
        return Bundle().apply {
            putSerializable("_tabBarConfig", _tabBarConfig)
            putString("_mapBadgeView", JSON.toJSONString(_mapBadgeView))
            putString("_mapRedDotView", JSON.toJSONString(_mapRedDotView))
            putBoolean("_showTabBar", _showTabBar)
        }
    }

    override fun restore(bundle: Bundle?) {
        bundle?.apply {
            if (containsKey("_tabBarConfig")) {
                _tabBarConfig = getSerializable("_tabBarConfig") as MiniAppTabBarConfig?

                _tabBarConfig?.apply { tabBarConfig.postValue(this) }
            }
            if (containsKey("_mapBadgeView")) {
                _mapBadgeView =
                    JSON.parseObject(getString("_mapBadgeView")) as MutableMap<String, String>
                mapBadgeView.postValue(_mapBadgeView)
            }
            if (containsKey("_mapRedDotView")) {
                _mapRedDotView = JSON.parse(getString("_mapRedDotView")) as MutableMap<String, String>
                mapRedDotView.postValue(_mapRedDotView)
            }
            if (containsKey("_showTabBar")) {
                // Read only when the key is present, so getBoolean's false default never stands in
                // for a missing key.
                _showTabBar = getBoolean("_showTabBar")
                showTabBar.postValue(_showTabBar)
            }
        }
    }

}
