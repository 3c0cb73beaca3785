/*
 * Checks that RouterOperator.goToSearchResult puts the given HgwBean into the started intent under
 * RouterOperator.GWINFO, where the result page reads it back.
 */
package com.calverex.smart.activator.ui.kit.route

import android.app.Activity
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouterOperatorTest {

    /** The result page opened with a gateway's info gets that gateway. */
    @Test
    fun theResultPageGetsTheGatewayItIsOpenedWith() {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), { _, _ -> }, { })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RouterOperator.goToSearchResult(caller, hgwBean = HgwBean().apply { gwId = "gw-0001" })
        // Robolectric records the intent instead of starting the page, so the caller's shadow
        // returns it; only gwId is set, so only gwId is compared.
        val gateway = shadowOf(caller).nextStartedActivity.getParcelableExtra<HgwBean>(RouterOperator.GWINFO)
        assertEquals("gw-0001", gateway!!.gwId)
    }
}
