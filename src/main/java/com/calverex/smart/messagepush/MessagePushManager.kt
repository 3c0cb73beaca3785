package com.calverex.smart.messagepush

import com.calverex.smart.messagepush.impl.MessagePushImpl

/** The app's one message push (started by MessagePushStartPipeLine). */
object MessagePushManager : IMessagePushManager by MessagePushImpl()
