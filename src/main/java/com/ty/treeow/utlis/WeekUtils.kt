/*
 * Turns a seven-character repeat mask, with index 0 for Sunday through index 6 for Saturday, into
 * a comma-separated list of weekday labels. "1111111" maps to the every-day label, while null or a
 * mask with no '1' in its first seven places maps to the no-repeat label. Characters other than
 * '1' and positions past index 6 are ignored.
 */
package com.ty.treeow.utlis

object WeekUtils {

    /**
     * 将七位重复标记（从周日开始，'1' 表示重复）转化为星期展示
     */
    fun parseWeek(loops: String?) : String{
        return if (loops == "1111111") {
            "每天"
        } else {
            var builder=StringBuilder()
            if (loops == null) {
                return "不重复"
            }
            // Example: "0100010" appends "周一," and then "周五,", which gives "周一,周五," before
            // trimming.
            loops.forEachIndexed { index, c ->
                when(index) {
                    0 -> {
                        if (c == '1') {
                            builder.append("周日,")
                        }
                    }
                    1 -> {
                        if (c == '1') {
                            builder.append("周一,")
                        }
                    }
                    2 -> {
                        if (c == '1') {
                            builder.append("周二,")
                        }
                    }
                    3 -> {
                        if (c == '1') {
                            builder.append("周三,")
                        }
                    }
                    4 -> {
                        if (c == '1') {
                            builder.append("周四,")
                        }
                    }
                    5 -> {
                        if (c == '1') {
                            builder.append("周五,")
                        }
                    }
                    6 -> {
                        if (c == '1') {
                            builder.append("周六,")
                        }
                    }
                }
            }
            if (builder.isEmpty()) {
                return "不重复"
            }

            builder.toString().let {
                // lastIndex is the position of the trailing comma, so the substring drops it:
                // "周一,周五," (6 chars) becomes "周一,周五".
                it.substring(0,builder.lastIndex)
            }
        }
    }
}
