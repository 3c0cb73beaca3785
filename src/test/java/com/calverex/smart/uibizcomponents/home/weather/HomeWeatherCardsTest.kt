/*
 * Checks that the home weather wrappers build native cards without a style config: the weather
 * card, the card shown when the home has no location, and the comfortable space card. Each test
 * sets up the activity, the key-value store, the wrapper layer and Fresco, then builds one wrapper
 * and takes its delegate. Values go in through the delegate's setters, and results are read from
 * its `view` by view id. Clicks are simulated on the menu icon to check the registered listener
 * runs once. The animation check polls, because the animation loads off the calling thread.
 */
package com.calverex.smart.uibizcomponents.home.weather

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.calverex.smart.mmkv.MMKV
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.home.weather.wrapper.ThingComfortableSpaceWrapper
import com.calverex.smart.uibizcomponents.home.weather.wrapper.ThingHomeWeatherEmptyWrapper
import com.calverex.smart.uibizcomponents.home.weather.wrapper.ThingHomeWeatherWrapper
import com.calverex.smart.wrapper.api.ThingWrapper
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeWeatherCardsTest {

    /** With no style config the home's weather wrappers build the native cards: the weather card
     * shows the temperature, at most three dashboard columns and the weather's animation; the card
     * of a home without a location shows its texts and answers the menu tap. */
    @Test
    fun weatherCardsShowTheWeatherAndTheEmptyCardAnswersItsMenu() {
        // The same setup runs in every test here. Fresco is only initialised when it has not been
        // already, since the whole test class shares one process.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MMKV.initialize(activity.application)
        ThingWrapper.init(activity.application, null, null)
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity.application)

        val weather = ThingHomeWeatherWrapper(activity).getDelegate()!!
        // Without a style config the wrapper's delegate is the native weather card.
        assertTrue(weather is ThingHomeWeatherNative)
        val card = weather.view
        weather.setTemperature("23°C")
        // Four label/value pairs are given, but only three columns exist: Humidity, PM2.5 and Wind
        // fill columns one to three, and UV has nowhere to go.
        weather.setDashboardInfos(listOf("Humidity" to "40%", "PM2.5" to "12", "Wind" to "3 m/s", "UV" to "5"))
        // The index is zero-based. Clearing 1 blanks the second column (PM2.5), so the second
        // value reads "" while the first and third keep "40%" and "3 m/s".
        weather.clearDashboardInfo(1)
        assertEquals("23°C", card.findViewById<TextView>(R.id.tv_temperature).text.toString())
        assertEquals("40%", card.findViewById<TextView>(R.id.tv_one_value).text.toString())
        assertEquals("", card.findViewById<TextView>(R.id.tv_two_value).text.toString())
        assertEquals("3 m/s", card.findViewById<TextView>(R.id.tv_three_value).text.toString())

        // "clear" is shown as sunny: its animation is loaded from the assets and plays
        weather.setWeatherInfo("clear", null)
        // The animation view is reached by position: it is the first child of the card root's
        // first child. A change to the card layout's nesting would break this cast.
        val animation = ((card as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as LottieAnimationView
        // The composition loads asynchronously. The loop tries up to 200 times, sleeping 10 ms and
        // idling the main looper each time (about 2 s at most), and stops as soon as a composition
        // is set.
        for (i in 0 until 200) {
            if (animation.composition != null) break
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertNotNull(animation.composition)
        assertEquals(View.VISIBLE, animation.visibility)
        // a weather the card doesn't know stops the sunny animation
        weather.setWeatherInfo(null, null)
        // The same animation view is hidden rather than removed. A null weather sets it to GONE.
        assertEquals(View.GONE, animation.visibility)

        // Texts and the menu listener are set on the empty-location delegate before its view is
        // fetched. The view is nullable, so it is asserted non-null with `!!`.
        val empty = ThingHomeWeatherEmptyWrapper(activity).getDelegate()!!
        empty.welcomeText = "Welcome home"
        empty.homeLocationHint = "Set the home's location to see its weather"
        var taps = 0
        empty.setOnMenuClickListener { taps++ }
        val emptyCard = empty.view!!
        assertEquals("Welcome home", emptyCard.findViewById<TextView>(R.id.tv_welcome).text.toString())
        emptyCard.findViewById<View>(R.id.im_menu).performClick()
        // One click on the menu icon must call the listener exactly once.
        assertEquals(1, taps)
    }

    /** The weather card shows the home's city and weather and answers its menu. */
    @Test
    fun weatherCardShowsTheCityAndAnswersItsMenu() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MMKV.initialize(activity.application)
        ThingWrapper.init(activity.application, null, null)
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity.application)

        val weather = ThingHomeWeatherWrapper(activity).getDelegate()!!
        // City and condition text go to separate text views on the card.
        weather.setCityInfo("Hangzhou", "Sunny")
        var taps = 0
        weather.setOnMenuClickListener { taps++ }
        val card = weather.view
        assertEquals("Hangzhou", card.findViewById<TextView>(R.id.tv_city).text.toString())
        assertEquals("Sunny", card.findViewById<TextView>(R.id.tv_condition_desc).text.toString())
        // The weather card's menu icon uses the same view id as the empty card's, and its click
        // must reach the listener once.
        card.findViewById<View>(R.id.im_menu).performClick()
        assertEquals(1, taps)
    }

    /** The comfortable space card shows its menu icon and answers its menu. */
    @Test
    fun comfortableSpaceCardAnswersItsMenu() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MMKV.initialize(activity.application)
        ThingWrapper.init(activity.application, null, null)
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity.application)

        val space = ThingComfortableSpaceWrapper(activity).getDelegate()!!
        // A platform drawable is used as the menu resource. The assertion only checks that the
        // image view now holds a drawable.
        space.setMenuResource(android.R.drawable.ic_menu_more)
        var taps = 0
        space.setOnMenuClickListener { taps++ }
        val menu = space.view.findViewById<ImageView>(R.id.im_menu)
        assertNotNull(menu.drawable)
        menu.performClick()
        assertEquals(1, taps)
    }

    /** The comfortable space card shows the home's city and weather. */
    @Test
    fun comfortableSpaceCardShowsTheCity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MMKV.initialize(activity.application)
        ThingWrapper.init(activity.application, null, null)
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(activity.application)

        val space = ThingComfortableSpaceWrapper(activity).getDelegate()!!
        // The comfortable space card takes city and condition the same way the weather card does,
        // and shows them in views with the same ids.
        space.setCityInfo("Hangzhou", "Sunny")
        val card = space.view
        assertEquals("Hangzhou", card.findViewById<TextView>(R.id.tv_city).text.toString())
        assertEquals("Sunny", card.findViewById<TextView>(R.id.tv_condition_desc).text.toString())
    }
}
