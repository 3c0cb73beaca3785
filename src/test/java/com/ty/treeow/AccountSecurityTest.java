/*
 * Walks the app's account security screens end to end against a local cloud. It binds an e-mail or
 * phone with the code the cloud issued, cancels the account after its countdown, sets and checks a
 * gesture pattern, and changes the password. Each test starts with a freshly registered account
 * set as the current user. It opens a screen, taps views, follows the next started screen and
 * reads the verification code straight from the local cloud. Outcomes are checked on the user held
 * by the home SDK, on the cloud's stored account and on the stored gesture.
 */
package com.ty.treeow;

import static com.ty.treeow.AppTestSupport.app;
import static com.ty.treeow.AppTestSupport.await;
import static com.ty.treeow.AppTestSupport.click;
import static com.ty.treeow.AppTestSupport.nextScreen;
import static com.ty.treeow.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.ty.treeow.ui.activity.MainActivity;
import com.ty.treeow.ui.activity.me.AccountSecurityActivity;
import com.ty.treeow.ui.activity.me.GestureUnlockSettingActivity;
import com.ty.treeow.ui.activity.user.BindEmailActivity;
import com.ty.treeow.ui.activity.user.BindPhoneActivity;
import com.ty.treeow.ui.activity.user.BindPhoneGetCodeActivity;
import com.ty.treeow.ui.activity.user.CancelAccoutActivity;
import com.ty.treeow.ui.activity.user.GestureCheckActivity;
import com.ty.treeow.ui.activity.user.LoginActivity;
import com.ty.treeow.utlis.UserInfo;
import com.wynsbin.vciv.VerificationCodeInputView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Account security jobs: bind e-mail and phone, cancel the account, gesture lock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
@LazyApplication(LazyLoad.ON)
public class AccountSecurityTest {
    /**
     * The local cloud for this application; the tests read issued codes and stored accounts from
     * it.
     */
    private LocalCloud cloud;

    @Before
    public void setUp() throws Exception {
        cloud = LocalCloud.get(app());
        // Every test begins with a new account for this phone number and password set as the
        // current user.
        UserInfo.INSTANCE.setUser(AppTestSupport.register("13800000001", "pw-sec-1"));
    }

    @Test
    public void bindEmailFromAccountSecurityWithCode() throws Exception {
        AccountSecurityActivity security = open(AccountSecurityActivity.class, new Intent(app(), AccountSecurityActivity.class));
        click(security, R.id.tv_bind_Email);
        com.ty.treeow.ui.activity.user.BindEmailGetCodeActivity ask =
                open(com.ty.treeow.ui.activity.user.BindEmailGetCodeActivity.class, nextScreen(security));
        AppTestSupport.type(ask, R.id.etAccount, "ida@example.com");
        click(ask, R.id.btnCode);
        BindEmailActivity bind = open(BindEmailActivity.class, nextScreen(ask));
        // The test waits until the cloud has issued a code for the address, then types that code.
        await(() -> cloud.lastCode("ida@example.com", 4) != null);
        ((VerificationCodeInputView) bind.findViewById(R.id.etCode)).getEditText().setText(cloud.lastCode("ida@example.com", 4));
        click(bind, R.id.btnReset);
        // The bind counts once the SDK's current user carries the new address.
        assertTrue(await(() -> "ida@example.com".equals(ThingHomeSdk.getUserInstance().getUser().getEmail())));
    }

    @Test
    public void bindPhoneFromAccountSecurityWithCode() throws Exception {
        AccountSecurityActivity security = open(AccountSecurityActivity.class, new Intent(app(), AccountSecurityActivity.class));
        click(security, R.id.tv_bind_phoen);
        BindPhoneGetCodeActivity ask = open(BindPhoneGetCodeActivity.class, nextScreen(security));
        click(ask, R.id.btnCode);
        // Asking for a code with no number typed starts no next screen.
        assertNull(org.robolectric.Shadows.shadowOf(ask).getNextStartedActivity());
        AppTestSupport.type(ask, R.id.etAccount, "13900000002");
        click(ask, R.id.btnCode);
        BindPhoneActivity bind = open(BindPhoneActivity.class, nextScreen(ask));
        await(() -> cloud.lastCode("13900000002", 5) != null);
        ((VerificationCodeInputView) bind.findViewById(R.id.etCode)).getEditText().setText(cloud.lastCode("13900000002", 5));
        click(bind, R.id.btnReset);
        assertTrue(await(() -> "13900000002".equals(ThingHomeSdk.getUserInstance().getUser().getMobile())));
    }

