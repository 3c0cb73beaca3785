package com.calverex.smart.gallerypick.bean

import com.calverex.smart.gallerypick.preview.listener.IPreviewItemClickListener

/**
 * An action button under the picture preview: its icon, title and what it does.
 */
class PreviewActionItem(
    var actionResId: Int? = null,
    var actionTitle: String? = null,
    var clickListener: IPreviewItemClickListener? = null
)
