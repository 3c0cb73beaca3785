/*
 * Value holder pairing a page id and saved bundle with its web view page and parent view.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import android.os.Bundle
import android.view.View
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage

data class PageBean(
        val pageId: String?,
        val bundle: Bundle?,
        val webViewPage: IWebViewPage?,
        val webViewParent: View?
)
