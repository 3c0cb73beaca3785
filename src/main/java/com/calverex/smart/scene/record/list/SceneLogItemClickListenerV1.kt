package com.calverex.smart.scene.record.list

/**
 * A log row listener that also gets the run's rule status (whether the scene was deleted), so the
 * page can refuse a deleted scene without asking the cloud.
 */
abstract class SceneLogItemClickListenerV1 : SceneLogItemClickListener {

    abstract fun onItemClick(sceneId: String, ruleStatus: Int?)
}
