/*
 * Helpers around HomeItemUIBean: a reflection map from new short keys to the bean's fields, plus
 * read and write access to a flat list that keeps each key at an even index and its value at the
 * next odd index. sameExtras compares two beans' extras lists in that same layout and describes
 * the first difference it finds.
 */
package com.calverex.smart.device.list.api.bean.ui

import java.lang.reflect.Field

/**
 * 映射新老字段
 */
fun getFieldMap(): Map<String, Field> {
  // Maps each old bean field name to its new key; entries whose field the bean does not declare
  // are dropped below.
  return hashMapOf<String, String>().apply {
    // common
    put("id", "_id_")
    put("title", "_name_")
    put("nodeId", "_node_")
    put("isOnline", "_online_")
    put("isUpdating", "_upgrade_")
    put("isShared", "_share_")
    // switch
    put("switchStatus", "_switch_status_")
    put("switchType", "_switch_type_")
    put("switchDpIds", "_switch_ids_")
    put("isShowAllSubItems", "_open_function_area_")
    // others
    put("iconUrl", "_icon_")
    put("clientSortId", "_all_sort_id_")
    put("roomSortId", "_room_sort_id_")
    put("deviceUiBeanList", "_operable_dp_")
    put("mMonitorUIBean", "_warn_")
    put("mSensorUIBeanList", "_display_dp_")
    put("mSceneRecommendUIBean", "_recommend_scene_")
    put("mBleOnlineStatus", "_ble_online_")
    put("bleXDeviceStatus", "_blex_")
    put("isLocalDev", "_local_dev_")
    put("haveTranslatableDp", "_have_translatable_dp")
    put("deviceCardHint", "_hint_")
  }.run {
    hashMapOf<String, Field>().apply {
      // The result is keyed by the new name, so "_id_" maps to the Field named id.
      HomeItemUIBean::class.java.declaredFields.forEach { p ->
        this@run[p.name]?.let {
          put(it, p)
        }
      }
    }
  }
}

/**
 * Sets the value stored after [key] in a flat key/value list, removing the pair when [value] is null.
 */
fun writeMap(list: ArrayList<Any?>, key: String, value: Any?) {
  list.forEachIndexed { index, any ->
    if (index % 2 == 0) {
      if (any == key) {
        if (value == null) {
          // Removing twice at the same index drops the key and then the value that shifted into
          // its place; return follows at once, so the loop goes no further.
          list.removeAt(index)
          list.removeAt(index)
        } else {
          list.set(index + 1, value)
        }
        return
      }
    }
  }
  if (value != null) {
    list.add(key)
    list.add(value)
  }
}

fun ArrayList<Any?>.getValue(key: String): Any? {
  forEachIndexed { index, any ->
    if (index % 2 == 0) {
      if (any == key) {
        return get(index + 1)
      }
    }
  }
  return null
}

infix fun HomeItemUIBean.sameExtras(other: HomeItemUIBean): String? {
  if (extras == null && other.extras == null) {
    return null
  }
  if ((extras?.size ?: 0) != (other.extras?.size ?: 0)) {
    return "old size:${extras?.size ?: 0}, new size: ${other.extras?.size ?: 0}"
  }
  // Sizes match here, so other.extras is non-null whenever extras has items; a null result means
  // no difference.
  extras?.forEachIndexed { index, any ->
    val new = other.extras!![index]
    if (any != new) {
      return if (index % 2 == 0) {
        "key changed: $any => $new"
      } else {
        "value changed: $any => $new"
      }
    }
  }
  return null
}
