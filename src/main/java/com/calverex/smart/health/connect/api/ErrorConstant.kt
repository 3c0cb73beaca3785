package com.calverex.smart.health.connect.api

/**
 * 常见返回码
 */
object ErrorConstant {
  const val ERROR_VERSION = "-1001"   //不支持 sdk 版本错误 // sdk version error
  const val ERROR_CHANGE = "-1002"    //数据转换异常 // data conversion exception
  const val ERROR_EMPTY = "-1003"     //数据为空 // no data
  /**
   * Codes are strings, and the last two have five digits, unlike the first three.
   */
  const val ERROR_INSERT = "-10004"   //写入失败 //  insert error
  const val ERROR_SERVICE = "-10005"  //service 未找到 //  service not found
}
