package com.calverex.smart.scene.construct.detail

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum

/**
 * The edit page's view model for the scheme the page was opened with (a gateway-less remote's scene
 * or a normal one), from the given store, so the page and its fragments and sheets share one.
 */
internal fun createViewModel(
    scheme: OperateSceneSchemeEnum,
    store: ViewModelStore,
    factory: ViewModelProvider.Factory,
    extras: CreationExtras
): NormalSceneDetailViewModel {
    val provider = ViewModelProvider(store, factory, extras)
    return if (scheme == OperateSceneSchemeEnum.SCHEME_WITHOUT_GATEWAY) {
        provider[WithoutGatewaySceneDetailViewModel::class.java]
    } else {
        provider[NormalSceneDetailViewModel::class.java]
    }
}
