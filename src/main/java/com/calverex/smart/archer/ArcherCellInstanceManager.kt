package com.calverex.smart.archer

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.framework.util.AppUtils

object ArcherCellInstanceManager {
    val TAG = "ARCHERCELLINSTANCEMANAGER"
    /**
     * Needs a class with a public no-argument constructor that implements IArcherCell; any failure
     * is logged and rethrown as an IllegalStateException.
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
            throw IllegalStateException("new service failed: $clazzName", e)
        }
        return instance as T
    }
}
