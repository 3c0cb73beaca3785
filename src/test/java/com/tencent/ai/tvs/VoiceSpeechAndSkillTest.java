/*
 * Checks two round trips of the voice SDK after a sign-in: the per-device speech setting and
 * third-party account binding. Calls that return a value report through TVSCallback1, which the
 * into helper feeds into the same Result latch used for plain callbacks.
 */
package com.tencent.ai.tvs;

import static org.junit.Assert.assertEquals;

import com.tencent.ai.tvs.aispeech.TVSAISpeech;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSAISpeechItem;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSTTSConfig;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;

/** Device voice settings and third-party account binding of the voice SDK. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class VoiceSpeechAndSkillTest {

    /**
     * Result.callback only fits callbacks with no value, so this adapter stores the value on
     * success and the code on error.
     */
    private static <T> TVSCallback1<T> into(VoiceTestSupport.Result<T> r) {
        return new TVSCallback1<T>() {
            @Override
            public void onSuccess(T result) {
                r.ok(result);
            }

            @Override
            public void onError(int code) {
                r.error(code);
            }
        };
    }

    @Test
    public void aVoiceSetOnADeviceIsReadBack() throws Exception {
        assertEquals(0, VoiceTestSupport.signIn("open-S", "token-S"));
        TVSTTSConfig config = new TVSTTSConfig();
        config.speed = 60;
        config.volume = 80;
        VoiceTestSupport.Result<Void> set = new VoiceTestSupport.Result<>();
        // The speech id and a config of speed 60 and volume 80 are stored for this product and
        // device.
        TVSAISpeech.setDeviceAISpeech(VoiceTestSupport.PRODUCT_ID, "dsn-S", "voice-girl", config, set.callback());
        assertEquals(0, set.await());

        VoiceTestSupport.Result<TVSAISpeechItem> got = new VoiceTestSupport.Result<>();
        TVSAISpeech.getDeviceAISpeech(VoiceTestSupport.PRODUCT_ID, "dsn-S", into(got));
        assertEquals(0, got.await());
        assertEquals("voice-girl", got.value.get().speechID);
        // Reading back gives the same speech id and the volume that was set.
        assertEquals(80, got.value.get().ttsConfig.volume);

        VoiceTestSupport.Result<ArrayList<TVSAISpeechItem>> options = new VoiceTestSupport.Result<>();
        TVSAISpeech.getBotAISpeechOption(VoiceTestSupport.PRODUCT_ID, into(options));
        assertEquals(0, options.await());
        // The bot's option list for the product has the same voice as its first entry.
        assertEquals("voice-girl", options.value.get().get(0).speechID);

        VoiceTestSupport.Result<Void> bad = new VoiceTestSupport.Result<>();
        TVSAISpeech.setDeviceAISpeech("", "dsn-S", "voice-girl", config, bad.callback());
        // An empty product id ends in onError with this code; a product id without a colon in the
        // membership check gives the same code.
        assertEquals(-233006, bad.await());
    }

    @Test
    public void aBoundThirdPartyAccountIsQueriedUntilUnbound() throws Exception {
        assertEquals(0, VoiceTestSupport.signIn("open-T", "token-T"));
        TVSDevice device = new TVSDevice();
        device.productID = VoiceTestSupport.PRODUCT_ID;
        device.dsn = "dsn-T";
        // The auth object is tied to the same product and device that each request passes again.
        TVSThirdPartyAuth auth = new TVSThirdPartyAuth(device.productID, device.dsn);
        TVSAccountInfo music = new TVSAccountInfo();
        music.setOpenID("music-user");
        music.setAppId("music-app");
        music.setAccessToken("music-token");

        VoiceTestSupport.Result<Void> bind = new VoiceTestSupport.Result<>();
        // true binds the third-party account to the device; false below unbinds it.
        auth.reqThirdPartyAcctBindOp(true, music, device, bind.callback());
        assertEquals(0, bind.await());
        VoiceTestSupport.Result<TVSAccountInfo> bound = new VoiceTestSupport.Result<>();
        auth.reqQueryThirdPartyAcctBindOp(device, into(bound));
        assertEquals(0, bound.await());
        assertEquals("music-user", bound.value.get().getOpenID());

        VoiceTestSupport.Result<Void> unbind = new VoiceTestSupport.Result<>();
        auth.reqThirdPartyAcctBindOp(false, music, device, unbind.callback());
        assertEquals(0, unbind.await());
        VoiceTestSupport.Result<TVSAccountInfo> none = new VoiceTestSupport.Result<>();
        auth.reqQueryThirdPartyAcctBindOp(device, into(none));
        // After unbinding, the query fails with the no-binding code rather than returning an empty
        // account.
        assertEquals(TVSThirdPartyAuth.THIRDPARTY_ERR_NOBINDING, none.await());
    }
}
