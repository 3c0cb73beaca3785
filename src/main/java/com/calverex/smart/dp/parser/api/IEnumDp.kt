/*
 * Describes an enum dp with its allowed values and names; getCommands builds a one-key JSON object
 * that maps dpId to the status.
 */
package com.calverex.smart.dp.parser.api

import org.json.JSONObject

interface IEnumDp : IDpParser<String> {

    fun getRange(): List<String>

    fun getNames(): List<String>

    fun getCommands(status: String): String =
        JSONObject().apply { put(dpId, status) }.toString()

}
