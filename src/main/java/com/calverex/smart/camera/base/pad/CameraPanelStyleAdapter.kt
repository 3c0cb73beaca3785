/*
 * Wraps an activity's content view in a rounded CardView inside a FrameLayout container and later
 * resizes that content for portrait or landscape. The host must call modify first: it stores the
 * content view and creates the PaddingAdjustor. rotate and rotateNew both read that state. Both
 * return early while no content view has been stored. Both switch the adjustor between portrait
 * and landscape padding, and they rewrite the content's layout params only when the target size
 * differs from the current one. The portrait size always comes from specs. In landscape, rotate
 * swaps the two spec values and rotateNew uses the full screen size.
 */
package com.calverex.smart.camera.base.pad

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.calverex.smart.camera.base.utils.ActivityHDUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.uispecs.component.util.DisplayUtil
import com.calverex.smart.utils.WidgetUtils
import com.calverex.stencil.base.activity.PadStyleAdapter

/**
 * specs holds the width at index 0 and the height at index 1. The delegator fills it from
 * ActivityHDUtil.getSafeAreaSize.
 */
internal class CameraPanelStyleAdapter(private val specs: IntArray): PadStyleAdapter {

    private var contentView: View? = null;

    /**
     * This is initialized in modify together with contentView. rotate and rotateNew reach it only
     * after their contentView null check, so they never touch it uninitialized.
     */
    private lateinit var paddingAdjustor: PaddingAdjustor

    override fun modify(context: Context, contentView: View): View {

        L.i(TAG, "$TAG----modify")

        this.contentView = contentView

        //create a FrameLayout as container with default pattern
        val container = FrameLayout(context).apply {
            fitsSystemWindows = true
        }

        // The adjustor registers itself as a pre-draw listener on this container in its
        // constructor. From then on it manages the container's top padding.
        paddingAdjustor = PaddingAdjustor(container, ActivityHDUtil.getStatusBarHeight(context))

        val cardView = CardView(context)
        //yes we need to round the stencil panel
        cardView.radius = DisplayUtil.dp2px(context, 8f).toFloat()

        //add activity content to cardView
        cardView.addView(
            contentView, FrameLayout.LayoutParams(
                specs[0],
                specs[1]
            ).apply { gravity =  Gravity.CENTER_HORIZONTAL or Gravity.TOP  }
        )

        //add cardView to container
        container.addView(
            cardView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply { gravity =  Gravity.CENTER_HORIZONTAL or Gravity.TOP }
        )

        return container
    }

    /**
     * rotate video view to landscape or portrait
     * @param portrait is portrait
     */
    fun rotate(portrait: Boolean){

        L.i(TAG, "$TAG----rotate")

        // Example: with specs [1200, 1800], portrait gives 1200x1800 pinned top-center, and
        // landscape gives 1800x1200 centered in the container.
        var targetWidth = specs[0]
        var targetHeight = specs[1]

        var targetGravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP

        //landscape version
        if (!portrait) {

            targetWidth = specs[1]
            targetHeight = specs[0]
            targetGravity = Gravity.CENTER

        }

        val innerContentView = contentView

        if (innerContentView == null) {
            L.i(TAG, "$TAG----modify----contentView not initialized")
            return
        }

        //current layout params
        val targetLayoutParams = (innerContentView.layoutParams as FrameLayout.LayoutParams)

        // This is set before the size comparison, so the padding mode follows the orientation even
        // when no resize happens.
        paddingAdjustor.landscape = !portrait

        //did we need to modify
        if (targetLayoutParams.width != targetWidth || targetLayoutParams.height != targetHeight) {

            targetLayoutParams.width = targetWidth
            targetLayoutParams.height = targetHeight
            // Gravity changes only together with a size change. If the size already matches, the
            // old gravity stays.
            targetLayoutParams.gravity = targetGravity

            // Assigning the params back through the layoutParams setter requests a new layout;
            // mutating the fields alone would not.
            innerContentView.layoutParams = targetLayoutParams
        }
    }

    /**
     * rotate video view to landscape or portrait
     * @param portrait is portrait
     */
    fun rotateNew(activity: Activity ,portrait: Boolean){
        L.i(TAG, "$TAG----rotateNew")

        var targetWidth = specs[0]
        var targetHeight = specs[1]
        var targetGravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP

        //landscape version
        if (!portrait) {

            // Unlike rotate, the landscape size here is the whole screen and not the swapped
            // safe-area size, so the two methods give different landscape sizes.
            targetWidth = WidgetUtils.getScreenWidth(activity)
            targetHeight = WidgetUtils.getScreenHeight(activity)
            targetGravity = Gravity.CENTER

        }

        val innerContentView = contentView

        if (innerContentView == null) {
            L.i(TAG, "$TAG----modify----contentView not initialized")
            return
        }

        //current layout params
        val targetLayoutParams = (innerContentView.layoutParams as FrameLayout.LayoutParams)

        paddingAdjustor.landscape = !portrait

        //did we need to modify
        if (targetLayoutParams.width != targetWidth || targetLayoutParams.height != targetHeight) {

            targetLayoutParams.width = targetWidth
            targetLayoutParams.height = targetHeight
            targetLayoutParams.gravity = targetGravity

            innerContentView.layoutParams = targetLayoutParams
        }
    }

    companion object {

        private const val TAG = "CameraPanelStyleAdapter"

    }
}
