package com.calverex.smart.device.remove.bean

/**
 * One lock paired with an outdoor device for Bluetooth unlocking, from its "induction_bind_status"
 * dp: how many locks are paired, the unlock distance and the lock's Bluetooth key.
 */
data class BtPairInfoTabBean(val totalNum: String, val distance: String, val btUnlockKey: String)
