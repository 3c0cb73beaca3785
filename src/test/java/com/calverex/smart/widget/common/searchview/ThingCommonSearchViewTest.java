/*
 * Walks ThingCommonSearchView through one session: type, search from the keyboard, clear, type
 * again, then cancel. The inner ThingCommonClearEditText and its ThingEditText are fetched once
 * and reused, and the search listener collects submitted strings in searched. The view is set as
 * the activity's content, and so attached to a window, before any interaction.
 */
package com.calverex.smart.widget.common.searchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.theme.config.ThemeConfig;
import com.calverex.smart.widget.ThingEditText;
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText;
import com.calverex.smart.uicommoncomponents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThingCommonSearchViewTest {

    /** Typing shows the clear button, the keyboard's search action hands the text to the listener,
     * the clear button empties the input and cancel drops the focus. */
    @Test
    public void searchClearAndCancel() {
        ThemeConfig.INSTANCE.loadTheme(null, true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ThingCommonSearchView searchView = new ThingCommonSearchView(activity);
        activity.setContentView(searchView);
        List<String> searched = new ArrayList<>();
        searchView.setOnSearchListener(searched::add);

        ThingCommonClearEditText clearEdit = searchView.getCommonClearEditText();
        ThingEditText edit = clearEdit.getEditText();
        assertEquals(EditorInfo.IME_ACTION_SEARCH, clearEdit.getImeOptions());
        // Focus is taken before typing so the cancel step can later show it was dropped.
        edit.requestFocus();
        // The input has surrounding spaces. getInputText is expected to return "lamp" trimmed, and
        // the clear button shows while the text is not empty.
        clearEdit.setEditTextStr(" lamp ");
        View clear = clearEdit.findViewById(R.id.img_text_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals("lamp", searchView.getInputText());

        // Simulates the keyboard's search key. The listener receives the same trimmed text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("lamp"), searched);

        clear.performClick();
        assertEquals("", searchView.getInputText());
        // Emptying the input hides the clear button again.
        assertEquals(View.GONE, clear.getVisibility());

        clearEdit.setEditTextStr("fan");
        searchView.findViewById(R.id.thing_tv_cancel).performClick();
        // Runs pending main-thread work so the effects of cancel on the text and the focus are in
        // place before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("", searchView.getInputText());
        assertTrue(!edit.hasFocus());
    }
}
