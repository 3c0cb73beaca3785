package com.calverex.group_usecase_api.core.result

/** A cloud group created or saved as a whole. */
class CommonGroupResult(val groupId: Long) : IGroupResult
