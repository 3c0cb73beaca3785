/*
 * Drives the account screens under Robolectric by opening each activity from an intent, typing
 * into its fields, clicking, and then reading the intent it started, the latest toast, the SDK's
 * login state or LocalCloud's stored accounts and codes. Verification codes are never guessed: the
 * helpers wait until LocalCloud has recorded the code sent for the account and read it back.
 * registerScreen and login are the shared paths into the flows, and the code can only be read
 * after the click that triggers its sending. Tests read process-wide singletons such as
 * UserInfo.INSTANCE and the SDK user instance after the steps.
 */
package com.ty.treeow;

import static com.ty.treeow.AppTestSupport.app;
import static com.ty.treeow.AppTestSupport.await;
import static com.ty.treeow.AppTestSupport.click;
import static com.ty.treeow.AppTestSupport.lastToast;
import static com.ty.treeow.AppTestSupport.nextScreen;
import static com.ty.treeow.AppTestSupport.open;
import static com.ty.treeow.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.ty.treeow.ui.activity.MainActivity;
import com.ty.treeow.ui.activity.user.ForgetPasswordActivity;
import com.ty.treeow.ui.activity.user.GetCodeActivity;
import com.ty.treeow.ui.activity.user.LoginActivity;
import com.ty.treeow.ui.activity.user.RegisterActivity;
import com.ty.treeow.utlis.UserInfo;
import com.wynsbin.vciv.VerificationCodeInputView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Account jobs through the app's screens: register, log in, forgotten password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
@LazyApplication(LazyLoad.ON)
public class AccountTest {

    /**
     * The code field is a VerificationCodeInputView rather than a TextView, so AppTestSupport.type
     * cannot fill it; the text goes into its inner EditText instead.
     */
    private static void enterCode(android.app.Activity a, String code) {
        ((VerificationCodeInputView) a.findViewById(R.id.etCode)).getEditText().setText(code);
    }

    /**
     * Walks GetCodeActivity in its register mode to RegisterActivity and returns only once the
     * cloud holds a code for the account, so callers can read it with lastCode right away.
     */
    private static RegisterActivity registerScreen(String account) throws Exception {
        GetCodeActivity getCode = open(GetCodeActivity.class,
                new Intent(app(), GetCodeActivity.class).putExtra("REMOUT_PATH", "register"));
        type(getCode, R.id.etAccount, account);
        // The terms must be ticked before btnCode; without this the screen only toasts the
        // agreement tip and starts nothing, as registrationAsksToAcceptTheTermsBeforeSendingACode
        // shows.
        click(getCode, R.id.ivUseProtocol);
        click(getCode, R.id.btnCode);
        Intent next = nextScreen(getCode);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = open(RegisterActivity.class, next);
        // The code arrives asynchronously and await polls at most AWAIT_STEPS times; its boolean
        // result is ignored here.
        await(() -> LocalCloud.get(app()).lastCode(account, 1) != null);
        return register;
    }

    /** Registers the account with the code it was sent; the main screen opens. */
    private static void registerWithCode(String account, String password) throws Exception {
        RegisterActivity register = registerScreen(account);
        // registerScreen has already waited for this code, so the value read here is the one just
        // sent.
        enterCode(register, LocalCloud.get(app()).lastCode(account, 1));
        type(register, R.id.etPassword, password);
        click(register, R.id.btnRegister);
        assertEquals(MainActivity.class.getName(), nextScreen(register).getComponent().getClassName());
    }

    @Test
    public void registerWithCodeOpensMainScreen() throws Exception {
        registerWithCode("cat@example.com", "pw-cat-1");
        // Login state and the stored e-mail come from the reply to the register request that
        // RegisterActivity sent.
        assertTrue(ThingHomeSdk.getUserInstance().isLogin());
        assertEquals("cat@example.com", UserInfo.INSTANCE.getUser().getEmail());
    }

    @Test
    public void registerWithWrongCodeStays() throws Exception {
        RegisterActivity register = registerScreen("dan@example.com");
        String good = LocalCloud.get(app()).lastCode("dan@example.com", 1);
        // Enters whichever of two fixed strings differs from the sent code, so the entry is wrong
        // whatever was sent: a sent "000000" leads to "111111", and any other sent code leads to
        // "000000".
        enterCode(register, good.equals("000000") ? "111111" : "000000");
        type(register, R.id.etPassword, "pw-dan-1");
        click(register, R.id.btnRegister);
        // nextScreen returns null only after the whole await window of about 100 steps of 50 ms,
        // so this check takes the full wait.
        assertNull(nextScreen(register));
        assertEquals("Wrong verification code", lastToast());
        assertFalse(ThingHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void aPhoneNumberRegistersAndLogsInByPhone() throws Exception {
        // A digits-only account goes through the same register path, and the user record then
        // holds it as the mobile number rather than the e-mail.
        registerWithCode("13800138000", "pw-phone-1");
        assertEquals("13800138000", UserInfo.INSTANCE.getUser().getMobile());
        LocalCloud.get(app()).endSession();
        assertEquals(MainActivity.class.getName(),
                nextScreen(login("13800138000", "pw-phone-1")).getComponent().getClassName());
    }

    /**
     * Opens a fresh login screen, fills both fields, ticks the terms and taps login, then returns
     * without waiting, so callers check nextScreen and lastToast themselves.
     */
    private static LoginActivity login(String account, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        type(login, R.id.etAccount, account);
        type(login, R.id.etPassword, password);
        click(login, R.id.ivUseProtocol);
        click(login, R.id.btnLogin);
        return login;
    }

    @Test
    public void loginAsksToAcceptTheTermsWhoseLinksOpenTheirPages() throws Exception {
        // With the saved account blank, the login screen opens showing the terms dialog, which the
        // next lines check.
        UserInfo.INSTANCE.setUserAccount("");
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        android.app.Dialog terms = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof com.ty.treeow.ui.dialog.LoginTipsDialog && terms.isShowing());
        // The privacy link starts WebviewActivity from the login activity and passes the page
        // title as the WEBVIEW_TITLE extra.
        terms.findViewById(R.id.tvprivay_policy).performClick();
        Intent page = nextScreen(login);
        assertEquals(com.ty.treeow.ui.activity.WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("WEBVIEW_TITLE"));
        // btnCode in the dialog accepts the terms: the dialog closes and the login screen stays
        // open.
        terms.findViewById(R.id.btnCode).performClick();
        assertFalse(terms.isShowing());
        assertFalse(login.isFinishing());

        // A second login screen shows the dialog again; btn_pd_save declines the terms, and that
        // finishes the activity.
        LoginActivity declined = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_pd_save).performClick();
        assertTrue(declined.isFinishing());
    }

