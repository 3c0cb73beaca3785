/*
 * Robolectric tests cover two behaviours. After the start pipeline runs, dimension names read as
 * expressions. A registered UI component builds its native view unless the debug switch forces the
 * template class. setUp initializes MMKV, the wrapper and the theme, which both tests read.
 * tearDown clears the debug switch so the forced template does not reach later tests.
 */
package com.calverex.smart.uibizcomponents

import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.start.PipeLineManager
import com.calverex.smart.mmkv.MMKV
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.uibizcomponents.external.AbsUiBizCmpService
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils
import com.calverex.smart.utils.ThingDimenUtils
import com.calverex.smart.wrapper.api.ThingWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UiBizComponentsTest {

    /**
     * The template class is registered under "homeNav" so the test can tell the template from the
     * native view by type.
     */
    class TemplateTextView(context: Context) : TextView(context)

    private lateinit var app: Context

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        MMKV.initialize(app)
        ThingWrapper.init(ApplicationProvider.getApplicationContext(), null, null)
        ThemeConfig.loadTheme(null, true)
        ThemeConfig.setPad(false)
    }

    @After
    fun tearDown() {
        ThingSecurityPreferenceGlobalUtil.set("ui_config_debug_force_template", false)
    }

    @Test
    fun theStartPipelineMakesSizeNamesReadAsExpressions() {
        PipeLineManager.startSplashCreatePipeLine()
        // P4 is 16dp, T6.h 24dp: the dimension utils now take sums and factors
        assertEquals(56f, ThingDimenUtils.getNormalDimen("P4+T6.h+P4"), 0f)
        // A factor before a name scales it: -0.5 × 16 gives -8.
        assertEquals(-8f, ThingDimenUtils.getNormalDimen("-0.5P4"), 0f)
        val density = app.resources.displayMetrics.density
        // The pixel variant multiplies the dp result by the screen density: 2 × 16 = 32dp becomes
        // 32 × density px.
        assertEquals(32f * density, UIBizComponentUtils.calculateDimenExpressionPixel("2P4"), 0.01f)
    }

    @Test
    fun aComponentIsNativeUnlessATemplateIsChosen() {
        val service = MicroContext.findServiceByInterface<AbsUiBizCmpService>(AbsUiBizCmpService::class.java.name)
        service.registerUiBizComponent("homeNav", TemplateTextView::class.java)

        // no style config: the component has no template, the native view is built
        val native = ApiFacade(app, "homeNav", TextView::class, { c, _, _ -> TextView(c) })
        assertTrue(native.value !is TemplateTextView)
        assertTrue(native.isInitialized)
        // Without style config, the service reports no template for "homeNav".
        assertTrue(!service.isTemplateImpl(app, "homeNav"))

        // the debug switch forces the registered template view
        ThingSecurityPreferenceGlobalUtil.set("ui_config_debug_force_template", true)
        val template = ApiFacade(app, "homeNav", TextView::class, { c, _, _ -> TextView(c) })
        // The same ApiFacade call now yields the registered TemplateTextView instead of the
        // lambda's TextView.
        assertTrue(template.value is TemplateTextView)
    }
}
