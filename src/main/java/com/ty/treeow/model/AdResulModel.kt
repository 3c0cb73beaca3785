/*
 * Mutable ad list response: total, optional rows, a code that starts at -1, and a message.
 */
package com.ty.treeow.model

class AdResulModel {
    var total = 0
    var rows: List<AdMode>? = null
    var code = -1
    var msg = ""
}
