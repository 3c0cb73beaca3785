package com.zenlanex.smart.gzlminiapp.core.bean

import java.io.Serializable

/**
 * A page's skeleton loading: the asset (in the package), its type ("lottie" or a picture), where
 * it sits and its size.
 */
class MiniAppSkeletonDrawing : Serializable {
    var assets: String? = null
    var type: String = "normal"
    var position: String? = null
    var size: String? = null
}
