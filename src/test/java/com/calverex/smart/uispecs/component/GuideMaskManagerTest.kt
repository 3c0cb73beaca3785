/*
 * Checks the singleton guide mask manager's queue. Masks added by layout resource show one at a
 * time in a dialog, and each tap on the shown mask dismisses it and moves to the next. A layout
 * already queued is not queued again, so its listener never runs. Showing with nothing queued must
 * not open a dialog.
 */
package com.calverex.smart.uispecs.component

import android.app.Dialog
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uispecs.component.mask.bean.MaskBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GuideMaskManagerTest {

    /** Guide masks show one after the other, a tap dismissing each; a layout added twice shows once. */
    @Test
    fun masksShowInTurnUntilTheLastIsTapped() {
        // A `FragmentActivity` is used, because the masks are added against it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dismissed = mutableListOf<String>()
        // `addMask` returns the manager, so calls chain. The third mask reuses the second's
        // layout, so only two masks are expected, and "again" is never recorded.
        GuideMaskManager.getInstance()
            .addMask(activity, MaskBean(R.layout.uibiz_device_recommend_item, "", true)) { dismissed += "first" }
            .addMask(activity, MaskBean(R.layout.uibiz_device_function_item, "", true)) { dismissed += "second" }
            .addMask(activity, MaskBean(R.layout.uibiz_device_function_item, "", true)) { dismissed += "again" }
            .show()
        // The dialog that `show()` opened, as Robolectric last recorded it.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // The first child of the dialog's content is the container. Its child 0 is the mask
        // currently shown.
        val content = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The first mask's layout is recognised by its title view, and the second by its function
        // name view. After the first tap, child 0 has been replaced by the second mask.
        assertTrue(content.getChildAt(0).findViewById<android.view.View>(R.id.titleView) != null)
        content.getChildAt(0).performClick()
        assertTrue(content.getChildAt(0).findViewById<android.view.View>(R.id.funcName) != null)
        content.getChildAt(0).performClick()
        // Each tap ran the dismiss listener of the mask it closed, in queue order.
        assertEquals(listOf("first", "second"), dismissed)
        // After the last mask is tapped, the dialog closes.
        assertFalse(dialog.isShowing)
    }

    /** Showing with no mask added, as after a dismiss, shows nothing. */
    @Test
    fun showWithNoMaskShowsNothing() {
        // `dismiss()` is called before `show()` so the singleton's queue holds no masks left from
        // another test.
        GuideMaskManager.getInstance().dismiss()
        GuideMaskManager.getInstance().show()
        // Robolectric resets its shadows between tests, so a null here means this `show()` opened
        // no dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
