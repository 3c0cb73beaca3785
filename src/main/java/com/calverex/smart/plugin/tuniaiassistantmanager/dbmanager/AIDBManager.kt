/*
 * Keeps the chat history records of the current user and home in a Room table. A singleton is
 * rebuilt whenever the user hash reported by Utils changes, and each new instance first deletes
 * records older than 30 days. Reads and deletes are scoped to Utils.getCurrentHomeId().
 * getListPage reverses a DAO page and pairs each record with the other finished records of the
 * same request and source, grouped by type. queryHistoryGroupByRequestId filters a DAO page by
 * channel and session in memory, then groups the remaining records by request id in first-seen
 * order.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import android.content.Context
import android.util.Log
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.HistoryReq
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils

/**
 * The constructor is private, so instances come only from getInstance, which also ties each
 * instance to the user hash that was current when it was built.
 */
class AIDBManager private constructor(context: Context) : IAIDBManager {

    /**
     * 数据库
     */
    private val appDatabase = ThingAIDatabase.getDatabase(context)

    /**
     * 数据表
     */
    private val historyDao = appDatabase.textDao()

    /**
     * create new item
     *
     * @param data new item data
     * @return id
     */
    override fun insert(data: ThingAIHistory): Long? {
        L.i(Utils.TAG, "AIDBManager insert  $data")
        // Returns whatever id the DAO reports for the inserted row.
        return historyDao.insert(data)
    }

    /**
     * update item by id
     *
     * @param obj ThingAIHistory
     */
    override fun update(obj: ThingAIHistory) {
        L.i(Utils.TAG, "AIDBManager update  $obj")
        historyDao.update(obj)
    }

    /**
     * Looks up the record, then deletes by the current home, that record's requestId and its
     * source, so sibling records sharing both values are removed with it. Returns 0 when the id is
     * unknown.
     */
    override fun deleteTextAndSkill(primaryId: Long): Int {
        L.i(Utils.TAG, "AIDBManager.deleteTextAndSkill primaryId=$primaryId")
        val textObj: ThingAIHistory = historyDao.getById(primaryId)
            ?: run {
                // not found
                Log.w(Utils.TAG, "AIDBManager.deleteTextAndSkill 1 delete count = 0")
                return 0
            }

        // deleteBy needs both values, and the !! calls below rely on this check.
        if (textObj.requestId == null || textObj.source == null) {
            return 0
        }
        val totalCount = historyDao.deleteBy(
            Utils.getCurrentHomeId(),
            textObj.requestId!!,
            textObj.source!!
        )

        Log.w(Utils.TAG, "AIDBManager.deleteTextAndSkill 2 delete count = $totalCount")
        return totalCount
    }

    override fun getListPage(req: HistoryReq): List<Map<String, Any>> {
        L.i(Utils.TAG, "AIDBManager.getListPage req=$req")

        // A null type picks the DAO query that takes no type argument.
        val textList = if (req.type == null) {
            historyDao.getListPageDefaultType(
                Utils.getCurrentHomeId(), req.size,
                req.primaryId, req.requestId, req.channel
            )
        } else {
            historyDao.getListPage(
                Utils.getCurrentHomeId(), req.size,
                req.primaryId, req.requestId, req.type, req.channel
            )
        }
        // Reversing means the caller gets the DAO's order flipped; for example, a page of [c, b,
        // a] is merged and returned as [a, b, c].
        return mergeSkill(textList.reversed())
    }

    override fun clearOneMonthData(): Int {
        L.i(
            Utils.TAG,
            "AIDBManager.clearOneMonthData"
        )
        // 30 days in milliseconds is 2,592,000,000. The L suffix keeps the product Long; in Int it
        // would pass Int.MAX_VALUE (2,147,483,647) and wrap.
        val monthAgoTimestamp = System.currentTimeMillis() - (30 * 24 * 60 * 60 * 1000L)
        val deleteCount: Int = historyDao.clearBeforeTime(monthAgoTimestamp)
        Log.w(
            Utils.TAG,
            "AIDBManager.clearOneMonthData delete count = $deleteCount"
        )
        return deleteCount
    }

    override fun clearByHomeId(homeId: Long): Int {
        return historyDao.clearByHomeId(homeId)
    }

    override fun getById(primaryId: Long): ThingAIHistory? {
        return historyDao.getById(primaryId)
    }

