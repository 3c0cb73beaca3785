/*
 * Opens the app's launcher activity under Robolectric while a local vendor HTTP API is running,
 * then polls each screen for the next activity it starts and opens that one, up to five further
 * hops. For every opened screen it prints the shown, non-empty texts as a flat list. If the
 * screen.png system property names a file, the last screen is drawn to a PNG there. The API's base
 * URL is set as a property before the first activity is built.
 */
package com.ty.treeow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.calverex.smart.home.sdk.cloud.VendorHttpApi;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import com.facebook.soloader.SoLoader;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app's launcher activity the way the home screen would, with the vendor's HTTP API
 * stand-in on this machine; then follows the screens it opens. Run by LaunchApp.main.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyLoad.ON)
public class LaunchScreen {
    /**
     * The application, created on first use. The JVM loads no Android native libraries, so
     * SoLoader is put in its test mode before the application's start-up initialises it.
     */
    static Context app() {
        SoLoader.setInTestMode();
        return ApplicationProvider.getApplicationContext();
    }

    @Test
    public void start() throws Exception {
        // app() runs first so SoLoader is in test mode before the application is created.
        Context ctx = app();
        try (VendorHttpApi api = new VendorHttpApi(new File(ctx.getFilesDir(), "vendor-api.json"), 0)) {
            // The property is set before the launcher activity is built, so the URL is in place
            // when its code runs; the server closes when the try block ends.
            System.setProperty("treeow.api.base", api.baseUrl());
            Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            System.out.println("launcher intent: " + launch);
            Activity activity = open(launch);
            // At most five screens are followed after the launcher, and the loop stops early as
            // soon as a screen starts nothing.
            for (int i = 0; i < 5; i++) {
                Intent next = waitForNext(activity);
                if (next == null) break;
                activity = open(next);
            }
            save(activity);
        }
    }

    /** The screen the activity starts next, or null if it starts none within a few seconds. */
    static Intent waitForNext(Activity activity) throws InterruptedException {
        // 100 polls with a 50 ms sleep each give about five seconds, plus whatever time idling the
        // main looper takes.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives create, start and resume, and visible() attaches the window so views
        // report isShown and get a size to draw at.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        System.out.println("screen of " + cls.getName() + ":");
        dump(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    private static void save(Activity activity) throws Exception {
        String png = System.getProperty("screen.png");
        if (png == null) return;
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the class's native graphics mode makes
        // the drawn pixels real.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + root.getWidth() + "x" + root.getHeight() + " PNG of " + activity.getClass().getName() + " to " + png);
    }

    private static void dump(View v, String indent) {
        // A hidden view ends the walk for its whole subtree.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The same indent is passed down, so nested texts print as one flat list under the
            // screen heading.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }
}
