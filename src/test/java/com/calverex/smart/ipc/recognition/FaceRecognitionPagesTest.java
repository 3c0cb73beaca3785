/*
 * Exercises the face recognition pages against faces seeded into CameraFaces for the current home
 * and the test camera. openFaces() builds the camera with face_recognition (170) on and makes sure
 * Fresco is up. It records two sightings of Anna and one of Ben, then opens
 * FaceRecognitionActivity through UrlRouterUtils from a host activity. Every test starts from that
 * method, which leaves the camera and home id in fields. Deletions are checked twice: once in the
 * open page, and again in a fresh page built from the same intent, which has to read the cloud's
 * state. The last test leaves the views aside and drives FaceDetailPresenter through a stub view
 * to check paging after a deletion.
 */
package com.calverex.smart.ipc.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.home.sdk.cloud.CameraFaces;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.recognition.activity.AddFaceActivity;
import com.calverex.smart.ipc.recognition.activity.FaceDetailActivity;
import com.calverex.smart.ipc.recognition.activity.FaceRecognitionActivity;
import com.calverex.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.calverex.smart.ipc.recognition.bean.FaceDetailCatalogBean;
import com.calverex.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.calverex.smart.ipc.recognition.presenter.FaceDetailPresenter;
import com.calverex.smart.ipc.recognition.view.IFaceDetailView;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings' face recognition route opens the home's people; selected people are deleted in the
 * cloud; a person opens with their sightings, and a sighting deleted there is gone from the cloud; faces
 * waiting to be confirmed open their page (route camera_face_add), where each is added as a person or refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionPagesTest {

    /**
     * Measures with EXACTLY 1080x1920 and lays out to the same box, so the adapter's rows become
     * child views. The tests call it again after each change so the list shows what the adapter
     * holds now.
     */
    private static RecyclerView list(Activity page, int id) {
        RecyclerView list = page.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Set by openFaces() and read by later steps of the same test.
     */
    private DeviceBean camera;
    /**
     * The current home id, needed again when more faces are seeded after the page is open.
     */
    private long gid;

    private FaceRecognitionActivity openFaces() throws Exception {
        camera = CameraCloudFixture.camera("Porch", "[{\"id\":\"170\",\"code\":\"face_recognition\",\"type\":\"bool\"}]");
        camera.getDps().put("170", true);
        // The guard skips a second initialize when Fresco is already up, since every test passes
        // through this method.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(org.robolectric.RuntimeEnvironment.getApplication());
        gid = FamilyManagerUtils.getCurrentHomeId();
        // Two sightings of Anna and one of Ben give two people. Times are epoch milliseconds, and
        // the paging test relies on 1_700_000_000_000 being Anna's oldest sighting.
        CameraFaces.seen(gid, camera.devId, "Anna", "file:///anna.jpg", "file:///porch1.jpg", 1_700_000_000_000L);
        CameraFaces.seen(gid, camera.devId, "Anna", "file:///anna2.jpg", "file:///porch2.jpg", 1_700_100_000_000L);
        CameraFaces.seen(gid, camera.devId, "Ben", "file:///ben.jpg", "file:///porch3.jpg", 1_700_000_500_000L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoFaceRecogition(host, camera.devId, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the exact intent the router started, so it gets the router's
        // extras.
        FaceRecognitionActivity page = Robolectric.buildActivity(FaceRecognitionActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        return page;
    }

    @Test
    public void selectedPeopleAreDeletedInTheCloud() throws Exception {
        FaceRecognitionActivity page = openFaces();
        RecyclerView people = list(page, R.id.record_face_list);
        // Three sightings collapse to two people, one per name.
        assertEquals(2, people.getAdapter().getItemCount());
        // Edit mode comes first, so the click on row 1 that follows selects that person instead of
        // opening them.
        page.findViewById(R.id.tv_edit_face).performClick();
        // Row 1 is Ben, as the name left at the end of the test confirms.
        list(page, R.id.record_face_list).getChildAt(1).performClick();
        page.findViewById(R.id.tv_delete).performClick();
        // Deletion happens only after the confirm button in the latest dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera_affirm_delete).performClick();
        CameraCloudFixture.idle();
        assertEquals(1, list(page, R.id.record_face_list).getAdapter().getItemCount());

        // A new page from the same intent reads the faces again, so the deletion must have reached
        // the cloud and not just the adapter.
        FaceRecognitionActivity again = Robolectric.buildActivity(FaceRecognitionActivity.class, page.getIntent()).setup().get();
        CameraCloudFixture.idle();
        RecyclerView left = list(again, R.id.record_face_list);
        assertEquals(1, left.getAdapter().getItemCount());
        assertEquals("Anna", ((TextView) left.getChildAt(0).findViewById(R.id.tv_face_item)).getText().toString());
    }

    @Test
    public void personShowsTheirSightingsAndDeletesOne() throws Exception {
        FaceRecognitionActivity page = openFaces();
        // Row 0 is Anna; her page is opened from the intent the click started.
        list(page, R.id.record_face_list).getChildAt(0).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(FaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        FaceDetailActivity anna = Robolectric.buildActivity(FaceDetailActivity.class, detail).setup().get();
        CameraCloudFixture.idle();
        assertEquals("Anna", ((TextView) anna.findViewById(R.id.tv_face_name)).getText().toString());
        RecyclerView days = list(anna, R.id.rv_face_list);
        // Anna's two sightings lie 100_000_000 ms apart, about 27.8 hours, so they fall on
        // different days and make two day groups.
        assertEquals(2, days.getAdapter().getItemCount());

        anna.findViewById(R.id.iv_edit).performClick();
        // Choosing the edit dialog's first item lets the next tap select a sighting, and the
        // assertion below checks that the delete control became clickable.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The first day row's nested record list is measured and laid out on its own so its record
        // views can be clicked.
        RecyclerView newest = days.getChildAt(0).findViewById(R.id.rv_catalog_records);
        newest.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        newest.layout(0, 0, 1080, 400);
        newest.getChildAt(0).performClick();
        assertTrue(anna.cvDelete.isClickable());
        anna.cvDelete.performClick();
        CameraCloudFixture.idle();
        // One day group is left, because the deleted sighting was the only one on its day.
        assertEquals(1, list(anna, R.id.rv_face_list).getAdapter().getItemCount());

        FaceDetailActivity reopened = Robolectric.buildActivity(FaceDetailActivity.class, detail).setup().get();
        CameraCloudFixture.idle();
        // Reopening from the same intent shows the deletion came from the cloud's data, not only
        // the open page.
        assertEquals(1, list(reopened, R.id.rv_face_list).getAdapter().getItemCount());
    }

    @Test
    public void personPageOpenedWithoutAPersonCloses() throws Exception {
        FaceRecognitionActivity page = openFaces();
        list(page, R.id.record_face_list).getChildAt(0).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        // Removing the bean extra leaves the page without a person, and setup() must end with the
        // activity finishing.
        detail.removeExtra("bean");
        org.robolectric.android.controller.ActivityController<FaceDetailActivity> nobody =
                Robolectric.buildActivity(FaceDetailActivity.class, detail).setup();
        assertTrue(nobody.get().isFinishing());
        // Destroys the finishing page so it does not stay around once the test is over.
        nobody.destroy();
    }

    @Test
    public void waitingFacesAreAddedOrRefused() throws Exception {
        FaceRecognitionActivity page = openFaces();
        // Two faces waiting to be confirmed, seeded after openFaces, so a new page is built from
        // the same intent to offer them.
        CameraFaces.waiting(gid, camera.devId, "Porch", "file:///new1.jpg", "file:///porch4.jpg", 1_700_200_000_000L);
        CameraFaces.waiting(gid, camera.devId, "Porch", "file:///new2.jpg", "file:///porch5.jpg", 1_700_300_000_000L);
        FaceRecognitionActivity again = Robolectric.buildActivity(FaceRecognitionActivity.class, page.getIntent()).setup().get();
        CameraCloudFixture.idle();
        // the sheet offers the two faces; it opens their page
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_add_list_dialog).performClick();
        CameraCloudFixture.idle();
        Intent started = shadowOf(again).getNextStartedActivity();
        assertEquals(AddFaceActivity.class.getName(), started.getComponent().getClassName());

        AddFaceActivity add = Robolectric.buildActivity(AddFaceActivity.class, started).setup().get();
        CameraCloudFixture.idle();
        // The tip reads position over remaining count. Agreeing takes the first face out and
        // leaves "1/1", and refusing the last one closes the page.
        assertEquals("1/2", ((TextView) add.findViewById(R.id.tv_tip_cur_location)).getText().toString());
        add.findViewById(R.id.iv_camera_agree_add_person).performClick();
        CameraCloudFixture.idle();
        assertEquals("1/1", ((TextView) add.findViewById(R.id.tv_tip_cur_location)).getText().toString());
        add.findViewById(R.id.iv_camera_refuse_add_person).performClick();
        CameraCloudFixture.idle();
        assertTrue(add.isFinishing());

        // the face agreed to is a new, unnamed person of the home
        FaceRecognitionActivity after = Robolectric.buildActivity(FaceRecognitionActivity.class, page.getIntent()).setup().get();
        CameraCloudFixture.idle();
        // Three people: Anna, Ben and the face agreed to. The refused face adds none.
        assertEquals(3, list(after, R.id.record_face_list).getAdapter().getItemCount());
    }

    @Test
    public void nextPageOfSightingsFollowsOnFromTheOnesLeftAfterADeletion() throws Exception {
        FaceRecognitionActivity page = openFaces();
        // Twenty more sightings of Anna, one minute apart from 1_700_200_000_000, all newer than
        // her two seeded ones, bring her to 22.
        for (int i = 0; i < 20; i++) {
            CameraFaces.seen(gid, camera.devId, "Anna", "file:///anna.jpg", "file:///porch.jpg", 1_700_200_000_000L + i * 60_000L);
        }
        list(page, R.id.record_face_list).getChildAt(0).performClick();
        // The bean extra the row click put on the intent gives the presenter the same person the
        // detail page would get.
        FaceDetectItem anna = (FaceDetectItem) shadowOf(page).getNextStartedActivity().getSerializableExtra("bean");
        List<FaceRecordAllBean> first = new ArrayList<>();
        List<FaceRecordAllBean> next = new ArrayList<>();
        // The stub view collects records: initList gets the first page, and updateList gets each
        // later page.
        FaceDetailPresenter presenter = new FaceDetailPresenter(page, new IFaceDetailView() {
            @Override
            public void updateName(String name) {
            }

            @Override
            public void initList(List<FaceDetailCatalogBean> days) {
                for (FaceDetailCatalogBean day : days) first.addAll(day.getRecords());
            }

            @Override
            public void updateList(List<FaceDetailCatalogBean> days) {
                for (FaceDetailCatalogBean day : days) next.addAll(day.getRecords());
            }
        }, camera.devId, anna);
        // The first call fills initList; with 22 sightings it must deliver 20, the size of one
        // page here.
        presenter.getMoreFace();
        CameraCloudFixture.idle();
        assertEquals(20, first.size());

        // Deletes two of the 20 already shown, leaving 20 of Anna's sightings in the cloud.
        presenter.deleteRecord(first.subList(0, 2));
        CameraCloudFixture.idle();
        // The next page must start after the 18 still shown, not at offset 20, which would skip
        // two. That leaves 22 − 2 − 18 = 2 to come.
        presenter.getMoreFace();
        CameraCloudFixture.idle();
        // the two oldest sightings, which the first page had no room for
        assertEquals(2, next.size());
        // Records arrive newest first, so index 1 is the oldest, the sighting seeded at
        // 1_700_000_000_000 in openFaces.
        assertEquals(1_700_000_000_000L, next.get(1).getTime());
    }
}
