/*
 * Checks how notification sources are recognised by package name. AppPackage maps a package name
 * to its entry, and unknown names give NONE; MusicType answers whether a name is known.
 * LazyLoad.ON has Robolectric create the application only if something asks for it.
 */
package com.calverex.smart.messagepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.messagepush.impl.AppPackage;
import com.calverex.smart.messagepush.impl.MusicType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PackageTablesTest {

    @Test
    public void notificationSourcesAreKnownByTheHashOfTheirPackageName() {
        // A known package name maps to its own entry.
        assertEquals(AppPackage.QQ, AppPackage.Companion.getAppPackage("com.tencent.mobileqq"));
        // The message states that hashes with a leading zero are kept short; this name is looked
        // up to check that such a hash still matches.
        assertTrue("hashes with a leading zero are kept short", MusicType.containsKey("com.ximalaya.ting.android"));
        assertTrue(MusicType.containsKey("com.spotify.music"));
        assertFalse(MusicType.containsKey("com.example.notes"));
        assertEquals(AppPackage.NONE, AppPackage.Companion.getAppPackage("com.example.notes"));
    }
}
