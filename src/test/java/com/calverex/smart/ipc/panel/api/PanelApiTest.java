/*
 * Exercises the panel API's dialog micro service and its base model. MicroServiceHelper builds a
 * service for AbsCameraDialogMicroService whose default implementation is FallbackDialogService.
 * Calls then reach that class, and any method it answers with Response.NULL hands back that same
 * instance. A confirm dialog built through DialogBuilder attaches to the page's lifecycle and
 * closes when the page pauses. The model test drives a hand-made LifecycleRegistry to show three
 * cases: a job's result is delivered while the owner lives, dropped once the owner is destroyed,
 * and delivered again after the model is detached. tearDown removes the service registration after
 * each test.
 */
package com.calverex.smart.ipc.panel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.calverex.smart.asynclib.Async;
import com.calverex.smart.asynclib.rx.Attaches;
import com.calverex.smart.ipc.panel.api.base.basemvp.BaseModel;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.base.mircoservice.Response;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.dialog.IDialog;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;
import com.calverex.smart.ipc.panel.api.dialog.IToast;
import com.calverex.smart.ipc.panel.api.dialog.service.AbsCameraDialogMicroService;
import com.calverex.smart.ipc.panel.api.dialog.service.ICameraDialogMicroService;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanelApiTest {

    /** The panels' fallback dialog service: answers a confirm dialog and a toast. */
    public static class FallbackDialogService implements ICameraDialogMicroService {
        /**
         * Static, so the text from any toast instance lands in one list shared by all tests in
         * this class; the first test reads index 0.
         */
        static final List<String> toasts = new ArrayList<>();

        public Response<IDialog> getConfirmDialog(DialogBuilder builder) {
            // Builds a plain Dialog on the builder's context and lets the builder wrap it; after
            // this call, isHasAttachLifecycle reports true.
            return new Response<>(builder.buildDialog(new Dialog(builder.getContext())));
        }

        public Response<IDialog> getConfirmAndCancelDialog(DialogBuilder builder) {
            return Response.NULL;
        }

        public Response<IDialog> getLoadingDialog(DialogBuilder builder) {
            return Response.NULL;
        }

        public Response<IDialog> getInputDialog(DialogBuilder<String> builder) {
            return Response.NULL;
        }

        public Response<IDialog> getListChooseDialog(DialogBuilder builder, String[] items) {
            return Response.NULL;
        }

        public Response<IProgressDialog> getProgressDialog(DialogBuilder builder, boolean showProgressTxt) {
            return Response.NULL;
        }

        public Response<IToast> getToast() {
            // Every overload records only the text; duration, gravity, drawable and offsets are
            // ignored.
            return new Response<>(new IToast() {
                public void showToast(Context context, String text) {
                    toasts.add(text);
                }

                public void showToast(Context context, String text, int duration) {
                    toasts.add(text);
                }

                public void showToast(Context context, String text, int duration, int gravity) {
                    toasts.add(text);
                }

                public void showToast(Context context, String text, Drawable drawable, int duration, int gravity, int x, int y) {
                    toasts.add(text);
                }
            });
        }
    }

    /** The camera panels' dialog service keeps its default a process: the panels' own comes back. */
    @After
    public void tearDown() {
        MicroServiceHelper.remove(AbsCameraDialogMicroService.class);
    }

    @Test
    public void dialogServiceFallsBackToTheDefaultImplAndItsDialogLeavesOnPause() {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        // another test's panel may have set the camera bundle's default already
        MicroServiceHelper.remove(AbsCameraDialogMicroService.class);
        // The default implementation is set on the helper before getService asks for the
        // interface, so the returned service routes calls to FallbackDialogService.
        ICameraDialogMicroService service = MicroServiceHelper.create(AbsCameraDialogMicroService.class)
                .setDefaultServiceImpl(FallbackDialogService.class)
                .getService(ICameraDialogMicroService.class);

        service.getToast().getResult().showToast(RuntimeEnvironment.getApplication(), "saved");
        assertEquals("no bundle registers a dialog service: the default one answers", "saved", FallbackDialogService.toasts.get(0));
        assertSame("a method no implementation answers gives Response.NULL", Response.NULL, service.getLoadingDialog(null));

        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<DialogBuilder.CLICK> clicks = new ArrayList<>();
        // setDismissOnPause(true) is what makes the dialog close at page.pause() below; the click
        // listener records which button the builder reports.
        DialogBuilder builder = DialogBuilder.create(page.get(), DialogBuilder.TYPE.TYPE_CONFIRM)
                .setDismissOnPause(true)
                .setClickListener((b, click) -> clicks.add(click));
        IDialog dialog = service.getConfirmDialog(builder).getResult();
        assertTrue(builder.isHasAttachLifecycle());
        dialog.show();
        assertTrue(dialog.isShowing());
        // onConfirm returns true here and passes CLICK.TYPE_CONFIRM to the listener, which becomes
        // clicks[0].
        assertTrue(builder.onConfirm());
        assertEquals(DialogBuilder.CLICK.TYPE_CONFIRM, clicks.get(0));

        page.pause();
        assertFalse("a dismiss-on-pause dialog closes when its page pauses", dialog.isShowing());
    }

    @Test
    public void modelJobsResultIsDroppedOnceThePageIsDestroyed() {
        // The one-slot array lets the registry's lambda refer to the owner before the owner
        // exists; the owner in turn returns the registry, so each refers to the other.
        LifecycleOwner[] owner = new LifecycleOwner[1];
        LifecycleRegistry registry = new LifecycleRegistry(() -> owner[0].getLifecycle());
        owner[0] = () -> registry;
        // RESUMED, so jobs the model starts are bound to a live lifecycle.
        registry.setCurrentState(Lifecycle.State.RESUMED);
        // Holds the resolve callback of the latest job, so the test decides when each job
        // completes and with what value.
        Attaches.Promise.Resolve<String>[] later = new Attaches.Promise.Resolve[1];
        class Model extends BaseModel {
            Async<String> load() {
                return action((Attaches.Promise<String>) resolve -> later[0] = resolve);
            }
        }
        Model model = new Model();
        // Attaching binds the model's later jobs to this registry.
        model.attach(registry);
        List<String> seen = new ArrayList<>();

        model.load().finish(seen::add);
        later[0].resolve("first");
        model.load().finish(seen::add);
        // The second job is still pending when the owner is destroyed, so resolving it with "too
        // late" adds nothing and seen keeps one entry.
        registry.setCurrentState(Lifecycle.State.DESTROYED);
        later[0].resolve("too late");

        assertEquals(1, seen.size());
        assertEquals("first", seen.get(0));
        // After detach the next job resolves normally even though the registry stays DESTROYED, so
        // seen gains index 1.
        model.detach();
        model.load().finish(seen::add);
        later[0].resolve("unbound");
        assertEquals("after detach the job is not bound to the page", "unbound", seen.get(1));
    }
}
