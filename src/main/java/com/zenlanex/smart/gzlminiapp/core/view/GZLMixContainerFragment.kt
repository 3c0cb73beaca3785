/*
 * Hosts a mini app as a fragment inside a host screen, in one of two modes: a plain mode keyed by
 * a unique code, or a panel mode (panel type 3) keyed by a device or group and a mini app id. The
 * companion factories pick the mode. The overridden base hooks then add panel data to the
 * arguments, the entrance check and the created MiniApp. Fields survive recreation through the
 * saved instance state, and the host's listener is told when loading is hidden.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.open.api.IMiniAppMixFragment
import com.zenlanex.smart.gzlminiapp.open.api.IMiniAppMixFragmentLifecycle
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

class GZLMixContainerFragment private constructor(
    uniqueCode: String?,
    mixFragmentLifecycle: IMiniAppMixFragmentLifecycle? = null
) :
    GZLExternalFragment(uniqueCode), IMiniAppMixFragment {

    private var deviceId: String? = null
    private var groupId: Long = 0L
    private var panelType: Int = 1
    private var mixLifecycle: IMiniAppMixFragmentLifecycle? = mixFragmentLifecycle

    /**
     * Looked up from deviceId on first read and kept for this instance's life, so it must not be
     * read before deviceId is set.
     */
    private val productId: String? by lazy {
        GZLWrapper.getPanelProductId(deviceId, null)
    }

    private val timestamp: Long by lazy {
        GZLWrapper.getPanelI18nTime(deviceId, null)
    }

    /**
     * Panel constructor: the device id is also passed on as the base unique code, and panelType 3
     * turns on every panel branch below.
     */
    private constructor(
        deviceId: String? = null,
        groupId: Long = 0L,
        miniAppId: String?,
        mixFragmentLifecycle: IMiniAppMixFragmentLifecycle? = null
    ) : this(deviceId) {
        this.deviceId = deviceId
        this.groupId = groupId
        this.miniAppId = miniAppId
        this.panelType = 3
        this.mixLifecycle = mixFragmentLifecycle
    }

    /**
     * For the framework, which recreates the fragment (after a configuration change or once the
     * process was killed) through a public constructor without arguments; onCreate reads the
     * fields back from the state saved in onSaveInstanceState. The host's lifecycle listener is
     * not kept.
     */
    constructor() : this(null)

    /**
     * Fields are restored before super.onCreate so that work done in that call sees the saved
     * values; missing keys give null, 0 for groupId and the current panelType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            uniqueCode = it.getString("uniqueCode")
            deviceId = it.getString("deviceId")
            groupId = it.getLong("groupId")
            miniAppId = it.getString("miniAppId")
            panelType = it.getInt("devType", panelType)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("uniqueCode", uniqueCode)
        outState.putString("deviceId", deviceId)
        outState.putLong("groupId", groupId)
        outState.putString("miniAppId", miniAppId)
        outState.putInt("devType", panelType)
    }

    override val fragment: Fragment
        get() = this

    override fun initArgument(uniqueCode: String?): Bundle {
        if (!isPanel()) {
            return super.initArgument(uniqueCode)
        } else {
            // Adds to the bundle already set by the factory instead of replacing it, so caller
            // params stay next to the panel keys; device keys are written only for a non-empty
            // deviceId, e.g. a group panel with deviceId null gets just miniAppId and devType 3.
            val bundle: Bundle = arguments ?: Bundle()
            bundle.putString("miniAppId", miniAppId)
            bundle.putInt("devType", panelType)
            if (!deviceId.isNullOrEmpty()) {
                extraId = deviceId
                bundle.putString("extraId", deviceId)
                bundle.putString("deviceId", deviceId)
                bundle.putString("productId", productId)
                bundle.putLong("timestamp", timestamp)
            }
            this.bundle = bundle
            return bundle
        }
    }

    override fun createCheckBuilder(): BaseEntranceCheck.CheckBuilder {
        val builder = super.createCheckBuilder()
        if (!isPanel()) return builder
        // Product id and timestamp are only set for a panel opened on a device; group panels keep
        // the base builder unchanged.
        if (deviceId.isNullOrEmpty()) {
            return builder
        }
        builder.setProductId(productId)
        builder.setTimestamp(timestamp)
        return builder
    }

    // Panel type 3 marks a device panel mini app
    private fun isPanel(): Boolean {
        return panelType == 3
    }

    override fun createMiniApp(): MiniApp? {
        val app = super.createMiniApp()
        if (!isPanel()) return app
        app?.miniAppId = miniAppId
        app?.groupId =  groupId
        app?.devType  =  panelType
        return app
    }

    override fun showMiniAppLoading() {

    }

    override fun hideMiniAppLoading() {
        // The host learns that rendering succeeded when loading is hidden; after recreation by the
        // framework the listener is null, so nothing is reported.
        mixLifecycle?.onRenderSuccess()
    }

    companion object {
        fun newInstance(
            uniqueCode: String,
            paramas: Bundle? = null,
            lifecycle: IMiniAppMixFragmentLifecycle? = null,
        ): GZLMixContainerFragment {
            val fragment =
                GZLMixContainerFragment(uniqueCode, lifecycle)
            // An empty bundle stands in when no params are given, so arguments are never null
            // afterwards.
            val bundle = paramas ?: Bundle()
            fragment.arguments = bundle
            return fragment
        }

        fun newPanelInstance(
            deviceId: String?,
            groupId: Long,
            miniAppId: String,
            params: Bundle? = null,
            lifecycle: IMiniAppMixFragmentLifecycle? = null,
        ): GZLMixContainerFragment {
            val fragment =
                GZLMixContainerFragment(deviceId, groupId, miniAppId, lifecycle)
            val bundle = params ?: Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
