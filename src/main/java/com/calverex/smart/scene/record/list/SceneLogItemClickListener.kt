package com.calverex.smart.scene.record.list

/**
 * Passed to SceneLogsAdapter, which hands it to each message row's view holder.
 */
interface SceneLogItemClickListener {

    /**
     * detail expand click.
     *
     * @param eventId
     * @param isCollapse
     */
    fun onCollapseClick(eventId: String?, isCollapse: Boolean)

    /**
     * check log detail click.
     *
     * @param eventId
     */
    fun onClickCheckLogDetail(eventId: String?)

    /**
     * view detail click.
     *
     * @param sceneId
     */
    fun onItemClick(sceneId: String)
}
