package com.calverex.smart.advertisement.api.view

/**
 * A pop-up ad of a page: shown while the page is in front, hidden when it leaves.
 */
interface IADDialog {
    fun showDialog()

    fun hideDialog()
}
