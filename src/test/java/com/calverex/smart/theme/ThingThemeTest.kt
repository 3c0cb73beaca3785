package com.calverex.smart.theme

import android.graphics.Color
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.DimenType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThingThemeTest {

    @Test
    fun themeColorsFollowTheLoadedConfigAndTheDarkSwitch() {
        ThemeConfig.loadTheme("""{"colors":{"b1":"#102030","m1":"#FF0000"}}""", true)
        assertEquals(Color.parseColor("#102030"), ThingTheme.b1)
        assertEquals(ThingTheme.b1, ThingTheme.getB1())
        assertEquals(Color.parseColor("#FF0000"), ThingTheme.m1)
        // text on a dark background is white, on the red main color n1 is forced opaque white
        assertEquals(Color.WHITE, ThingTheme.M1().n1)

        ThemeConfig.setTheme(false)
        assertEquals(Color.parseColor("#000000"), ThingTheme.b1)
        ThemeConfig.setTheme(true)
    }

    @Test
    fun aChainOnADarkMainColorStartsWithItsOpaqueN1() {
        ThemeConfig.loadTheme("""{"colors":{"m1":"#202020"},"color_alpha":{"n1":0.1}}""", true)
        // the first N1 on a dark main color is opaque white, so the next level lies on white
        val onWhite = ThingTheme.CustomColor(Color.WHITE).n2
        assertEquals(onWhite, ThingTheme.M1().N1().n2)
        assertEquals(onWhite, ThingTheme.CustomMRuleColor(Color.parseColor("#202020")).N1().n2)
        ThemeConfig.loadTheme(null, true)
    }

    @Test
    fun sizesResolveByNameWithCoefficientAndSubSize() {
        ThemeConfig.loadTheme(null, true)
        ThemeConfig.setPad(false)
        assertEquals(16f, ThingTheme.getDimen(DimenType.P4), 0f)
        assertEquals(32f, ThingTheme.getDimen("2p4"), 0f)
        assertEquals(24f, ThingTheme.getDimen("T6.h"), 0f)
        assertEquals(0f, ThingTheme.getDimen("unknown"), 0f)
    }
}
