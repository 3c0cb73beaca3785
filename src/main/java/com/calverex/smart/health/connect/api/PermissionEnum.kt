/*
 * Lists the health-platform record types that can be requested, each with a records name and a
 * desc that is empty for every entry. HEART_RATE maps to "HeartRateSeries", not "HeartRate".
 */
package com.calverex.smart.health.connect.api

/**
 * permission 健康平台权限枚举
 */
enum class PermissionEnum(val records: String, val desc: String) {
  BASE_METABOLIC_RATE("BasalMetabolicRate", ""),
  BLOOD_PRESSURE("BloodPressure", ""),
  BODY_FAT("BodyFat", ""),
  BODY_TEMPERATURE("BodyTemperature", ""),
  BODY_WATER_MASS("BodyWaterMass", ""),
  BONE_MASS("BoneMass", ""),
  HEART_RATE("HeartRateSeries", ""),
  HEIGHT("Height", ""),
  LEAN_BODY_MASS("LeanBodyMass", ""),
  OXYGEN_SATURATION("OxygenSaturation", ""),
  TOTAL_CALORIES_BURNED("TotalCaloriesBurned", ""),
  WEIGHT("Weight", "")

}
