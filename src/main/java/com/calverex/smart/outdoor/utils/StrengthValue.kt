package com.calverex.smart.outdoor.utils

/**
 * A signal's strength as levels: strengthValue1 is the current level, strengthValue2 the number of
 * levels.
 */
data class StrengthValue(val strengthValue1: Int, val strengthValue2: Int)
