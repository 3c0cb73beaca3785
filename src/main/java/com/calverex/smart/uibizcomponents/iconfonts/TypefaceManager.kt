/*
 * Loads icon font typefaces and glyph tables from the iconfont asset folder, one of each per style
 * name, and turns an icon name into its glyph string. A single shared instance keeps both in
 * concurrent maps keyed by style. A null style is read as DEFAULT_ICONFONT_NAME. Each value is
 * loaded once, until clearCache empties the maps and drops the shared instance.
 */
package com.calverex.smart.uibizcomponents.iconfonts

import android.content.Context
import android.graphics.Typeface
import com.alibaba.fastjson.JSONReader
import com.alibaba.fastjson.TypeReference
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

class TypefaceManager private constructor(context: Context) {

    companion object {
        const val DEFAULT_ICONFONT_NAME: String = "default_iconfont"

        private const val TAG: String = "TypefaceManager"

        private const val ICONFONT_DIR = "iconfont"

        private const val DOT_TTF = ".ttf"

        private const val DOT_JSON = ".json"

        @Volatile
        private var mInstance: TypefaceManager? = null

        @JvmStatic
        fun instance(context: Context): TypefaceManager {
            // The application context of the first caller is the one kept. Later calls reuse it
            // and ignore theirs.
            return mInstance ?: synchronized(this) {
                mInstance ?: TypefaceManager(context.applicationContext).also { mInstance = it }
            }
        }
    }

    fun clearCache() {
        mCache.clear()
        mIconfontCache.clear()
        // After this, the next instance() call builds a fresh manager, while anyone still holding
        // this one keeps using it with empty caches.
        mInstance = null
    }

    private val mCache = ConcurrentHashMap<String, Typeface>()
    private val mIconfontCache = ConcurrentHashMap<String, ThingUiBizIconfontBean>()
    /**
     * Holds the constructor's context, which instance() always supplies as an application context.
     */
    private val mContext: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        context
    }


    fun getTypeface(styleName: String? = DEFAULT_ICONFONT_NAME): Typeface? {
        val s = styleName ?: DEFAULT_ICONFONT_NAME
        // A failed load is printed and returns null without being cached, so every later call for
        // that style tries the asset again.
        return mCache[s] ?: try {
            Typeface.createFromAsset(
                mContext.assets,
                "$ICONFONT_DIR${File.separator}$s$DOT_TTF"
            ).also {
                mCache[s] = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getTypeface(): Typeface? {
        return getTypeface(DEFAULT_ICONFONT_NAME)
    }


    /** The glyph table of a style, read once from the asset iconfont/<style>.json. */
    fun getIconfontTable(styleName: String? = DEFAULT_ICONFONT_NAME): ThingUiBizIconfontBean? {
        val s = styleName ?: DEFAULT_ICONFONT_NAME

        // Unlike getTypeface, a missing or unreadable asset throws here instead of returning null.
        return mIconfontCache[s] ?: mContext.assets.open("$ICONFONT_DIR${File.separator}$s${DOT_JSON}").use { inputStream ->
            JSONReader(InputStreamReader(inputStream, StandardCharsets.UTF_8)).use {
                // The parsed table is cached under the style name only after a successful read, so
                // a parse failure propagates and leaves the cache unchanged.
                it.readObject(object : TypeReference<ThingUiBizIconfontBean>() {
                })
            }.apply {
                mIconfontCache[s] = this
            }
        }
    }

    fun getIconfontValue(styleName: String? = DEFAULT_ICONFONT_NAME, iconfontName: String): String? {

        val value = getIconfontTable(styleName)


        // When several glyphs share a name, the first one in the table wins. A null table, no
        // matching name or a null unicode all give null.
        return value?.glyphs?.firstOrNull {
            it.name == iconfontName
        }?.run {
            unicode?.let {
                encode(it)
            }
        }
    }

    fun getIconfontValue(iconfontName: String): String? {
        return getIconfontValue(DEFAULT_ICONFONT_NAME, iconfontName)
    }

}
