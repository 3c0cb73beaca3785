/*
 * Shows a loading indicator from a local file, either as a Lottie animation or as an image loaded
 * through Fresco. The inflated layout holds one child view for each kind. Callers chain assets,
 * type and position, then call show with a size string. show parses the size, validates the file
 * and the size, sets gravity and dimensions, loads the file into the chosen child and makes it
 * visible. It returns false without showing anything when a check fails. hidden picks its child by
 * the current type, so the type should stay the same between show and hidden.
 */
package com.zenlanex.smart.gzlminiapp.core.loading

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.utils.DPUtils
import java.io.File
import java.io.FileInputStream

class CustomLoadingView : FrameLayout {
    
    private var loadingWidth = 0
    private var loadingHeight = 0
    private var loadingAssets: String? = null
    private var position: CustomLoadingPosition = CustomLoadingPosition.TOP
    private var type: CustomLoadingType = CustomLoadingType.NORMAL

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    
    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // No parent is passed to inflate, so the XML root's own layout attributes are not applied
        // before addView.
        val root = LayoutInflater.from(context).inflate(R.layout.view_custom_loading, null, false)
        addView(root)
    }

    fun assets(assets: String) = apply{
        this.loadingAssets = assets
    }

    /**
     * The match is against the lowercase literal, so only "center" selects CENTER; "CENTER", null
     * or any other value gives TOP.
     */
    fun position(position: String?) = apply{
        this.position = when(position) {
            "CENTER".lowercase() -> CustomLoadingPosition.CENTER
            else -> CustomLoadingPosition.TOP
        }
    }

    /**
     * As with position, only the exact lowercase "lottie" selects LOTTIE; anything else keeps the
     * resource child.
     */
    fun type(type: String) = apply{
        this.type = when(type) {
            "LOTTIE".lowercase() -> CustomLoadingType.LOTTIE
            else -> CustomLoadingType.NORMAL
        }
    }

    /**
     * An empty string or "wrap" gives WRAP_CONTENT and "cover" gives MATCH_PARENT, in any letter
     * case. Any other string is read as width*height in dp.
     */
    private fun calculateSize(size: String) {
        if (size.isEmpty() || size.lowercase() == "wrap") {
            loadingWidth = LayoutParams.WRAP_CONTENT
            loadingHeight = LayoutParams.WRAP_CONTENT
            return
        }

        if (size.lowercase() == "cover") {
            loadingWidth = LayoutParams.MATCH_PARENT
            loadingHeight = LayoutParams.MATCH_PARENT
            return
        }

        // "120*80" gives 120 and 80. "120x80" or "1*2*3" does not split into two parts and gives 0
        // and 0, while "abc*80" gives 0 and 80; a zero is later rejected by checkParamsLegal.
        val values = size.split("*")
        if (values.size != 2) {
            loadingWidth = 0
            loadingHeight = 0
        } else {
            loadingWidth = values[0].toIntOrNull() ?: 0
            loadingHeight = values[1].toIntOrNull() ?: 0
        }
    }

    fun show(size: String? = null): Boolean {
        calculateSize(size ?: "")

        if (!checkParamsLegal()) {
            return false
        }

        // show must run after this view already has FrameLayout.LayoutParams from its parent;
        // otherwise this cast throws.
        val rootParams = layoutParams as LayoutParams

        rootParams.gravity = if (CustomLoadingPosition.CENTER == position) {
            Gravity.CENTER
        } else {
            Gravity.START
        }

        layoutParams = rootParams

        val loadingView = getLoadingView()
        val params = loadingView.layoutParams
        // Only positive sizes are converted from dp to pixels. WRAP_CONTENT and MATCH_PARENT are
        // negative constants and pass through unchanged.
        params.width = if (loadingWidth > 0) DPUtils.dip2px(loadingView.context, loadingWidth) else loadingWidth
        params.height = if (loadingHeight > 0) DPUtils.dip2px(loadingView.context, loadingHeight) else loadingHeight
        loadingView.layoutParams = params

        
        if (loadingView is LottieAnimationView) {
            // Lottie is switched to software rendering on API level 24 and below.
            if (Build.VERSION.SDK_INT <= 24) {
                loadingView.setRenderMode(RenderMode.SOFTWARE)
            }

            if (loadingAssets != null) {
                loadingView.setAnimation(FileInputStream(loadingAssets), null)
            }
        }

        if(loadingView is SimpleDraweeView){
            if(loadingAssets != null) {
                val uri = Uri.fromFile(File(loadingAssets))
                val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build()
                loadingView.controller = controller
            }
        }

        loadingView.visibility = View.VISIBLE
        visibility = View.VISIBLE
        return true
    }

    private fun checkParamsLegal(): Boolean {
        if (loadingAssets.isNullOrEmpty()) {
            GZLLog.w(TAG, "loading assets is empty")
            return false
        }

        // The path is read as a plain file path; the same string is later opened as a stream for
        // Lottie or turned into a file Uri for Fresco.
        if (!File(loadingAssets!!).exists()) {
            GZLLog.w(TAG, "loading assets is not exist")
            return false
        }

        if (loadingWidth == 0 || loadingHeight == 0) {
            GZLLog.w(TAG, "size is invalid")
            return false
        }

        // A Lottie view needs fixed or cover dimensions, so "wrap" is refused for that type only.
        if (CustomLoadingType.LOTTIE == type && (loadingWidth == ViewGroup.LayoutParams.WRAP_CONTENT || loadingHeight == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            GZLLog.w(TAG, "loading size is error when type is lottie")
            return false
        }

        return true
    }

    /**
     * Hides both the container and the child picked by the current type.
     */
    fun hidden() {
        visibility = View.GONE
        getLoadingView().visibility = View.GONE
    }

    private fun getLoadingView(): View {
        // Only one of the two children is ever sized, loaded or shown; the other keeps its layout
        // state.
        val viewId = if (CustomLoadingType.LOTTIE == type) R.id.view_custom_loading_lottie else R.id.view_custom_loading_resource
        return findViewById(viewId)
    }

    companion object {
        private const val TAG = "CustomLoadingView"
    }
}
