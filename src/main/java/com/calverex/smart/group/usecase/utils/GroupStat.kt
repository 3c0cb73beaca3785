package com.calverex.smart.group.usecase.utils

import com.calverex.group_usecase_api.builder.GroupBuilder

/** The statistics event of a group create or save (the form the group models call). */
fun statEvent(builder: GroupBuilder, result: Boolean) {
    builder.statEvent(result)
}
