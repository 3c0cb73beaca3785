/*
 * Returns every PermissionEnum value in declaration order, building a new list on each call, so
 * callers may change it freely.
 */
package com.calverex.smart.health.connect.api

import java.util.ArrayList

object PermissionUtils {
  fun get(): ArrayList<PermissionEnum> {
    // The trailing cast holds because mutableListOf builds an ArrayList on the JVM.
    return mutableListOf<PermissionEnum>().apply {
      add(PermissionEnum.BASE_METABOLIC_RATE)
      add(PermissionEnum.BLOOD_PRESSURE)
      add(PermissionEnum.BODY_FAT)
      add(PermissionEnum.BODY_TEMPERATURE)
      add(PermissionEnum.BODY_WATER_MASS)
      add(PermissionEnum.BONE_MASS)
      add(PermissionEnum.HEART_RATE)
      add(PermissionEnum.HEIGHT)
      add(PermissionEnum.LEAN_BODY_MASS)
      add(PermissionEnum.OXYGEN_SATURATION)
      add(PermissionEnum.TOTAL_CALORIES_BURNED)
      add(PermissionEnum.WEIGHT)
    } as ArrayList<PermissionEnum>
  }
}
