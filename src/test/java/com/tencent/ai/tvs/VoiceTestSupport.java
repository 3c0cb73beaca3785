package com.tencent.ai.tvs;

import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.soloader.SoLoader;
import com.tencent.ai.tvs.core.account.TVSAuthDelegate;
import com.tencent.ai.tvs.core.common.TVSCallback;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Registers the voice SDK once per test process and signs a QQ open account in. */
public final class VoiceTestSupport {
    public static final String PRODUCT_ID = "appkey-1:apptoken-1";

    private VoiceTestSupport() {
    }

    /**
     * The application, created on first use (the voice tests run with LazyApplication): the JVM
     * loads no Android native libraries, so SoLoader is put in its test mode before the start-up.
     */
    public static android.app.Application app() {
        SoLoader.setInTestMode();
        return ApplicationProvider.getApplicationContext();
    }

    /** Registers with this test's application (each test gets a new one; the proxy outlives it). */
    public static void register() throws Exception {
        if (LoginProxy.getInstance().getContext() != app()) {
            ReflectionHelpers.setField(LoginProxy.getInstance(), "context", null);
            LoginProxy.getInstance().registerApp(ApplicationProvider.getApplicationContext(), "wx-app", "qq-app",
                    new TVSAuthDelegate() {});
        }
    }

    /** Signs the account in through tvsQQOpenVerify; returns the error code, or 0. */
    public static int signIn(String openId, String token) throws Exception {
        register();
        Result<Void> r = new Result<>();
        LoginProxy.getInstance().tvsQQOpenVerify(openId, token, r.callback());
        return r.await();
    }

    /** Collects one callback's outcome. */
    public static final class Result<T> {
        private final CountDownLatch latch = new CountDownLatch(1);
        public final AtomicReference<T> value = new AtomicReference<>();
        private volatile int code;

        public void ok(T v) {
            value.set(v);
            latch.countDown();
        }

        public void error(int c) {
            code = c;
            latch.countDown();
        }

        public TVSCallback callback() {
            return new TVSCallback() {
                @Override
                public void onSuccess() {
                    ok(null);
                }

                @Override
                public void onError(int c) {
                    error(c);
                }
            };
        }

        public int await() throws InterruptedException {
            assertTrue("no answer", latch.await(10, TimeUnit.SECONDS));
            return code;
        }
    }
}
