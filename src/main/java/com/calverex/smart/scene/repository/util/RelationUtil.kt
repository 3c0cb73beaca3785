/*
 * Resolves the current relation id. It prefers the scene family provider's home id once the scene
 * business service reports init, falls back to the relation service's current gid, and returns 0
 * when neither service is available.
 */
package com.calverex.smart.scene.repository.util

import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.scene.business.api.IThingSceneBusinessService
import com.calverex.smart.scene.ext.api.SceneExtProviderManager

object RelationUtil {
    /**
     * Both services are looked up once, on first use, and stay null if not registered.
     */
    private val relationService: AbsRelationService? by lazy {
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
    }

    private val sceneBizService: IThingSceneBusinessService? by lazy {
        MicroContext.findServiceByInterface<IThingSceneBusinessService>(IThingSceneBusinessService::class.java.name)
    }

    /**
     * The JVM name keeps this getter from clashing with the getRelationId() function below.
     */
    @get:JvmName("relationIdValue")
    val relationId: Long
        get() {
            // For example, with init true and currentHomeId 0 or no provider, the gid is used.
            // With init true and a home id of 42, the result is 42.
            return if (sceneBizService?.init?.get() == true) {
                SceneExtProviderManager.getInstance().sceneFamilyProvider?.currentHomeId?.let {
                    if (it == 0L) {
                        relationService?.getCurrentGid() ?: 0L
                    } else {
                        it
                    }
                } ?: relationService?.getCurrentGid() ?: 0L
            } else {
                relationService?.getCurrentGid() ?: 0L
            }
        }

    fun getRelationId(): Long = relationId
}
