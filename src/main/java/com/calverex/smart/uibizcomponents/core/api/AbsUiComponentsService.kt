package com.calverex.smart.uibizcomponents.core.api

import com.calverex.smart.api.service.MicroService

/**
 * The UI components service: the style config JSON being previewed (component name to style),
 * null or empty when none.
 */
abstract class AbsUiComponentsService : MicroService() {
    abstract val previewUIConfig: String?
}
