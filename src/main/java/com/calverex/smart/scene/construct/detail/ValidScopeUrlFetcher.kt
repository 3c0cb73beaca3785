/*
 * Returns scenes_validscope_url from the common config bean, or null when no bean exists.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.scene.business.util.RelationUtil

internal class ValidScopeUrlFetcher {
    suspend operator fun invoke():String? {
        return RelationUtil.getUserCommonConfigBean()?.scenes_validscope_url
    }
}
