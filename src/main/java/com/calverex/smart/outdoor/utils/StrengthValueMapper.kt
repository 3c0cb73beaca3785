/*
 * Turns signal data-point values into a StrengthValue holding the current level and the total
 * number of levels. The levels come from the min/max or range in the schema's property JSON. Any
 * failure is swallowed: gsmAndGps then keeps the raw value, and lte returns 0 of 4.
 */
package com.calverex.smart.outdoor.utils

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.outdoor.data.api.bean.DpProperty
import java.math.BigDecimal
import java.math.RoundingMode

/**
 *it used to convert signal dp values to strength levels
 *
 * StrengthValue1 represents the current strength level value,and StrengthValue2 represents total level
 */
object StrengthValueMapper {
    fun gsmAndGps(schemaBean: SchemaBean, value: Int,totalLen : Int = 5): StrengthValue {
        var temp = value
        try {
            val property = JSON.parseObject(schemaBean.property.toString(), DpProperty::class.java)
            temp = calculate(value,property.min,property.max,totalLen)
        }catch (e : java.lang.Exception){

        }
        return StrengthValue(temp,totalLen)
    }

    /**
     * Example: value 30, min 0, max 100, level 5 gives 0.30, then 1.50, which rounds up to 2. If
     * max equals min, the division throws, and gsmAndGps catches it.
     */
    private fun calculate(value: Int,min : Int,max : Int,level : Int = 5): Int {
        return BigDecimal(value - min)
            .divide(BigDecimal(max - min), 2, RoundingMode.HALF_UP)
            .multiply(BigDecimal(level)).setScale(0, RoundingMode.UP).toInt()
    }

    fun lte(schemaBean: SchemaBean, value: String): StrengthValue {
        var temp = 0
        var level = 4
        try {
            val property = JSON.parseObject(schemaBean.property.toString(), DpProperty::class.java)
            val range = property.range
            // Example with a "cut" entry: range ["cut","1","2","3"] and value "2" give 2 of 3.
            // Without it, ["1","2","3"] and "2" give 2 of 3. An unknown value gives -1 with "cut"
            // and 0 without.
            temp = if (range.contains("cut")) range.indexOf(value) else range.indexOf(value) + 1
            level = if (range.contains("cut")) range.lastIndex else range.size
        }catch (e : java.lang.Exception){

        }
        return StrengthValue(temp, level)
    }
}
