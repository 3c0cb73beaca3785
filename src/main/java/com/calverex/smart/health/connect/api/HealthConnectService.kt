package com.calverex.smart.health.connect.api

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.health.connect.api.bean.RecordData
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import java.util.ArrayList

/**
 * 对外接口
 */
abstract class HealthConnectService : MicroService() {
  /**
   * 校验该设备是否安装并支持 HealthConnect
   * check health connect is available on the device
   */
  abstract fun checkAvailability(context: Context): Int

  /**
   * Result of checkPermissions, delivered through a callback rather than returned. onSuccess
   * carries the check result, and onError a code and message.
   */
  interface CheckCallBack {
    fun onSuccess(result: Boolean)
    fun onError(code: Int, msg: String)
  }

  /**
   * 判断权限
   * check Health Connect permissions
   */
  abstract fun checkPermissions(callback: CheckCallBack)

  /**
   * 获取授予的权限
   * return granted permissions
   */
  abstract suspend fun getGrantedPermissions(): Set<String>

  /**
   * 传入需要写到健康中的数据权限
   * only permissions you needed to write still remaining
   */
  abstract fun getPermissions(list: List<PermissionEnum>): Set<String>

  /**
   * 安装 Health Connect
   * install Health Connect
   */
  abstract fun installHealthConnect(context: Context)

  /**
   * 授权 Health Connect
   * go to Health Connect setting
   */
  abstract fun goHealthConnectSetting(context: Context)

  /**
   * 写入数据
   * data write in Health Connect
   */
  abstract fun insertRecords(data: List<RecordData>, callback: IThingResultCallback<Boolean>)

  /**
   * 移除所有授权权限
   * remove all permissions
   */
  abstract fun removeAllPermissions(context: Context)
}
