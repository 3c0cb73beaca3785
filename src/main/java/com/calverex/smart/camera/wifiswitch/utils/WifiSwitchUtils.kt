/*
 * Builds the request maps a device is sent to list Wi-Fi networks, read the current Wi-Fi and
 * connect to a network, and parses the matching JSON responses. Each request has a reqType, a
 * nested data map that holds devId (plus ssid, pwd and iv for a connect), and a tId, which
 * generateTId can derive from devId and a time value. Each parser opens the response's "data"
 * object and checks its respType before reading the inner "data". On a type mismatch it returns
 * null, or -1 for a connect.
 */
package com.calverex.smart.camera.wifiswitch.utils

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.wifiswitch.bean.WifiValueBean
import java.math.BigInteger
import java.security.MessageDigest

class WifiSwitchUtils() {
    companion object {
        fun getSignalLevel(signal: Int): Int {
            // Maps signal strength to a level: 0–39 gives 1, 40–80 gives 2 and 81–100 gives 3.
            // Anything outside 0–100, such as -5 or 120, also falls back to 1.
            return if (signal in 0..39) 1 else if (signal in 40..80) 2 else if (signal in 81..100) 3 else 1
        }

        fun parseUpGetListJson(devId: String, tId: String): HashMap<String, Any> {
            val needUpJson = HashMap<String, Any>()
            needUpJson["reqType"] = "wifiList"
            val dataJson = HashMap<String, Any>()
            dataJson["devId"] = devId
            needUpJson["data"] = dataJson
            needUpJson["tId"] = tId
            return needUpJson
        }

        /**
         * 解析 wifi 列表响应，respType 不是 wifiList 时返回 null
         */
        fun parseLoadGetListJson(jsonObject: JSONObject): MutableList<WifiValueBean?>? {
            // The response must carry a "data" object; if that key is absent or holds another
            // type, the cast throws instead of returning null.
            val dataJson = jsonObject.get("data") as JSONObject
            if (dataJson.get("respType") != "wifiList") {
                return null
            }
            val dataJsonArray = dataJson.getJSONObject("data")
                .getJSONArray("list")
            // Serializes the "list" array back to text and parses it into WifiValueBean objects;
            // elements that are JSON null come back as null entries.
            return JSONObject.parseArray(dataJsonArray.toJSONString(),
                WifiValueBean::class.java)
        }

        /**
         * 解析当前 wifi 信息响应，respType 不是 wifiInfo 时返回 null
         */
        fun parseLoadWifiInfo(jsonObject: JSONObject): WifiValueBean? {
            val dataJson = jsonObject.get("data") as JSONObject
            if (dataJson.get("respType") != "wifiInfo") {
                return null
            }
            val dataJsonArray = dataJson.get("data").toString()
            return JSONObject.parseObject(dataJsonArray, WifiValueBean::class.java)
        }

        fun parseUpConnectWifi(
            devId: String, ssid: String, pwd: String, tId: String, iv: String,
        ): HashMap<String, Any> {
            val needUpJson = HashMap<String, Any>()
            needUpJson["reqType"] = "wifiConnect"
            val dataJson = HashMap<String, Any>()
            dataJson["devId"] = devId
            dataJson["ssid"] = ssid
            dataJson["pwd"] = pwd
            dataJson["iv"] = iv
            needUpJson["data"] = dataJson
            needUpJson["tId"] = tId
            return needUpJson
        }

        /**
         * 解析连接 wifi 响应，返回 resCode；不是本设备的 wifiConnect 响应时返回 -1
         */
        fun parseLoadConnectWifi(jsonObject: JSONObject, devId: String): Int {
            var returnCode = -1
            val dataJson = jsonObject.get("data") as JSONObject
            L.d("WifiLinkingPresenter", dataJson.toString())
            // Both the respType and the inner devId must match, so a wifiConnect response for
            // another device leaves the result at -1.
            if (dataJson.get("respType") == "wifiConnect" && dataJson.getJSONObject("data")
                    .get("devId") == devId
            ) {
                // resCode must be stored as a JSON integer, or this cast throws.
                returnCode = dataJson.getJSONObject("data").get("resCode") as Int
            }
            return returnCode
        }

        /**
         * 发送获取当前wifi的Json
         */
        fun parseUpWifiInfo(devId: String, tId: String): HashMap<String, Any> {
            val needUpJson = HashMap<String, Any>()
            needUpJson["reqType"] = "wifiInfo"
            val dataJson = HashMap<String, Any>()
            dataJson["devId"] = devId
            needUpJson["data"] = dataJson
            needUpJson["tId"] = tId
            return needUpJson
        }

        /**
         * MD5 摘要
         */
        fun generateTId(devId: String, time: Long): String {
            val offlineKey = "$devId$time"
            return if (offlineKey.isNotEmpty()) {
                val md = MessageDigest.getInstance("MD5")
                md.update(offlineKey.toByteArray())
                // Reads the digest as a positive number. toString(16) drops leading zeros, so a
                // digest starting with 0x0a gives 31 hex characters, not 32.
                val bi = BigInteger(1, md.digest())
                bi.toString(16)
            } else {
                ""
            }
        }
    }
}
