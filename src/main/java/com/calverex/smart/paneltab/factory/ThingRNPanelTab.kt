/*
 * Creates an RN panel fragment through the panel fragment container service and wraps it in an
 * IContainerFragment whose only working member returns that fragment, since enter and leave do
 * nothing. Both load outcomes end in onRenderSuccess on the caller's lifecycle, so the caller
 * learns that loading finished either way. Null is returned when the service is missing or yields
 * no fragment.
 */
package com.calverex.smart.paneltab.factory

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.panelapi.AbsPanelFragmentContainerService
import com.calverex.smart.paneltab.api.IContainerFragment
import com.calverex.smart.paneltab.api.IPanelTabFragLifecycle
import com.calverex.smart.paneltab.api.IPanelTabFragment
import com.calverex.smart.sdk.bean.UiInfo

class ThingRNPanelTab : IPanelTabFragment {
    override fun createOrGetPanelFragment(
        deviceId: String?,
        groupId: Long,
        uiInfo: UiInfo,
        params: Bundle?,
        lifecycle: IPanelTabFragLifecycle?
    ): IContainerFragment? {
        var fragmentContainerService =
            MicroServiceManager.getInstance().findServiceByInterface<AbsPanelFragmentContainerService>(
                AbsPanelFragmentContainerService::class.java.name
            )
        // A missing service makes this safe-call chain null, so the elvis return covers both an
        // absent service and a null fragment; a null params is swapped for an empty Bundle.
        val frag = fragmentContainerService?.createFragment(params ?: Bundle(),
            object : AbsPanelFragmentContainerService.OnLoadCallback{
                override fun onSuccess() {
                    lifecycle?.onRenderSuccess()
                }

                // 失败时同样回调 onRenderSuccess
                override fun onError(code: String?, msg: String?) {
                    lifecycle?.onRenderSuccess()
                }
            }) ?: return null
        val fragment = object : IContainerFragment {
            override fun onEnter() {

            }

            override fun onLeave() {

            }

            override fun getContainerFrag(): Fragment {
                return frag
            }
        }
        return fragment
    }

    override fun getPanelType(deviceId: String?, groupId: Long): String {
        return "RN"
    }
}
