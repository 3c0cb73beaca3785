/*
 * Global shortcuts for services, resources and logging, plus small string and list helpers used
 * across the device list.
 */
package com.calverex.smart.device.list.api.ext

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.getResColor
import com.calverex.smart.common.ktx.getResDimen
import com.calverex.smart.common.ktx.getResString
import com.calverex.smart.common.ktx.runOnUiThread
import kotlin.reflect.KClass

@Deprecated("migrate to commonbiz-ktx", replaceWith = ReplaceWith(expression = "serviceOf"))
fun <T : Any> getService(clz: KClass<T>): T = MicroContext.findServiceByInterface(clz.qualifiedName)

fun getStringGlobal(res: Int): String? = getResString(res)

fun getDimGlobal(res: Int): Int = getResDimen(res).toInt()

fun getColorGlobal(color: Int): Int = getResColor(color)

fun logDevList(msg: String) {
  L.i("new_device_list", msg)
}

fun String.parseDpsMap(): Map<String, Any> {
  // The LinkedHashMap keeps the JSON key order.
  return JSONObject.parseObject(this, object : TypeReference<LinkedHashMap<String, Any>>() {})
}

fun String.removeHomePrefix(): String {
  // For example, "dev-123" gives "123" and "group-7" gives "7"; other strings come back unchanged.
  if (startsWith("dev-")) return substring(4)
  if (startsWith("group-")) return substring(6)
  return this
}

fun Context.getActivity(): Activity {
  // Throws a NullPointerException when the context resolves to no Activity.
  return this.resolveActivity()!!
}

fun <T> List<T>.safeGetFromList(position: Int): T? {
  // Out-of-range positions, including negative ones or any position on an empty list, give null
  // instead of throwing.
  return if (position in this.indices) {
    this[position]
  } else {
    null
  }
}

fun runOnUiThread(runner: Runnable) {
  runOnUiThread { runner.run() }
}
