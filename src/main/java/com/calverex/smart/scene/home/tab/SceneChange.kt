package com.calverex.smart.scene.home.tab

import com.calverex.smart.scene.model.home.SceneChangeTypeV1
import com.calverex.smart.scene.model.home.SceneChangeV1

/** The tab's names of the scene change message and its kinds. */
typealias SceneChange = SceneChangeV1

typealias SceneChangeType = SceneChangeTypeV1
