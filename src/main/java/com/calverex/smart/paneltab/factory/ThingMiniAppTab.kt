/*
 * Builds a hybrid-container tab from a mini-app mix fragment created from a client id alone, and
 * wraps it in an IContainerFragment that forwards enter, leave and fragment requests to it. A null
 * params bundle becomes an empty Bundle. The service's render callback reaches the caller's
 * lifecycle as onRenderSuccess. Null is returned when the service lookup finds nothing.
 */
package com.calverex.smart.paneltab.factory

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppMixFragmentService
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.paneltab.api.IContainerFragment
import com.calverex.smart.paneltab.api.IHybirdContainerTabFragment
import com.calverex.smart.paneltab.api.IPanelTabFragLifecycle

class ThingMiniAppTab: IHybirdContainerTabFragment {
    override fun createOrGetPanelFragment(
        clientId: String,
        params: Bundle?,
        lifecycle: IPanelTabFragLifecycle?
    ): IContainerFragment? {
        val mixFragmentService = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsMiniAppMixFragmentService>(AbsMiniAppMixFragmentService::class.java.name)
            ?: return null
        val mixFragment = mixFragmentService.createMixFragment(clientId,
            params ?: Bundle()
        ) {
            // With a null lifecycle the render notice is dropped.
            lifecycle?.onRenderSuccess()
        }
        return object : IContainerFragment{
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
}
