/*
 * Uses reflection to read the key of the SubComponent annotation on a named field.
 * getDeclaredField sees only fields declared in the component's own class, not inherited ones.
 * Null is returned when that field is missing, its type is not a View, it has no annotation, or
 * reflection throws.
 */
package com.calverex.smart.uibizcomponents.external

import android.view.View
import com.calverex.smart.uibizcomponents.api.IUiBizBase
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent

internal object ReflectUtils {

    /**
     * Parse key of [SubComponent] from given [fieldName] of [uiBizBase]
     */
    fun getSubComponentKey(uiBizBase: IUiBizBase, fieldName: String): String? {
        val result = runCatching {
            val clz = View::class.java
            val field = uiBizBase::class.java.getDeclaredField(fieldName)
            if (!clz.isAssignableFrom(field.type)) {
                return@runCatching null
            }
            if (!field.isAnnotationPresent(SubComponent::class.java)) {
                return@runCatching null
            }
            field.getAnnotation(SubComponent::class.java)?.key
        }.getOrNull()
        return result
    }
}
