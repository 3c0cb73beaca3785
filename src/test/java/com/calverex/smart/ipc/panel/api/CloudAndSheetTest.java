/*
 * Checks two panel building blocks under Robolectric. The first is CameraCloudPanelManager's cloud
 * entrance: an entry of type 2 passes the same JSON object to the listener's success path, while
 * type 3 or no type at all fails with "-1302". The second is a small BaseBottomDialogFragment
 * subclass, which is shown twice on one FragmentManager and then dismissed. Both listener paths
 * append to one list, so the assertions read the answers by call order. The main looper is idled
 * after each sheet step so that fragment transactions run before the checks.
 */
package com.calverex.smart.ipc.panel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.ipc.panel.api.base.bottomsheet.BaseBottomDialogFragment;
import com.calverex.smart.ipc.panel.api.cloud.CameraCloudPanelManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudAndSheetTest {

    @Test
    public void cloudStorageEntranceOpensItsPageOrFailsWith1302() {
        // ThingWrapper is set up with the test application before the manager is used; its two
        // other arguments are left null.
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        // Both listener methods append here, so index 0 holds the first call's answer, index 1 the
        // second's and index 2 the third's.
        List<Object> seen = new ArrayList<>();
        Business.ResultListener<JSONObject> callback = new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                seen.add(response.errorCode);
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                seen.add(result);
            }
        };
        JSONObject miniApp = new JSONObject();
        miniApp.put("type", 2);
        miniApp.put("url", "godzilla://cloud/storage");
        CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(RuntimeEnvironment.getApplication(), miniApp, callback);
        assertSame("the entrance answers with the url it opened", miniApp, seen.get(0));

        JSONObject unknown = new JSONObject();
        unknown.put("type", 3);
        // A null context is passed for the failing cases; the assertions below show that these
        // calls reach onFailure with "-1302".
        CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(null, unknown, callback);
        CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(null, new JSONObject(), callback);
        assertEquals("-1302", seen.get(1));
        assertEquals("a missing type fails the same way", "-1302", seen.get(2));
    }

    /**
     * Minimal sheet: it records the view handed to convertView and fixes a height of 300, so the
     * dialog window's attributes can be checked against that value.
     */
    public static class Sheet extends BaseBottomDialogFragment {
        View converted;

        public void convertView(View contentView, BaseBottomDialogFragment dialog) {
            converted = contentView;
        }

        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        public String getFragmentTag() {
            return "sheet";
        }

        public boolean isOutCancel() {
            return true;
        }

        public int getHeight() {
            return 300;
        }

        public int getWidth() {
            return 0;
        }

        public int getScreenHeight() {
            return 0;
        }
    }

    @Test
    public void bottomDialogShowsItsLayoutOnceAtTheBottom() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Sheet sheet = new Sheet();
        sheet.show(page.getSupportFragmentManager());
        // Idling runs the pending fragment transaction; the second show on the same manager leaves
        // a single fragment, as the size check of 1 proves.
        ShadowLooper.idleMainLooper();
        sheet.show(page.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        assertNotNull(sheet.converted);
        assertTrue(sheet.getDialog().isShowing());
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
        // The sheet's getHeight of 300 ends up as the window's layout height.
        assertEquals(300, sheet.getDialog().getWindow().getAttributes().height);
        sheet.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isAdded());
    }
}
