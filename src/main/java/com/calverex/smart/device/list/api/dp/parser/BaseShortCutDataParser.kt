package com.calverex.smart.device.list.api.dp.parser

/** Reads a dp (D) that a device card shows as a shortcut, with value type V, for the card's item. */
abstract class BaseShortCutDataParser<V, D>(val data: D, val uiBeanId: String)
