/*
 * Turns an IDE request into an RN API call on the JS bridge and sends the result back over
 * JSON-RPC. dealMessage reads plugin, methodName, callbacks and extra from the params. It converts
 * the typed entries under "params" into a plain argument array through getArgsFromParams and
 * getValueFromType, then passes everything to callRNApi. The call is synchronous, and its string
 * result is returned with the socket request id.
 */
package com.zenlanex.smart.gzlminiapp.ide.impl.deal

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketRequest
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.ide.impl.GZLIDEV8Environment
import com.zenlanex.smart.gzlminiapp.ide.impl.JsonRPC2
import com.zenlanex.smart.gzlminiapp.ide.mqtt.IDEMessageService

class ClientCallRNApiDeal : IDeal {
    override fun dealMessage(miniApp: MiniApp?, socketRequest: SocketRequest, environment: GZLIDEV8Environment?) {
        if (IDEMessageService.INSTANCE.environment == null) {
            GZLLog.e(
                IDEConstants.TAG_IDE,
                "call ClientCallRNApiDeal.dealMessage() fail. error: environment is null"
            )
            return
        }

        var requestParams: JSONObject? = socketRequest.params
        GZLLog.d(
            IDEConstants.TAG_IDE,
            "call ClientCallRNApiDeal.dealMessage() requestParams => " + JSON.toJSONString(requestParams)
        )

        var plugin: Any? = null
        var methodName: Any? = null
        var callbacks: JSONObject? = null
        var extra: Any? = null
        var params: JSONArray? = null
        // Null params end the request with no reply. The cast below throws if "params" is missing
        // or not an object, and nothing in this method catches that.
        if (requestParams != null) {
            plugin = requestParams.get("plugin")
            methodName = requestParams.get("methodName")
            callbacks = requestParams.get("callbacks") as? JSONObject
            extra = requestParams.get("extra")
            val tmpParams = requestParams.get("params") as JSONObject
            params = getArgsFromParams(tmpParams)
        } else {
            return
        }

        // Only plugin, methodName and extra go into the option object; callbacks and the converted
        // arguments are passed to callRNApi separately.
        val option = JSONObject()
        option["plugin"] = plugin
        option["methodName"] = methodName
        option["extra"] = extra

        var result: String? = environment?.jsBridge?.callRNApi(
            option,
            callbacks,
            params
        )
        GZLLog.e(IDEConstants.TAG_IDE, "result => $result")

        // The response is sent even when result is null, for example when environment or jsBridge
        // is null.
        JsonRPC2.responseApiResultCallback(null, result, socketRequest.id)
    }

    /**
     * Builds the argument list only from entries whose values are {type, value} objects, in the
     * map's iteration order. Other entries are dropped, so the array can be shorter than
     * params.size, which only sets its initial capacity. Example:
     * {"a":{"type":"number","value":3},"b":{"type":"function","value":7}} gives [3,
     * "function_id_7"].
     */
    private fun getArgsFromParams(params: JSONObject): JSONArray {
        val res = JSONArray(params.size)
        for ((_, value) in params) {
            if (value is JSONObject) {
                val type = "${value["type"]}"
                val newValue = value["value"]
                res.add(getValueFromType(type, newValue))
            }
        }
        return res
    }

    /**
     * A null value gives null for every type, and an unknown type also gives null.
     */
    private fun getValueFromType(type: String, value: Any?): Any? {
        if (value == null) {
            return null
        }
        return when (type) {
            "string" -> value.toString()
            "number" -> {
                when (value) {
                    is Int -> value.toInt()
                    is Double -> value.toDouble()
                    is Long -> value.toLong()
                    is Float -> value.toFloat()
                    is Short -> value.toShort()
                    is Number -> value
                    else -> value as Byte
                }
            }
            "boolean", "bool" -> {
                // Only real Boolean values pass through; for example, the string "true" becomes
                // null.
                when (value) {
                    is Boolean -> value
                    else -> null
                }
            }
            "function" -> "function_id_$value"
            "array" -> if (value is JSONArray) value else JSONArray.parseArray(JSON.toJSONString(value))
            "object" -> if (value is JSONObject || value is JSONArray) value else JSON.parseObject(JSON.toJSONString(value))
            else -> null
        }
    }
}
