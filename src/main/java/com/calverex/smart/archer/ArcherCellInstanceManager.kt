package com.calverex.smart.archer

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.framework.util.AppUtils

object ArcherCellInstanceManager {
    val TAG = "ARCHERCELLINSTANCEMANAGER"
    /**
     * Needs a class with a public no-argument constructor that implements IArcherCell; any failure
     * is logged, not rethrown, and instance stays null.
     */
    fun <T : IArcherCell> getInstance(clazzName: String): T {
        var instance: IArcherCell? = null
        try {
            val mLocalClazz =
                AppUtils.getClassLoader().loadClass(clazzName)
            instance = mLocalClazz.newInstance() as IArcherCell
        } catch (e: Exception) {
            L.e(TAG, "new service failed: $clazzName", e)
            e.printStackTrace()
        }
        return instance as T
    }
}
