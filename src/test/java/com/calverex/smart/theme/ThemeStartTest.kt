package com.calverex.smart.theme

import android.app.Application
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.start.LauncherApplicationAgent
import com.calverex.smart.theme.api.AbsThemeService
import com.calverex.smart.theme.api.ThemeCallback
import com.calverex.smart.theme.core.extension.AppUiMode
import com.calverex.smart.theme.util.NightModeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeStartTest {

    @Test
    fun themeStartsLightAndFollowsTheChosenMode() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        LauncherApplicationAgent.getInstance().onCreate(app)
        ThingThemeInitializer.init(app)
        assertEquals(AppUiMode.MODE_LIGHT, ThingTheme.getAppUiMode())
        assertEquals(Color.parseColor("#F8F8F8"), ThingTheme.b1)

        NightModeUtil.setAppNightMode(AppUiMode.MODE_DARK)
        assertEquals(AppUiMode.MODE_DARK, ThingTheme.getAppUiMode())
        assertEquals(Color.BLACK, ThingTheme.b1)
        NightModeUtil.setAppNightMode(AppUiMode.MODE_LIGHT)
        assertEquals(Color.parseColor("#F8F8F8"), ThingTheme.b1)
    }

    @Test
    fun themeServiceIsFoundAndKeepsItsCallbacks() {
        LauncherApplicationAgent.getInstance().onCreate(ApplicationProvider.getApplicationContext())
        val service = MicroContext.findServiceByInterface<AbsThemeService>(AbsThemeService::class.java.name)
        assertNotNull(service)
        val callback = object : ThemeCallback {}
        service.registerThemeCallback(callback)
        service.registerThemeCallback(callback)
        assertEquals(1, service.themeCallbacks.count { it === callback })
        service.unregisterThemeCallback(callback)
        assertTrue(service.themeCallbacks.none { it === callback })
    }
}
