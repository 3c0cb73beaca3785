/*
 * Accumulates text fragments in memory per home id and request id, appending each fragment so the
 * full text for a request builds up across calls. Both map levels are concurrent so different
 * threads can add, read and remove. Nothing is persisted, and an entry stays until removeText
 * drops it.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils
import java.util.concurrent.ConcurrentHashMap

object TextNlgQueueManager {

    private val textQueueMap = ConcurrentHashMap<Long, ConcurrentHashMap<String, String>>()

    fun addMidText(homeId: Long?, requestId: String?, midText: String?) {

        if (homeId == null || requestId == null || midText == null) {
            return
        }

        // A newly created inner map is stored only if no other thread stored one first.
        val requestMap = textQueueMap.getOrPut(homeId) { ConcurrentHashMap() }

        // The first fragment is stored as is and later ones are appended, so "Hel" then "lo" gives
        // "Hello".
        requestMap.merge(requestId, midText) { origin, mid -> origin + mid }

        L.d(Utils.TAG, "addMidText end text = ${textQueueMap[homeId]}")
    }

    /**
     * Null ids or an unknown home give "", while an unknown request id in a known home gives null.
     */
    fun getTotalText(homeId: Long?, requestId: String?): String? {

        if (homeId == null || requestId == null) {
            return ""
        }

        val requestMap = textQueueMap[homeId] ?: return ""
        L.d(Utils.TAG, "getTotalText text = $requestMap")
        return requestMap[requestId]
    }

    fun getTotalTextMap(homeId: Long?): ConcurrentHashMap<String, String>? {
        if (homeId == null) {
            return null
        }
        // Returns the stored inner map itself, not a copy, so later adds and removes show through
        // it.
        return textQueueMap[homeId]
    }

    fun removeText(homeId: Long?, requestId: String?) {

        if (homeId == null || requestId == null) {
            return
        }
        L.d(Utils.TAG, "removeText requestId = $requestId")

        val requestMap = textQueueMap[homeId] ?: return
        // The home's inner map is kept even when this leaves it empty.
        requestMap.remove(requestId)
    }


}
