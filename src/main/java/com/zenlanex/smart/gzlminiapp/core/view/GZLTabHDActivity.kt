/*
 * Tab activity for pads: applies pad attributes after base setup and names its page by its class.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.os.Bundle

class GZLTabHDActivity : GZLTabActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPadAttributes()
    }

    override fun getPageName() = GZLTabHDActivity::class.simpleName!!

}
