package com.calverex.smart.sharemanager.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.calverex.smart.sharemanager.constant.ShareType
import com.calverex.smart.uispec.list.bean.IUIItemBean

/**
 * One way of sharing offered in a share panel: its type, its name and its icon (tinted with the
 * theme colour when isFollowByTheme).
 */
class ShareItemBean(
    val type: ShareType,
    @StringRes val stringId: Int,
    @DrawableRes val drawableId: Int,
    val isFollowByTheme: Boolean = false,
) : IUIItemBean
