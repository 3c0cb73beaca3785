/*
 * Fluent toast builder. newBuilder is the only way to get an instance and gives it a fresh config.
 * Each setter writes into that config and returns the same object for chaining, and show passes
 * the config to a new ThingToast and shows it.
 */
package com.calverex.smart.widget.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.animation.Animation
import com.calverex.smart.widget.toast.api.IThingToast
import com.calverex.smart.widget.toast.api.IThingToastBuilder

class ThingToastManager private constructor(val context: Context) :
    IThingToastBuilder {
    private lateinit var mBuilder: ThingToastBuildConfig

    override fun duration(duration: Int): IThingToastBuilder {
        mBuilder.duration = duration
        return this
    }


    /**
     * A null content is ignored and keeps any earlier value. An empty string is stored and counts
     * as no text when shown.
     */
    override fun content(content: String?): IThingToastBuilder {
        content?.let {
            mBuilder.content = content
        }
        return this
    }

    override fun icon(drawable: Drawable): IThingToastBuilder {
        mBuilder.iconDraw = drawable
        return this
    }

    override fun icon(uri: Uri): IThingToastBuilder {
        mBuilder.iconUri = uri
        return this
    }

    override fun showAnimation(animation: Animation): IThingToastBuilder {
        mBuilder.iconAnimation = animation
        return this
    }

    override fun theme(themeId: String): IThingToastBuilder {
        mBuilder.themeId = themeId
        return this
    }

    override fun show(): IThingToast {
        val mToast = ThingToast(context, mBuilder)
        mToast.show()
        return mToast
    }

    companion object {
        private const val TAG = "ThingToastManager"

        @JvmStatic
        fun newBuilder(context: Context): IThingToastBuilder {
            // The application context is kept, so every toast from this builder is built with it.
            val manager = ThingToastManager(context.applicationContext)
            val builderConfig = ThingToastBuildConfig()
            manager.mBuilder = builderConfig
            return manager
        }
    }
}
