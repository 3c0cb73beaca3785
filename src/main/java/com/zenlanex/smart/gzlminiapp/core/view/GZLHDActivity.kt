/*
 * Runs the normal GZLActivity setup, then applies pad window attributes and reports its bare class
 * name as the page name.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.os.Bundle

class GZLHDActivity : GZLActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置Pad属性
        setPadAttributes()
    }

    override fun getPageName(): String {
        return this::class.simpleName as String
    }

}
