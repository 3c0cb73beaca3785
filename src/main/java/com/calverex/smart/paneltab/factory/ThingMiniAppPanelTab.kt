/*
 * Looks up the mini-app mix fragment service through MicroServiceManager and asks it for a panel
 * fragment tied to the device id, group id and the UiInfo's bizClientId. The result is handed back
 * as an IContainerFragment whose enter, leave and fragment calls all forward to it. The service's
 * render callback is relayed to the caller's lifecycle. Null comes back when the service is not
 * registered or it creates no fragment.
 */
package com.calverex.smart.paneltab.factory

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppMixFragmentService
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.paneltab.api.IContainerFragment
import com.calverex.smart.paneltab.api.IPanelTabFragLifecycle
import com.calverex.smart.paneltab.api.IPanelTabFragment
import com.calverex.smart.sdk.bean.UiInfo

/**
 * 用于 SMART_MINIPG UI 类型，包装原有的 AbsMiniAppMixFragmentService
 */
class ThingMiniAppPanelTab : IPanelTabFragment {
    override fun createOrGetPanelFragment(
        deviceId: String?,
        groupId: Long,
        uiInfo: UiInfo,
        params: Bundle?,
        lifecycle: IPanelTabFragLifecycle?
    ): IContainerFragment? {
        // With no service registered under this interface name, no tab is built and null is
        // returned.
        val mixFragmentService = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsMiniAppMixFragmentService>(AbsMiniAppMixFragmentService::class.java.name)
            ?: return null
        
        val mixFragment = mixFragmentService.createPanelFragment(
            deviceId,
            groupId,
            uiInfo.bizClientId,
            params ?: Bundle()
        ) {
            lifecycle?.onRenderSuccess()
        } ?: return null
        
        return object : IContainerFragment {
            override fun onEnter() {
                mixFragment.onEnter()
            }

            override fun onLeave() {
                mixFragment.onLeave()
            }

            override fun getContainerFrag(): Fragment {
                return mixFragment.fragment
            }
        }
    }

    override fun getPanelType(deviceId: String?, groupId: Long): String {
        // The type string is fixed; deviceId and groupId are not read.
        return "SMART_MINIPG"
    }
}
