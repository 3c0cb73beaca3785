/*
 * Robolectric tests for the bottom tab dialog that ShortcutDialogUtil.showBottomTabDialog builds
 * from ContentViewPagerBean pages. The page builder wraps a content bean with a title, a type and
 * a footer flag. Each test opens the dialog on a fresh activity and reaches a page's view or value
 * through the dialog's ContentViewpagerManager. A single page with a footer hands a value to the
 * listener on Save. Pages without a footer report only changed values, keyed by page position,
 * when the dialog closes. find and button locate views by their visible text, so no view IDs are
 * needed for the footer buttons.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calverex.smart.theme.config.ThemeConfig;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.calverex.smart.uispecs.component.progress.ColorSeekBar;
import com.calverex.smart.uispecs.component.shortcutview.api.ShortcutDialog;
import com.calverex.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShortcutDialogUtilTest {

    /**
     * This runs before every test, so each dialog is built with a theme already present in the
     * shared ThemeConfig.
     */
    @Before
    public void loadTheme() {
        // the app's theme pipeline loads the default theme at start
        ThemeConfig.INSTANCE.loadTheme(null, true);
    }

    /** One slider page with labels (a channel 11-26 on positions 0-15): the slider shows the label,
     * Save hands the position to the listener and closes the dialog. */
    @Test
    public void sliderPageSavesItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentTypeSeekBarBean slider = new ContentTypeSeekBarBean();
        slider.setMin(0);
        slider.setMax(15);
        slider.setCurrent(4);
        List<Object> channels = new ArrayList<>();
        // Sixteen labels, 11 to 26, line up with slider positions 0 to 15, so label = 11 +
        // position.
        for (int i = 11; i < 27; i++) {
            channels.add(i);
        }
        slider.setOptionList(channels);
        ContentViewPagerBean page = page("Channel", ContentTypeEnum.TYPE_SEEKBAR, slider, true);
        List<Object> saved = new ArrayList<>();
        ShortcutDialog dialog = ShortcutDialogUtil.showBottomTabDialog(activity, List.of(page),
                (FamilyDialogUtils.SingleChooseConfirmAndCancelListener) data -> saved.add(data));

        View pageView = page(dialog, 0);
        ColorSeekBar bar = pageView.findViewById(R.id.seek_value);
        TextView shown = pageView.findViewById(R.id.tv_display);
        // Current position 4 shows label 11 + 4 = 15, not the position itself.
        assertEquals("15", shown.getText().toString());
        // Moving to position 6 updates the display to label 17.
        bar.setProgress(6);
        assertEquals("17", shown.getText().toString());
        // The footer flag was true, so a Save button exists and is found by its text.
        button(dialog.getWindow().getDecorView(), "Save").performClick();
        // The listener receives the position, 6, and not the label, 17.
        assertEquals(List.of(6), saved);
        assertFalse(dialog.isShowing());
    }

    /** Two pages get tabs and no buttons; on closing, only the changed page's value comes back,
     * by its position. */
    @Test
    public void pagesReportChangedValuesOnClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentTypeSeekBarBean brightness = new ContentTypeSeekBarBean();
        brightness.setMin(10);
        brightness.setMax(1000);
        brightness.setCurrent(500);
        ContentTypeSingleChooseBean mode = new ContentTypeSingleChooseBean();
        // Three options, with index 0 ("white") chosen at the start.
        mode.setItems(new String[]{"white", "colour", "scene"});
        mode.setChooseItem(0);
        List<Map<Integer, Object>> closed = new ArrayList<>();
        // Neither page has a footer, so both values can come back only through onCancel.
        ShortcutDialog dialog = ShortcutDialogUtil.showBottomTabDialog(activity, Arrays.asList(
                page("Brightness", ContentTypeEnum.TYPE_SEEKBAR, brightness, false),
                page("Mode", ContentTypeEnum.TYPE_SINGLECHOOSE, mode, false)),
                new FamilyDialogUtils.ConfirmReturnListener() {
                    @Override
                    public void onStop(int position, Object data) {
                    }

                    @Override
                    public void onCancel(Map<Integer, Object> values) {
                        closed.add(values);
                    }
                });

        // Without a footer there is no Save button, so button() returns null.
        assertNull(button(dialog.getWindow().getDecorView(), "Save"));
        ((RadioButton) find(page(dialog, 1), "scene")).performClick();
        // By now only the mode page has changed, to index 2 ("scene"); brightness stays at 500.
        dialog.dismiss();
        // Idling the looper delivers the close callback before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the changed page appears: position 1 maps to choice 2, and the untouched brightness
        // page at position 0 is absent.
        assertEquals(List.of(Map.of(1, 2)), closed);
    }

    /** A reversed slider in steps of 3 shows and hands back the value it opened with. */
    @Test
    public void reversedSliderInStepsKeepsItsValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentTypeSeekBarBean slider = new ContentTypeSeekBarBean();
        slider.setMin(0);
        slider.setMax(9);
        // A step of 3 on 0..9 allows the values 0, 3, 6 and 9.
        slider.setStep(3);
        slider.setCurrent(6);
        // The test expects the shown value to stay 6 and not become the mirrored 9 − 6 = 3.
        slider.setReversal(true);
        ShortcutDialog dialog = ShortcutDialogUtil.showBottomTabDialog(activity,
                List.of(page("Level", ContentTypeEnum.TYPE_SEEKBAR, slider, true)),
                (FamilyDialogUtils.SingleChooseConfirmAndCancelListener) data -> true);

        assertEquals("6", ((TextView) page(dialog, 0).findViewById(R.id.tv_display)).getText().toString());
        // getData reads the page's current value straight from the manager, without any Save.
        assertEquals(6, ((ContentViewpagerManager) dialog.getContentManager()).getPage(0).getData());
    }

    /** A countdown page without a seconds wheel counts down one second a tick: two seconds after
     * 10:00 it still shows 9 minutes. */
    @Test
    public void hourMinuteCountDownTicksBySeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentTypeCountDownBean timer = new ContentTypeCountDownBean();
        // The maximum is 86400 s (24 h), and the timer opens at 600 s (10 min).
        timer.setMaxTime(86400);
        timer.setTime(600);
        timer.setNeedStartCounting(true);
        ShortcutDialog dialog = ShortcutDialogUtil.showBottomTabDialog(activity,
                List.of(page("Countdown", ContentTypeEnum.TYPE_COUNT_DOWN_HM, timer, true)),
                (FamilyDialogUtils.SingleChooseConfirmAndCancelListener) data -> true);

        // This advances the looper clock by two seconds and runs every tick scheduled in that
        // time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After two ticks 598 s remain, and the page's value is expected as 540 s, which is 9
        // whole minutes, matching a view without seconds.
        assertEquals(540, ((ContentViewpagerManager) dialog.getContentManager()).getPage(0).getData());
    }

    /**
     * Fetches the page view at a position; the overload below builds page beans instead.
     */
    private static View page(ShortcutDialog dialog, int position) {
        return ((ContentViewpagerManager) dialog.getContentManager()).getPage(position).getContentView();
    }

    private static ContentViewPagerBean page(String title, ContentTypeEnum type,
                                             com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean bean,
                                             boolean footer) {
        ContentViewPagerBean page = new ContentViewPagerBean();
        page.setTitle(title);
        page.setContentType(type);
        page.setContentTypeViewBean(bean);
        page.setShowFooter(footer);
        return page;
    }

    /**
     * Returns null when no view shows the text or the match is not a Button, which lets a test
     * assert that a button is absent.
     */
    private static Button button(View root, String text) {
        View view = find(root, text);
        return view instanceof Button ? (Button) view : null;
    }

    /**
     * Pre-order search that tests a node before its children and returns the first match.
     * contentEquals compares the characters, so styled CharSequence text still matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
