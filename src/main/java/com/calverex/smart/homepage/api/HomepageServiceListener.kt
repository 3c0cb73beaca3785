package com.calverex.smart.homepage.api

/** What the home page service tells its listener: the network changed, the page is destroyed. */
interface HomepageServiceListener {
    fun onNetChangedUpdateCache()

    fun onDestroy()
}
