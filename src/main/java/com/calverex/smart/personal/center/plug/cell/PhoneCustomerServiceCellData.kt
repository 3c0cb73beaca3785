/*
 * Holds the parsed phone-list response: a remark flag and raw JSON entries.
 */
package com.calverex.smart.personal.center.plug.cell

import com.alibaba.fastjson.JSONObject

data class PhoneCustomerServiceCellData(
  val remarkChecked : Boolean = false,
  val phoneList : List<JSONObject> = emptyList()
)
