/*
 * Carries one on/off status flag, which is false unless set.
 */
package com.calverex.smart.scene.recommend.aigc

data class FilterData(val status:Boolean=false)
