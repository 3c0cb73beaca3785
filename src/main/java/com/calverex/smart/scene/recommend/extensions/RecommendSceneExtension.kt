package com.calverex.smart.scene.recommend.extensions

import com.calverex.smart.scene.model.RecommendScene

/** A recommendation of the cloud's AI engine (source "ai"), as the analytics report it. */
val RecommendScene.isClassic: Boolean
    get() = recommendSource == "ai"

/** An energy saving policy's recommendation (source "energy_save"). */
val RecommendScene.isEnergy: Boolean
    get() = recommendSource == "energy_save"