    @Test
    public void cancelAccountRemovesItAndOpensLogin() throws Exception {
        CancelAccoutActivity cancel = open(CancelAccoutActivity.class, new Intent(app(), CancelAccoutActivity.class));
        // continuing is possible only once the 10 s countdown has run out
        assertFalse(cancel.findViewById(R.id.tv_continue_cancel).isEnabled());
        // Idling the main looper for 10 s runs the countdown to its end without real waiting.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(cancel.findViewById(R.id.tv_continue_cancel).isEnabled());
        click(cancel, R.id.tv_continue_cancel);
        Intent next = nextScreen(cancel);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Cancelling deletes the account from the cloud and leaves the SDK user logged out.
        assertNull(cloud.account("13800000001"));
        assertFalse(ThingHomeSdk.getUserInstance().isLogin());
    }

    /** Draws through the dots (row by row 0..8) of a 300x300 pattern view. */
    private static void draw(Activity a, int... dots) {
        View v = a.findViewById(R.id.pattern_lock_view);
        // The view is laid out at 300 by 300, so each dot sits at the centre of a 100 px cell.
        v.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Dot d is touched at column d % 3 and row d / 3. For dot 5, x = 2*100+50 = 250 and y
            // = 1*100+50 = 150. The first dot is a down event and the rest are moves.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, dots[i] % 3 * 100 + 50, dots[i] / 3 * 100 + 50, 0));
        }
        int last = dots[dots.length - 1];
        // The gesture ends with an up event at the last dot, so the view sees the pattern as
        // finished.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, last % 3 * 100 + 50, last / 3 * 100 + 50, 0));
    }

    @Test
    public void gestureIsSetTwiceThenUnlocks() throws Exception {
        GestureUnlockSettingActivity set = Robolectric.buildActivity(GestureUnlockSettingActivity.class).setup().visible().get();
        draw(set, 0, 1);
        // After a two-dot drawing, the prompt bar shows the thing_gesture_last_count text.
        assertEquals(app().getString(R.string.thing_gesture_last_count),
                ((android.widget.TextView) set.findViewById(R.id.tv_rompt_bar)).getText().toString());
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 5);
        // Drawing the same four dots twice stores them as the string [0,1,2,5].
        assertEquals("[0,1,2,5]", UserInfo.INSTANCE.getHitPsw());

        GestureCheckActivity check = Robolectric.buildActivity(GestureCheckActivity.class).setup().visible().get();
        draw(check, 0, 1, 2, 4);
        // A pattern that differs only in its last dot (4 instead of 5) opens nothing.
        assertNull(nextScreen(check));
        draw(check, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(), nextScreen(check).getComponent().getClassName());
    }

    @Test
    public void forgottenGestureSignsInAgain() throws Exception {
        // A stored pattern is seeded so the check screen has one to forget.
        UserInfo.INSTANCE.hitPswValue("[0,1,2,5]");
        GestureCheckActivity check = Robolectric.buildActivity(GestureCheckActivity.class).setup().visible().get();
        click(check, R.id.tv_gesture_password_forget);
        // The forget link opens a dialog whose save button confirms it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_pd_save).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(check).getComponent().getClassName());
        // Confirming clears the stored pattern to an empty string and closes the check screen.
        assertEquals("", UserInfo.INSTANCE.getHitPsw());
        assertTrue(check.isFinishing());
    }

    @Test
    public void changePasswordWithCodeThenLogInWithTheNewOne() throws Exception {
        com.ty.treeow.ui.activity.user.ModifyPassWordCodeActivity verify = open(
                com.ty.treeow.ui.activity.user.ModifyPassWordCodeActivity.class,
                new Intent(app(), com.ty.treeow.ui.activity.user.ModifyPassWordCodeActivity.class));
        click(verify, R.id.tv_account_verification);
        Intent next = nextScreen(verify);
        com.ty.treeow.ui.activity.user.ModifyPasswordActivity modify =
                open(com.ty.treeow.ui.activity.user.ModifyPasswordActivity.class, next);
        // The code for the account's own number is awaited from the cloud before it is typed.
        await(() -> cloud.lastCode("13800000001", 3) != null);
        ((VerificationCodeInputView) modify.findViewById(R.id.etCode)).getEditText().setText(cloud.lastCode("13800000001", 3));
        ((android.widget.TextView) modify.findViewById(R.id.etPassword)).setText("pw-sec-2");
        click(modify, R.id.btnRegister);
        assertEquals(LoginActivity.class.getName(), nextScreen(modify).getComponent().getClassName());
        // The cloud now holds the new password for the account.
        assertEquals("pw-sec-2", cloud.account("13800000001").password);
    }
}
