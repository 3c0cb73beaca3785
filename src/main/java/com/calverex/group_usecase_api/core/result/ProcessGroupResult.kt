package com.calverex.group_usecase_api.core.result

/** Progress of a device-by-device group save: process of size steps done (0 of 0: nothing to do). */
class ProcessGroupResult(val size: Int) : IGroupResult {
    var process: Int = 0
}
