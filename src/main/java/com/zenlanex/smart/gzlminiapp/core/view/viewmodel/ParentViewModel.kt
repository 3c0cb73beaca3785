/*
 * Holds an observable screen orientation, starting in portrait, and a page orientation string left
 * null until assigned.
 */
package com.zenlanex.smart.gzlminiapp.core.view.viewmodel

import android.content.pm.ActivityInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ParentViewModel : ViewModel() {
    val orientation = MutableLiveData(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

    /**
     * 页面方向配置
     */
    var pageOrientation: String? = null
}
