/*
 * Opens the QR scanner through ScanQRCodeService with a tip, a torch and an album action, and a
 * QRCode scan type. A hand-built Scanner activity on BaseCaptureActivity then shows what reaches
 * it. Scanner records the torch state, the scan type and the restart count, and passes each
 * picture URI's last path segment to dealDecodeMsg as the decoded text. The test checks that the
 * options appear on screen, that the torch action toggles and relabels, that service calls reach
 * the open scanner, that decodes reach the listener, and that an idle scanner closes after five
 * minutes.
 */
package com.calverex.smart.multimedia.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.mmkv.MMKV;
import com.calverex.smart.multimedia.qrcode.api.ScanQRCodeService;
import com.calverex.smart.multimedia.qrcode.api.ScanType;
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity;
import com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeServiceTest {

    /** A scanner engine on the capture base (the tree's own one, mlkit's, needs ML Kit). */
    public static class Scanner extends BaseCaptureActivity {
        /**
         * The scan type pushed by the base activity, compared against the type given in the
         * options.
         */
        ScanType type;
        /**
         * Torch state as switchFlashLight leaves it and getFlashLightState reports it.
         */
        boolean torch;
        /**
         * Counts restartScan calls, which the test makes only through the service, so 1 proves
         * that the service reached this activity.
         */
        int restarts;

        @Override
        public void switchFlashLight() {
            torch = !torch;
        }

        @Override
        public boolean getFlashLightState() {
            return torch;
        }

        @Override
        public void decodePic(Uri uri) {
            dealDecodeMsg(uri.getLastPathSegment());
        }

        @Override
        public void setScanType(ScanType type) {
            this.type = type;
        }

        @Override
        public void restartScan() {
            restarts++;
        }
    }

    @Test
    public void theScannerShowsTheCallersActionsAndHandsDecodedCodesToItsListener() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        ThingWrapper.init(app, null, null);
        ThingHomeSdk.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScanQRCodeService service = (ScanQRCodeService) MicroServiceManager.getInstance()
                .findServiceByInterface(ScanQRCodeService.class.getName());
        String[] decoded = new String[1];
        // The actions come in this order, album then torch, so the torch sits at adapter position
        // 1.
        ScanQRCodeOptions options = new ScanQRCodeOptions(Arrays.asList(ScanActionItem.Builder.albumItem(),
                ScanActionItem.Builder.torchItem()), "Scan the label", true, ScanType.QRCode);
        // The listener stores each decoded result in decoded[0] for the later assert.
        service.openScanWithOption(host, options, null, (activity, result) -> decoded[0] = result);

        // This activity is built separately after openScanWithOption, and the asserts below show
        // that the options still reach it.
        Scanner scanner = Robolectric.buildActivity(Scanner.class).setup().get();
        assertEquals(ScanType.QRCode, scanner.type);
        assertEquals("Scan the label", ((TextView) scanner.findViewById(R.id.tv_tip)).getText().toString());
        RecyclerView actions = scanner.findViewById(R.id.rv_actions);
        // A RecyclerView binds no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null.
        actions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        actions.layout(0, 0, 1080, 400);
        assertEquals(2, actions.getAdapter().getItemCount());
        View torch = actions.findViewHolderForAdapterPosition(1).itemView;
        torch.performClick();
        assertTrue(scanner.torch);
        // With the torch on, the action's label switches to the close text.
        assertEquals(app.getString(R.string.thingbz_mk_touch_close),
                ((TextView) torch.findViewById(R.id.tv_content)).getText().toString());

        service.restartScan();
        assertEquals(1, scanner.restarts);
        scanner.decodePic(Uri.parse("content://codes/ABC-123"));
        assertEquals("ABC-123", decoded[0]);

        // left idle, the scanner closes after five minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(scanner.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(scanner.isFinishing());
    }
}
