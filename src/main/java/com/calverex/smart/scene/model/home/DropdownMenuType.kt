package com.calverex.smart.scene.model.home

/** The scene home's "more" menu entries, in menu order: manage scenes, execution log. */
enum class DropdownMenuType {
    SCENE_MANAGER,
    SCENE_LOG
}
