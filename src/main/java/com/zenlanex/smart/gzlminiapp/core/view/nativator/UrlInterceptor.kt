/*
 * Normalizes the navigation URL before passing the request on. It percent-decodes the URL as
 * UTF-8, strips one leading slash, and then calls chain.proceed with the updated info.
 */
package com.zenlanex.smart.gzlminiapp.core.view.nativator

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import java.net.URLDecoder

/**
 * desc   : Url 拦截器
 */
class UrlInterceptor : INavigatorInterceptor {
    override fun intercept(chain: INavigatorChain) {
        val info = chain.info()
        info.url = dealUrl(info.url)!!
        chain.proceed(info)
    }

    /**
     * For example, "/pages/a%20b" becomes "pages/a b". If decoding throws, the error is logged and
     * an empty URL is forwarded.
     */
    private fun dealUrl(url: String): String? {
        var url: String? = url
        try {
            url = URLDecoder.decode(url, "UTF-8")
        } catch (e: Exception) {
            GZLLog.e(" NavigatorDelegate.dealUrl ", e.toString())
            return ""
        }
        if (url!!.startsWith("/")) {
            return url.replaceFirst("/".toRegex(), "")
        }
        return url
    }

}
