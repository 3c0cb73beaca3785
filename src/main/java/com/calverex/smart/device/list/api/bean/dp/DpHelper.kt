/*
 * Scales a raw data-point number down by 10^scale, then applies each formula rule in order; for
 * example, 255 with scale 1 and a "+" 2 rule gives 27.5.
 */
package com.calverex.smart.device.list.api.bean.dp

import kotlin.math.pow

fun calculate(dp: Double, scale: Int, formula: DpTempFormula): Double {
  var value = dp
  if (scale > 0) {
    value /= 10.0.pow(scale)
  }
  formula.rules?.forEach {
    when (it.action) {
      "+" -> value += it.value
      "-" -> value -= it.value
      "*" -> value *= it.value
      "/" -> value /= it.value
    }
  }
  return value
}
