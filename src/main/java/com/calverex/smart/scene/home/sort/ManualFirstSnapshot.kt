package com.calverex.smart.scene.home.sort

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.succeeded

/** 手动场景首次拉取结果 */
internal fun manualFirstSnapshotSucceeded(result: Result<List<NormalScene>>): Boolean =
    result.succeeded
