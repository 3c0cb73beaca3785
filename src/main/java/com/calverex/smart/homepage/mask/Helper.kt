package com.calverex.smart.homepage.mask

import android.content.Context
import android.view.View
import com.calverex.smart.android.common.utils.L

/**
 * Guide key-value pair provider and saver.
 */
object Helper {

    private const val SHOW_GUIDE_PREFIX = "show_guide_mask_on_view"

    private val TAG = Helper::class.java.simpleName

    /**
     * check target view's guide view has been shown or not.
     *
     * @param ctx Called on Which activity.
     * @param targetView target view.
     */
    fun hasShown(ctx: Context, targetView: View): Boolean {
        // Views with an unmapped id count as not shown. The log runs only on this fallback path.
        val result = (GuideShownProviderAndSaver.getById(targetView.id) as? IGuideShownProvider)?.provide(generateUniqueId(targetView))
            ?: false.run {
                L.d(TAG, "${targetView.tag}'s guideView hasShown -> $this")
                this
            }
        return result
    }

    /**
     * Stores the flag as true. Does nothing for unmapped view ids.
     */
    fun showOnce(ctx: Context,targetView: View) = saveShown(ctx,targetView, true)

    private fun saveShown(ctx: Context,targetView: View, hasShown: Boolean) {
        (GuideShownProviderAndSaver.getById(targetView.id) as? IGuideShownSaver)?.save(generateUniqueId(targetView), hasShown)
    }

    /**
     * The key depends on the view tag, so targets need distinct tags; tag "home" gives
     * "show_guide_mask_on_view_home".
     */
    private fun generateUniqueId(v: View): String = "${SHOW_GUIDE_PREFIX}_${v.tag}"
}
