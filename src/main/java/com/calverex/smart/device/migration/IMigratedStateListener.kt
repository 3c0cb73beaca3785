package com.calverex.smart.device.migration

import com.calverex.smart.device.migration.bean.MigrationInfo

/** Told each gateway migration update the cloud pushes. */
fun interface IMigratedStateListener {
    fun onMigratedStateChange(info: MigrationInfo)
}
