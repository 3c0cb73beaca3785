/*
 * Drives the voice SDK's account calls through the sign-in helper and Result latches: signing in,
 * verifying the token before and after logout, binding a phone number with the captcha the server
 * sent, and asking for membership. Each call's callback counts down a Result, whose await gives 0
 * on success or the code passed to onError.
 */
package com.tencent.ai.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.ai.tvs.core.account.TVSAuthDelegate;
import com.tencent.ai.tvs.core.account.api.WupAuthApiImpl;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback3;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.member.TVSMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Date;

import qrom.component.wup.apiv2.WupServer;

/** Account binding of the voice SDK: sign-in, token check, membership and phone number. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class VoiceAccountTest {

    @Test
    public void aVerifiedQqAccountBecomesTheLoggedInAccount() throws Exception {
        // signIn registers the app if needed, then verifies the open id and token; 0 means the
        // callback succeeded.
        assertEquals(0, VoiceTestSupport.signIn("open-A", "token-A"));
        LoginProxy proxy = LoginProxy.getInstance();
        assertEquals(ELoginPlatform.QQOpen, proxy.getAccountInfoManager().getPlatformType());
        assertFalse(proxy.getAccountInfoManager().getTvsID().isEmpty());
        // A fresh delegate sees the same signed-in open id.
        assertEquals("open-A", new TVSAuthDelegate().getAccountInfo().getOpenID());

        VoiceTestSupport.Result<Void> verify = new VoiceTestSupport.Result<>();
        proxy.tvsTokenVerify(verify.callback());
        assertEquals(0, verify.await());

        proxy.logout();
        // Logging out clears the platform of the account the delegate reports.
        assertNull(proxy.getAuthDelegate().getAccountInfo().getPlatform());
        VoiceTestSupport.Result<Void> afterLogout = new VoiceTestSupport.Result<>();
        proxy.tvsTokenVerify(afterLogout.callback());
        // Once logged out, verifying the token fails with this code instead of 0.
        assertEquals(-233004, afterLogout.await());
    }

    @Test
    public void aPhoneNumberBindsOnlyWithTheCaptchaSentToIt() throws Exception {
        assertEquals(0, VoiceTestSupport.signIn("open-B", "token-B"));
        WupAuthApiImpl api = new WupAuthApiImpl(LoginProxy.getInstance().getAccountInfoManager());
        // the id centre's answer is read: sending succeeds (a reply it can't read ends in onError(0))
        VoiceTestSupport.Result<Boolean> sent = new VoiceTestSupport.Result<>();
        api.sendCaptcha("13800000001", new TVSCallback() {
            @Override
            public void onSuccess() {
                sent.ok(true);
            }

            @Override
            public void onError(int code) {
                sent.error(code);
            }
        });
        assertEquals(0, sent.await());
        assertEquals(Boolean.TRUE, sent.value.get());
        // The captcha actually sent to the number is read from the server side, so the right one
        // can be typed.
        String captcha = WupServer.getInstance().captchaSentTo("13800000001");

        VoiceTestSupport.Result<Void> wrong = new VoiceTestSupport.Result<>();
        // The wrong code is chosen to differ from the real one: if the sent captcha were 000000 it
        // uses 111111, otherwise 000000.
        api.bindPhoneNumber("13800000001", "000000".equals(captcha) ? "111111" : "000000", wrong.callback());
        assertEquals(-233002, wrong.await());
        VoiceTestSupport.Result<Void> right = new VoiceTestSupport.Result<>();
        api.bindPhoneNumber("13800000001", captcha, right.callback());
        // The captcha that was sent binds the number.
        assertEquals(0, right.await());
    }

    @Test
    public void membershipIsCheckedAndNeverGranted() throws Exception {
        assertEquals(0, VoiceTestSupport.signIn("open-C", "token-C"));
        VoiceTestSupport.Result<Object[]> member = new VoiceTestSupport.Result<>();
        TVSCallback3<Boolean, Date, Date> callback = new TVSCallback3<Boolean, Date, Date>() {
            @Override
            public void onSuccess(Boolean isMember, Date start, Date expire) {
                member.ok(new Object[]{isMember, start, expire});
            }

            @Override
            public void onError(int code) {
                member.error(code);
            }
        };
        // PRODUCT_ID has the two-part form with a colon; for a signed-in account the answer
        // succeeds and says the account is not a member.
        TVSMember.getMemberStatus(VoiceTestSupport.PRODUCT_ID, "dsn-1", callback);
        assertEquals(0, member.await());
        assertEquals(Boolean.FALSE, member.value.get()[0]);

        VoiceTestSupport.Result<Object[]> invalid = new VoiceTestSupport.Result<>();
        TVSMember.getMemberStatus("no-colon", "dsn-1", new TVSCallback3<Boolean, Date, Date>() {
            @Override
            public void onSuccess(Boolean a, Date b, Date c) {
                invalid.ok(null);
            }

            @Override
            public void onError(int code) {
                invalid.error(code);
            }
        });
        // A product id with no colon ends in onError with this code.
        assertEquals(-233006, invalid.await());
        // The non-member answer carries no start date.
        assertTrue(member.value.get()[1] == null);
    }
}
