package com.calverex.smart.call.module.bean

import com.calverex.smart.call.module.api.message.ICallMessageHandlerProvider
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider
import com.calverex.smart.call.module.message.CenterControlMessageHandler

/** What a category of calls uses: its signalling (the central-control MQTT channel unless given) and its screen. */
data class ProviderContext(
    val messageHandlerProvider: ICallMessageHandlerProvider = ICallMessageHandlerProvider { CenterControlMessageHandler },
    val interfaceProvider: ICallInterfaceProvider
)
