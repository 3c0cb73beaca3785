/*
 * Intent extra keys under which result screens hand back picked indexes, locations, loops, delay
 * data, device actions, device conditions and timer conditions. Each key is a distinct string, so
 * one result can't be read under another's key.
 */
package com.calverex.smart.scene.business.constant

const val EXTRA_ACTION_INDEX_RESULT = "extra_action_index_result"
const val EXTRA_CONDITION_INDEX_RESULT = "extra_condition_index_result"
const val EXTRA_LOCATION_RESULT = "extra_location_result"
const val EXTRA_LOOPS_RESULT = "extra_loops_result"
const val EXTRA_DELAY_ACTION_DATA_RESULT = "extra_delay_action_data_result"
const val EXTRA_DEVICE_ACTIONS_DATA_RESULT = "extra_device_actions_data_result"
const val EXTRA_DEVICE_CONDITION_DATA_RESULT = "extra_device_condition_data_result"
const val EXTRA_TIMER_CONDITION_DATA_RESULT = "extra_timer_condition_data_result"
