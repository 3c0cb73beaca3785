package com.calverex.smart.messagepush.impl

/**
 * The call states sent to a band in a phone frame; the values follow the phone's call states
 * (idle 0, ringing 1, off hook 2).
 */
enum class PhoneType(val value: Byte) {

    CALL_STATE_IDLE(0),

    CALL_STATE_RINGING(1),

    CALL_STATE_OFFHOOK(2);
}
