/*
 * Checks that a web page fragment still handles back by stepping back in its web history after
 * another fragment has covered it and the back stack has been popped, which rebuilds its view.
 */
package com.calverex.stencil.component.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.stencil.component.webview.fragment.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Test
    public void pageBackFromTheBackStackStillGoesBackInItsHistory() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewFragment page = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(WebViewFragment.URL, "https://example.test/a");
        page.setArguments(args);
        // commitNow attaches the fragment at once, so its web view exists before any history is
        // pushed onto it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // the user followed a link on the page
        shadowOf(page.getWebView()).pushEntryToHistory("https://example.test/a");
        shadowOf(page.getWebView()).pushEntryToHistory("https://example.test/b");

        // another page covers it, then back returns to it: its view is made again
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        // The replace was committed asynchronously; executing it here puts the transaction on the
        // back stack before the pop.
        host.getSupportFragmentManager().executePendingTransactions();
        host.getSupportFragmentManager().popBackStackImmediate();

        assertNotNull(page.getWebView());
        assertTrue(page.onBackPressed());
        // With two history entries, back is handled (true) by one goBack on the rebuilt view
        // rather than by leaving the page.
        assertEquals(1, shadowOf(page.getWebView()).getGoBackInvocations());
    }
}
