package com.calverex.smart.widget.common.toast.api

import androidx.annotation.DrawableRes
import com.calverex.smart.uicommoncomponents.R

/**
 * The common toast styles and the icon each shows.
 */
enum class ThingCommonToastStyleEnum(@DrawableRes val drawabelRes: Int) {
    SUCCESS(R.drawable.thing_common_toast_success),
    ERROR(R.drawable.thing_common_toast_error),
    ALARM(R.drawable.thing_common_toast_alarm)
}
