/*
 * Groups named string constants for the health-connect module. They cover a tag, five
 * health_connect_ prefixed identifiers, data-point codes for body measurements, and short product
 * category codes. The values are compared as exact strings, so changing one breaks any match
 * against data that already uses the old text.
 */
package com.calverex.smart.health.connect.api

/**
 * 健康数据常量
 * constant data
 */
object Constant {
  const val TAG = "health_connect_tag"
  const val HEALTH_CONNECT_AUTHORIZATION = "health_connect_authorization"
  const val HEALTH_CONNECT_DEBUG_HOME = "health_connect_debug_home"
  const val HEALTH_CONNECT_DEBUG_SEND = "health_connect_debug_send"
  const val HEALTH_CONNECT_PERMISSIONS_STATUS = "health_connect_permissions_status"
  const val HEALTH_CONNECT_PRIVACY_STATUS = "health_connect_privacy_status"

  /**
   * 数据 dp 点
   */
  const val DP_HEIGHT = "height"                                     //    身高
  const val DP_WEIGHT = "weight"                                     //    体重
  const val DP_FAT = "fat"                                           //    脂肪率
  const val DP_WATER = "water"                                       //    水分率
  /**
   * The value is the short code "ffm" rather than the constant's name, so matching by this key
   * must use that exact string.
   */
  const val DP_LEAN_BODY = "ffm"                                     //    去脂体重(kg)
  const val DP_BMR = "metabolism"                                    //    基础代谢
  const val DP_BONE = "bone"                                         //    骨量
  /**
   * Blood pressure is carried as two separate codes, one for the systolic value and one for the
   * diastolic value.
   */
  const val DP_SYSTOLIC_BP = "systolic_bp"                           //    收缩压
  const val DP_DIASTOLIC_BP = "diastolic_bp"                         //    舒张压
  const val DP_HEART_RATE = "heart_rate"                             //    心率
  const val DP_BLOOD_OXYGEN = "blood_oxygen"                         //    血氧
  const val DP_CALORIES_TOTAL = "calories_total"                     //    卡路里
  const val DP_TIME_TOTAL = "time_total"                             //    消耗时间
  const val DP_BODY_TEMP = "body_temp"                               //    体温
  const val DP_BLOOD_OXYGEN_DATA = "blood_oxygen_data"               //    血氧dp点(谁用谁定义)

  /**
   * 产品名称
   */
  const val CATEGORY_NAME_TZC = "tzc"        //智能体脂秤
  /**
   * Both tzc codes carry the same description, so code that picks out this product type by
   * category has to accept either value.
   */
  const val CATEGORY_NAME_TZC1 = "tzc1"      //智能体脂秤
  const val CATEGORY_NAME_TS = "ts"          //智能体温枪
  const val CATEGORY_NAME_EWQ = "ewq"        //智能额温枪
  const val CATEGORY_NAME_XYJ = "xyj"        //智能血压计
  const val CATEGORY_NAME_XYY = "xyy"        //智能血氧仪
}
