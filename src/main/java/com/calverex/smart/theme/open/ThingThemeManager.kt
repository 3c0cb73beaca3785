/*
 * Serves theme colors through the IThingThemeManager interface by reading values straight from
 * ThingTheme, either as its top-level fields or as fields of objects built by its nested
 * accessors. Nothing is cached here: each getter reads ThingTheme at call time, so results depend
 * on what ThingTheme holds after ThingThemeInitializer.init has run. The init override is the
 * entry point that triggers that initialization.
 */
package com.calverex.smart.theme.open

import android.content.Context
import com.calverex.smart.optimus.annotation.ThingOptimusService
import com.calverex.smart.optimus.sdk.AbstractOptimusManager
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.ThingThemeInitializer

@ThingOptimusService(IThingThemeManager::class)
class ThingThemeManager : AbstractOptimusManager(), IThingThemeManager {

    companion object {
        private const val TAG = "ThingThemeManager"
    }

    fun initialize(context: Context) {
        ThingThemeInitializer.init(context)
    }

    /**
     * Each color getter is a direct read with no fallback, so a call made before init returns
     * whatever ThingTheme holds at that moment.
     */
    override fun getThemeColor(): Int = ThingTheme.m1

    override fun getWarningColor(): Int = ThingTheme.m2

    override fun getTipsColor(): Int = ThingTheme.m3

    override fun getGuideColor(): Int = ThingTheme.m4
    override fun getTabBarSelectedColor(): Int  = ThingTheme.m5

    override fun getBackgroundColor(): Int = ThingTheme.b1
    
    override fun getNavigatorBgColor(): Int = ThingTheme.b2
    override fun getBottomTabBarBgColor(): Int = ThingTheme.b5
    override fun getCardBgColor(): Int = ThingTheme.b3
    override fun getAlertBgColor(): Int = ThingTheme.b4
    /**
     * This getter and the text-color getters below build a fresh nested ThingTheme object on every
     * call and read one field from it.
     */
    override fun getAlertMaskColor(): Int = ThingTheme.B4().n8
    override fun getListCellBgColor(): Int = ThingTheme.b6

    override fun getHeadLineColor(): Int  = ThingTheme.B1().n1

    override fun getSubHeadColor(): Int = ThingTheme.B1().n2

    override fun getAuxiLibiaryColor(): Int = ThingTheme.B1().n3

    override fun getDisableColor(): Int = ThingTheme.B1().n4

    override fun getThemeTextColor(): Int = ThingTheme.M1().n1

    override fun getWarningTextColor(): Int = ThingTheme.M2().n1

    override fun getTipsTextColor(): Int  = ThingTheme.M3().n1

    override fun getGuideTextColor(): Int = ThingTheme.M4().n1

    override fun getNavigatorTextColor(): Int = ThingTheme.B2().n1

    /**
     * A null context is ignored, leaving theme initialization to a later call that has a real
     * context.
     */
    override fun init(context: Context?) {
       context?.let {
           initialize(it)
       }
    }

    override fun identifier(): Long? = 100L

    override fun version(): String {
       return "4.4.0-feature-anonymize-4.4.0-SNAPSHOT"
    }

}
