/*
 * Event payload naming the scene type to scroll to the top of, with an optional source.
 */
package com.calverex.smart.scene.business.eventbus

import com.calverex.smart.scene.model.constant.SceneType

class ScrollToTopModel {
    var sceneType: SceneType
    var source: String? = null

    constructor(sceneType: SceneType) {
        this.sceneType = sceneType
    }

    /**
     * A one-argument call resolves to the constructor above, because Kotlin prefers the overload
     * that needs no defaults. This constructor delegates to it first and then sets source.
     */
    constructor(sceneType: SceneType, source: String? = null) : this(sceneType) {
        this.source = source
    }
}
