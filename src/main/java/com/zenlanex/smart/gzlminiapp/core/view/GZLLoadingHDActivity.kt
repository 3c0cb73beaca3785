/*
 * Runs the GZLLoadingActivity setup, then applies pad window attributes and reports its bare class
 * name as the page name.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.os.Bundle

class GZLLoadingHDActivity : GZLLoadingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置Pad属性
        setPadAttributes()
    }

    override fun getPageName(): String {
        return this::class.simpleName as String
    }
}
