/*
 * Reads an enum data point's index, which is the first position in its range equal to the current
 * value, or -1 when none matches.
 */
package com.calverex.smart.device.list.api.dp.parser

import com.calverex.smart.dp.parser.api.IEnumDp

class EnumParser(data: IEnumDp, uiBeanId: String) :
  BaseShortCutDataParser<String, IEnumDp>(data, uiBeanId) {

  val index: Int
    get() {
      data.getRange().forEachIndexed { index, s ->
        if (data.value == s) {
          return index
        }
      }
      return -1
    }
}
