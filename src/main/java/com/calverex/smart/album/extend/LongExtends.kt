/*
 * Formats millisecond durations as clock text, and both functions treat a null receiver as zero.
 * parseDuration24 relies on SimpleDateFormat in UTC, while parseDuration works out hours, minutes
 * and seconds by hand and rounds any leftover milliseconds up to the next second.
 */
package com.calverex.smart.album.extend

import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Formats in UTC so no zone offset shifts the value. Hours are shown only from one hour up and wrap
 * at 24, so 65000 ms becomes "01:05".
 */
fun Long?.parseDuration24(): String {
    val time = this?:0L
    val formatS = if (time >= 3600 * 1000) {
        "HH:mm:ss"
    } else {
        "mm:ss"
    }
    val date = SimpleDateFormat(formatS).apply {
        timeZone = TimeZone.getTimeZone("GMT+00:00")
    }.format(time)//单位：milisecond
    return date
}

fun Long?.parseDuration(): String {
    val time = this?:0L
    if (time == 0L) {
        return "00:00"
    }
    var hour = (time / (60 * 60 * 1000)).toInt()
    var min = ((time - hour * 60 * 60 * 1000) / (60 * 1000))
    // sec holds the milliseconds left over below one whole second, and longsec holds the whole
    // seconds; for 65500 ms that gives min 1, longsec 5 and sec 500.
    var sec = (time - hour * 60 * 60 * 1000 - min * 60 * 1000) % 1000
    var longsec = ((time - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000).toInt()
    // Rounds a partial second up and carries it over: 59500 ms has longsec 59 with 500 ms left, so
    // min becomes 1 and longsec 0, giving "01:00".
    if (sec > 0) {
        if (longsec < 59) {
            longsec++
        } else {
            if (min < 59) {
                min++
                longsec = 0
            } else {
                hour++
                min = 0
                longsec = 0
            }
        }
    }
    val sb = StringBuilder()
    // The hour is shown without padding and only when nonzero, while minutes and seconds are
    // always padded to two digits, so 3600000 ms gives "1:00:00".
    if (hour > 0) sb.append(hour).append(":");
    if (min >= 10) {
        sb.append(min).append(":");
    } else {
        sb.append("0").append(min).append(":");
    }
    if (longsec >= 10) {
        sb.append(longsec);
    } else {
        sb.append("0").append(longsec);
    }
    return sb.toString()
}
