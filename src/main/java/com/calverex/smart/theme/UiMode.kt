package com.calverex.smart.theme

import androidx.annotation.IntDef
import com.calverex.smart.theme.core.extension.AppUiMode

/** The app UI modes: AppUiMode.MODE_LIGHT, MODE_DARK or MODE_FOLLOW_SYSTEM. */
@IntDef(AppUiMode.MODE_LIGHT, AppUiMode.MODE_DARK, AppUiMode.MODE_FOLLOW_SYSTEM)
@Retention(AnnotationRetention.SOURCE)
annotation class UiMode
