/*
 * Sends the checked scenes and the given rooms to the batch room-modification use case as
 * comma-joined id strings, then collects the results with BatchModifyResultCollector.
 */
package com.calverex.smart.scene.home.sort

import com.calverex.smart.scene.business.util.RelationUtil

suspend fun SceneSortViewModel.batchModifyScenes(roomIdList: List<String>?) {
    val roomIds = if (roomIdList.isNullOrEmpty()) {
        ""
    } else {
        // Appending a comma after each id and then trimming the last one turns ids a and b into
        // "a,b". A null or empty list becomes an empty string.
        roomIdList.fold(StringBuilder()) { acc, id -> acc.append(id).append(",") }.toString()
            .let { if (it.endsWith(",")) it.substring(0, it.length - 1) else it }
    }
    val sceneIds =
        if (chooseList.map { it.first }.isNotEmpty()) {
            val chooseIds = chooseList.map { it.first }
            chooseIds.fold(StringBuilder()) { acc, id -> acc.append(id).append(",") }.toString()
                .let { if (it.endsWith(",")) it.substring(0, it.length - 1) else it }
        } else {
            ""
        }
    modifyRoomsBatchSceneUseCase.invoke(Triple(RelationUtil.relationId_2, sceneIds, roomIds))
        .collect(BatchModifyResultCollector(this@batchModifyScenes))
}