    /**
     * Builds one map per record. The record's own type is its first key and maps to the record.
     * Each other type maps to a list of finished records that share its request id and source.
     * This costs one DAO query per record, and a null list gives an empty result.
     */
    private fun mergeSkill(textList: List<ThingAIHistory>?): List<Map<String, Any>> {
        val totalList = ArrayList<Map<String, Any>>()

        textList?.forEach { text ->
            val outerObjectMap = LinkedHashMap<String, Any>()

            // insert TEXT
            outerObjectMap[text.type!!] = text
            val otherFinishMap = LinkedHashMap<String, ArrayList<ThingAIHistory>>()

            // group the other finished items of the same request by type
            text.requestId?.let { requestId ->
                val otherList = historyDao.getOtherFinishByRequestId(
                    Utils.getCurrentHomeId(),
                    requestId
                )
                otherList?.forEach { other ->
                    if (other.source == text.source) {
                        val type = other.type
                        var listTemp = otherFinishMap[type]
                        if (listTemp == null) {
                            listTemp = ArrayList()
                        }
                        listTemp.add(other)
                        // LinkedHashMap keeps the types in the order their first sibling appeared.
                        otherFinishMap[type!!] = listTemp
                    }
                }
            }

            otherFinishMap.forEach { (key, value) ->
                outerObjectMap[key] = value
            }
            totalList.add(outerObjectMap)
        }

        return totalList
    }

    /**
     * Loads a page of size records from primaryId for the current home, keeps those passing both
     * filters, and returns one list per request id.
     */
    override fun queryHistoryGroupByRequestId(
        size: Int,
        primaryId: Long,
        channels: List<String?>?,
        sessions: List<String?>?,
    ): List<List<ThingAIHistory>> {
        val histories: MutableList<List<ThingAIHistory>> = ArrayList()
        // Groups keep the order of their first member, and records with a null requestId share a
        // single null-keyed group.
        val currentHistoryItemMap: MutableMap<String?, ArrayList<ThingAIHistory>> = LinkedHashMap()
        val currentHomeId = Utils.getCurrentHomeId()
        val thingAIHistories = historyDao.queryHistoryById(size, primaryId, currentHomeId)
        thingAIHistories.forEach { historyItem ->
            var isChannelPass = false
            var isSessionPass = false
            // a missing channel or session filter lets every item pass that filter
            if (channels == null || channels.isEmpty()) {
                isChannelPass = true
            }
            if (sessions == null || sessions.isEmpty()) {
                isSessionPass = true
            }
            // This is needed for null entries: with channels = [null, "a"] and a null channel,
            // firstOrNull below finds the null element but returns null, so it reads as no match.
            if (channels != null && channels.contains(null) && historyItem.channel == null) {
                isChannelPass = true
            }
            if (channels != null && channels.firstOrNull { historyItem.channel == it } != null) {
                isChannelPass = true
            }
            if (sessions != null && sessions.contains(null) && historyItem.session == null) {
                isSessionPass = true
            }
            if (sessions != null && sessions.firstOrNull { historyItem.session == it } != null) {
                isSessionPass = true
            }
            // For example, with channels = ["a"] and sessions = null, a record on channel "a" is
            // kept and one on "b" is dropped.
            if (isChannelPass && isSessionPass) {
                val list =
                    currentHistoryItemMap[historyItem.requestId] ?: ArrayList()
                list.add(historyItem)
                currentHistoryItemMap[historyItem.requestId] = list
            }
        }
        currentHistoryItemMap.forEach { (_, value) ->
            histories.add(value)
        }
        return histories
    }

    override fun queryTopHistoryByRequestId(requestId: String): ThingAIHistory? {
        return historyDao.getSingleSendByRequestId(Utils.getCurrentHomeId(), requestId)
    }

    companion object {
        @Volatile
        private var instance: AIDBManager? = null
        /**
         * Holds the user hash the current instance was created under and is compared on every
         * getInstance call.
         */
        private var userIdMD5: String? = null

        fun getInstance(context: Context): AIDBManager {
            // The lock is entered when there is no instance or the user hash has changed since
            // creation. Inside, a new instance is built when none exists or the user hash changed.
            if (instance == null || (userIdMD5 != Utils.getUserIdMD5())) {
                synchronized(this) {
                    if (instance == null || (userIdMD5 != Utils.getUserIdMD5())) {
                        // Building a new instance goes through ThingAIDatabase.getDatabase and
                        // runs the 30-day cleanup in init.
                        instance = AIDBManager(context)
                        userIdMD5 = Utils.getUserIdMD5()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * AIDBManager constructor
     */
    init {
        //数据清理
        clearOneMonthData()
    }
}
