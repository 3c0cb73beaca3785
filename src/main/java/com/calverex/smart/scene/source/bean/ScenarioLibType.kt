package com.calverex.smart.scene.source.bean

/** The light libraries a light's functions may come with: its scene library and its image scene library. */
enum class ScenarioLibType {
    SCENE_LIB,
    SCENE_IMAGE_LIB
}
