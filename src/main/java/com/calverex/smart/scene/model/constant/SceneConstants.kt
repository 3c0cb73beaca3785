package com.calverex.smart.scene.model.constant

/** A condition that triggers the rule, and one that must hold when it runs. */
const val CONDITION_STYLE_TRIGGER = 0
const val CONDITION_STYLE_STATUS = 1

/** Actions that run a manual scene. */
val sceneTypeArray = arrayOf("ruleTrigger")

/** Actions that switch an automation on or off. */
val automationTypeArray = arrayOf("ruleEnable", "ruleDisable")

/** Notification actions: app push, phone call, SMS. */
val pushTypeArray = arrayOf("appPushTrigger", "mobileVoiceSend", "smsSend")

/** Actions on a device or device group. */
val deviceTypeActionArray = arrayOf("dpIssue", "deviceGroupDpIssue", "irIssue", "irIssueVii", "dpStep", "toggle")

/** Conditions on a device's dp (device, PIR, lock member, struct dp). */
val deviceTypeConditionArray = arrayOf(1, 7, 11, 30)

/** Conditions that are not a device or weather of a city (timer, geofence, sun). */
val specialConditionTypeArray = arrayOf(6, 10, 16)

/** Actions the phone sends nothing for when it runs a scene. */
val notExecuteArray = arrayOf("delay")

/** Actions the phone can send itself over the local network. */
val localExecuteArray = arrayOf("dpIssue", "irIssueVii", "deviceGroupDpIssue")

/** Device actions of a gateway's local scene. */
val newLocalExecuteArray = arrayOf("dpIssue", "irIssueVii", "deviceGroupDpIssue")

/** Actions the phone sends again locally, after a cloud run, to devices the cloud cannot reach. */
val supplementLocalExecuteArray = arrayOf("dpIssue", "deviceGroupDpIssue")
