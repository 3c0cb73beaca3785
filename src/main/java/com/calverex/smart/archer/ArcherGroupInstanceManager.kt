package com.calverex.smart.archer

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.api.group.IArcherGroup
import com.calverex.smart.framework.util.AppUtils

object ArcherGroupInstanceManager {
    val TAG = "Archer_Group_instance_Manager"
    /**
     * Needs a class with a public no-argument constructor that implements IArcherGroup; any
     * failure is logged and rethrown.
     */
    fun <T : IArcherGroup> getInstance(clazzName: String): T {
        var instance: IArcherGroup? = null
        try {
            val mLocalClazz =
                AppUtils.getClassLoader().loadClass(clazzName)
            instance = mLocalClazz.newInstance() as IArcherGroup
        } catch (e: Exception) {
            L.e(TAG, "new service failed: $clazzName", e)
            e.printStackTrace()
            throw e
        }
        return instance as T
    }
}