    @Test
    public void loginOpensMainScreenAndRemembersAccount() throws Exception {
        // register leaves the account logged in, so it is logged out before the login form is
        // used; both logout callbacks are empty.
        AppTestSupport.register("eve@example.com", "pw-eve-1");
        ThingHomeSdk.getUserInstance().logout(new com.calverex.smart.android.user.api.ILogoutCallback() {
            public void onSuccess() {
            }

            public void onError(String c, String e) {
            }
        });
        LoginActivity login = login("eve@example.com", "pw-eve-1");
        Intent next = nextScreen(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login stores the typed account in UserInfo.
        assertEquals("eve@example.com", UserInfo.INSTANCE.getUserAccount());
    }

    @Test
    public void loginErrorsShowAndKeepTheScreen() throws Exception {
        AppTestSupport.register("fay@example.com", "pw-fay-1");
        // A wrong password starts no screen, and the cloud's error text appears as the toast.
        LoginActivity login = login("fay@example.com", "not-it");
        assertNull(nextScreen(login));
        assertEquals("Wrong account or password", lastToast());

        // A blank account is refused by the screen itself, before any request is made; the toast
        // joins two string resources.
        login = login("", "pw-fay-1");
        assertNull(nextScreen(login));
        assertEquals(app().getString(R.string.login_please_input) + app().getString(R.string.user_account_tips), lastToast());
    }

    @Test
    public void forgottenPasswordFromTheLoginAsksForTheAccountAndRefusesAWrongCode() throws Exception {
        AppTestSupport.register("hal@example.com", "old-pass");
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        // btnForget opens GetCodeActivity in its forgotten-password mode, which the toolbar title
        // then shows.
        click(login, R.id.btnForget);
        GetCodeActivity getCode = open(GetCodeActivity.class, nextScreen(login));
        assertEquals(app().getString(R.string.user_forget_password_tips),
                ((android.widget.TextView) getCode.findViewById(R.id.topAppBar)).getText().toString());
        // With no account typed, the code button is refused with the same toast the login screen
        // uses.
        click(getCode, R.id.btnCode);
        assertNull(nextScreen(getCode));
        assertEquals(app().getString(R.string.login_please_input) + app().getString(R.string.user_account_tips), lastToast());
        type(getCode, R.id.etAccount, "hal@example.com");
        click(getCode, R.id.btnCode);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, nextScreen(getCode));
        // Opening ForgetPasswordActivity sends the code itself, so the test waits for the code
        // stored under 3 rather than 1.
        await(() -> LocalCloud.get(app()).lastCode("hal@example.com", 3) != null);
        String good = LocalCloud.get(app()).lastCode("hal@example.com", 3);
        enterCode(forget, good.equals("000000") ? "111111" : "000000");
        type(forget, R.id.etPassword, "new-pass");
        click(forget, R.id.btnReset);
        assertNull(nextScreen(forget));
        // The refused reset leaves the stored password unchanged.
        assertEquals("old-pass", LocalCloud.get(app()).account("hal@example.com").password);
    }

    @Test
    public void registrationAsksToAcceptTheTermsBeforeSendingACode() throws Exception {
        GetCodeActivity getCode = open(GetCodeActivity.class,
                new Intent(app(), GetCodeActivity.class).putExtra("REMOUT_PATH", "register"));
        type(getCode, R.id.etAccount, "ivy@example.com");
        click(getCode, R.id.btnCode);
        // The terms are left unticked, so no code is sent and no screen starts.
        assertNull(nextScreen(getCode));
        assertEquals(app().getString(R.string.str_agreement_tips), lastToast());
    }

    @Test
    public void forgottenPasswordIsResetWithCode() throws Exception {
        AppTestSupport.register("gus@example.com", "old-pass");
        // Opened directly with the USER_ACCOUNT extra, the screen sends the code without going
        // through GetCodeActivity.
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class,
                new Intent(app(), ForgetPasswordActivity.class).putExtra("USER_ACCOUNT", "gus@example.com"));
        await(() -> LocalCloud.get(app()).lastCode("gus@example.com", 3) != null);
        enterCode(forget, LocalCloud.get(app()).lastCode("gus@example.com", 3));
        type(forget, R.id.etPassword, "new-pass");
        click(forget, R.id.btnReset);
        Intent next = nextScreen(forget);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = login("gus@example.com", "new-pass");
        Intent main = nextScreen(login);
        // The last toast serves as the assertion message so that a failed login shows its error,
        // and the null guard keeps a missing screen an assertion failure.
        assertEquals(lastToast(), MainActivity.class.getName(), main == null ? null : main.getComponent().getClassName());
    }
}
