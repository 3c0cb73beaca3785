/*
 * Splits a string into ordered MQTTData chunks that share one id, and reassembles incoming chunks
 * back into the full string. split gives each chunk a 1-based idx and the total chunk count.
 * dealMessage gathers multi-chunk messages per id in messageMap, keeps each list sorted by idx,
 * and calls the callback once every chunk has arrived. A message with total 1 goes straight to the
 * callback without touching the map.
 */
package com.zenlanex.smart.gzlminiapp.ide.mqtt

import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.core.api.ide.MQTTData

object MqttMessageUtil {

    private var messageSplitId = 0

    @Synchronized
    fun getMessageSplitId() = (++messageSplitId).toString()

    fun split(str: String?, len: Int): List<MQTTData>? {
        if (TextUtils.isEmpty(str)) {
            return null
        }
        val messageId = getMessageSplitId()
        val strLen = str?.length ?: 0
        if (strLen <= len) {
            return arrayListOf(MQTTData(id = messageId, data = str!!, idx = 1, total = 1))
        }
        val yu = strLen % len
        // Rounds up, e.g. strLen 10 and len 4 give yu 2 and total 3, so the chunks hold 4, 4 and 2
        // characters.
        val total = strLen / len + if (yu > 0) 1 else 0
        val list = ArrayList<MQTTData>()
        for (i in 1..total) {
            val data = str!!.substring((i - 1) * len, kotlin.math.min(i * len, strLen))
            val mqttData = MQTTData(id = messageId, data = data, idx = i, total = total)
            list.add(mqttData)
        }
        return list
    }

    private val messageMap = LinkedHashMap<String, ArrayList<MQTTData>?>()

    fun dealMessage(mqttData: MQTTData, completeCallback: (String) -> Unit) {
        if (mqttData.total == 1) {
            completeCallback.invoke(mqttData.data)
        } else {
            var list = messageMap[mqttData.id]
            if (list == null) {
                list = ArrayList()
                messageMap[mqttData.id] = list
            }
            synchronized(list) {
                // A repeated idx is ignored, so a duplicate chunk cannot push the list size up to
                // total early.
                val find = list.find { it.idx == mqttData.idx }
                if (find == null) {
                    list.add(mqttData)
                    if (list.size > 1) {
                        // sort by idx
                        list.sortBy { it.idx }
                    }
                }
                // Completion is judged by count alone; because duplicates are rejected and the
                // list is sorted, the joined text follows idx order.
                if (list.size == mqttData.total) {
                    val totalMsg = StringBuilder()
                    list.forEach {
                        totalMsg.append(it.data)
                    }
                    val msg = totalMsg.toString()
                    completeCallback.invoke(msg)
                    // A completed id maps to null, so a later chunk with the same id starts a
                    // fresh list.
                    messageMap[mqttData.id] = null
                }
            }
        }
    }

    /**
     * 缓存消息
     */
    private val cacheMessage = arrayListOf<MQTTData>();
}
