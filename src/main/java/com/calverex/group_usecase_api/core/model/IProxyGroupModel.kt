package com.calverex.group_usecase_api.core.model

/** The model the group core hands out: it remembers the group's devices to save only changes. */
interface IProxyGroupModel : IGroupModel {
    /** True when the selection neither adds nor removes a device. */
    fun isDataEmpty(): Boolean
}
