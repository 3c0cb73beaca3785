/*
 * Getter functions for the device action and condition type arrays.
 */
package com.calverex.smart.scene.model.constant

fun getDeviceTypeActionArray(): Array<String> = deviceTypeActionArray

fun getDeviceTypeConditionArray(): Array<Int> = deviceTypeConditionArray
