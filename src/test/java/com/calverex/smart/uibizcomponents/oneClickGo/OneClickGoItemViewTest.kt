/*
 * Checks that the one-click-go wrapper falls back to the native manual scene card without a style
 * config, and that its title and action count reach the card's text views. An empty title set
 * after a real one must leave the real one on screen.
 */
package com.calverex.smart.uibizcomponents.oneClickGo

import android.app.Activity
import com.calverex.smart.uibizcomponents.oneClickGo.wrapper.OneClickGoItemViewWrapper
import com.calverex.smart.wrapper.api.ThingWrapper
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OneClickGoItemViewTest {

    /** With no style config the wrapper builds the native manual scene card; title and action count
     * show, and an empty title keeps the one shown. */
    @Test
    fun theManualSceneCardShowsTitleAndActions() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ThingWrapper.init(activity.application, null, null)
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity.application)

        // Only the wrapper layer and Fresco are initialised here; the key-value store is not.
        val card = OneClickGoItemViewWrapper(activity).delegate!!
        assertTrue(card is ThingNativeOneClickGoItemView2)
        card.setTitle("Good night")
        card.setActionNum("3 actions")
        // This empty title comes after "Good night", and the assertion below expects "Good night"
        // to stay.
        card.setTitle("")
        // The cast reaches the native card's text view fields directly, so the shown text can be
        // read back.
        val native = card as ThingNativeOneClickGoItemView2
        assertEquals("Good night", native.tvTitle.text.toString())
        assertEquals("3 actions", native.tvActionNum.text.toString())
    }
}
