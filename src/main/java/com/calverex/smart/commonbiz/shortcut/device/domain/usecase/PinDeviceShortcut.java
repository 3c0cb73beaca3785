/*
 * Requests that a device shortcut be pinned and reports the outcome through the use-case callback.
 * executeUseCase registers a receiver for an action built from the shortcut id and hands a
 * matching callback intent to the biz model. If the request fails, it reports an error at once;
 * success is reported only when that broadcast arrives. When the owner context is an
 * AppCompatActivity, the use case watches its lifecycle, and ON_STOP removes the observer and
 * unregisters any pending receiver. A new execution first releases any receiver left from an
 * earlier one.
 */
package com.calverex.smart.commonbiz.shortcut.device.domain.usecase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Preconditions;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.arch.clean.UseCase;
import com.calverex.smart.asynclib.schedulers.Scheduler;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.commonbiz.shortcut.device.domain.business.CreateDeviceShortcutBizModel;
import com.calverex.smart.commonbiz.shortcut.device.domain.exception.PinDeviceShortcutFailedException;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

public class PinDeviceShortcut extends UseCase<PinDeviceShortcut.RequestValues, PinDeviceShortcut.ResponseValue>
        implements LifecycleObserver {

    private static final String TAG = "PinDeviceShortcut";

    private static final String RESULT_ACTION_PREFIX = "com.calverex.smart.commonbiz.shortcut.device.";

    private CreateDeviceShortcutBizModel mBizModel = new CreateDeviceShortcutBizModel();

    /**
     * Receiver waiting for the current execution's result broadcast, or null when none is
     * registered.
     */
    private ShortcutCreateReceiver mReceiver;
    /**
     * Set only when the owner is an AppCompatActivity; onStop uses it to drop this observer.
     */
    private Lifecycle mLifecycle;

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        L.d(TAG, "onStop, release all object.");
        DeviceModel model = getRequestValues().getDevModel();
        if (model == null) return;
        Context activity = model.getOwnerContext();
        if (activity instanceof AppCompatActivity) {
            if (mLifecycle != null) {
                mLifecycle.removeObserver(this);
            }
        }
        mLifecycle = null;
        if (activity != null && mReceiver != null) {
            try {
                // The receiver was registered on the owner context, so it is unregistered there.
                // If this throws, the error is logged and mReceiver stays set.
                activity.unregisterReceiver(mReceiver);
                mReceiver = null;
            } catch (Exception e){
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        DeviceModel deviceModel = requestValues.getDevModel();
        Context activity = deviceModel.getOwnerContext();
        if (activity instanceof AppCompatActivity) {
            // The wrapper moves addObserver to the main thread when this runs on another thread.
            mLifecycle = new MainThreadInvokeLifecycleWrapper(((AppCompatActivity) activity).getLifecycle());
            mLifecycle.addObserver(this);
            L.d(TAG, "addObserver success.");
        }
        // The lifecycle is registered before this check. With no context there is nowhere to
        // register a receiver, so no request is made and no callback fires.
        if (activity == null) {
            return;
        }
        // Example: shortcut id "device_shortcut_42" gives
        // "com.calverex.smart.commonbiz.shortcut.device.device_shortcut_42", so each device has
        // its own result action.
        String action = RESULT_ACTION_PREFIX.concat(deviceModel.shortcutId());
        L.d(TAG, String.format("ShortcutCreateReceiver action: %s", action));
        // Unregisters a receiver left from an earlier execution, so at most one stays registered.
        releaseReceiver();
        mReceiver = new ShortcutCreateReceiver(this);
        // Registered before the request is made, so the result broadcast has a receiver when it is
        // sent.
        mReceiver.registerAction(activity, action);
        Intent callbackIntent = new Intent(action);
        // True means only that the request was accepted; success is reported later by the
        // receiver.
        boolean suc = mBizModel.createPinShortcut(deviceModel, callbackIntent);
        L.d(TAG, "createPinnedShortcuts -> " + suc);
        // On failure the receiver is unregistered right away.
        if (!suc) {
            releaseReceiver();
            getUseCaseCallback().onError(new PinDeviceShortcutFailedException());
        }
    }

    /**
     * Unregisters through the context saved by registerAction. mReceiver is cleared even if
     * unregistering throws, unlike in onStop.
     */
    private void releaseReceiver() {
        if (mReceiver == null) return;
        try {
            mReceiver.mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }
        mReceiver = null;
    }

    public static final class RequestValues implements UseCase.RequestValues {

        private final DeviceModel mDevModel;

        public RequestValues(DeviceModel model) {
            // checkNotNull throws NullPointerException with this message for a null model, so
            // executeUseCase reads the model without a check.
            mDevModel = Preconditions.checkNotNull(model, "model cannot be null!");
        }

        public DeviceModel getDevModel() {
            return mDevModel;
        }
    }

    /**
     * The receiver builds this with true; failures go to onError instead.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {
        private final boolean isSuccessful;

        public ResponseValue(boolean isSuccessful) {
            this.isSuccessful = isSuccessful;
        }

        public boolean isSuccessful() {
            return isSuccessful;
        }
    }

    /**
     * Static, so it reaches the use case only through mUseCase. It keeps its registration context
     * so that releaseReceiver can unregister it.
     */
    public static class ShortcutCreateReceiver extends BroadcastReceiver {

        private static final String TAG = "ShortcutCreateReceiver";
        private UseCase mUseCase;
        private Context mContext;

        public ShortcutCreateReceiver(UseCase useCase) {
            mUseCase = useCase;
        }

        /**
         * Must run before releaseReceiver, which reads mContext.
         */
        public void registerAction(Context context, String action) {
            mContext = context;
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            // From API 26 the receiver is registered with RECEIVER_EXPORTED; older versions use
            // the overload without flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            L.i(TAG, "onReceive: shortcut pinned!!!");
            L.d(TAG, intent != null ? intent.toString() : "null");
            // Reports success for any broadcast with the registered action; the intent is only
            // logged.
            if (mUseCase != null) {
                mUseCase.getUseCaseCallback().onSuccess(new PinDeviceShortcut.ResponseValue(true));
            }
            // Releases only if this is still the use case's current receiver, so a late broadcast
            // to an older receiver cannot unregister a newer one.
            if (mUseCase instanceof PinDeviceShortcut && ((PinDeviceShortcut) mUseCase).mReceiver == this) {
                ((PinDeviceShortcut) mUseCase).releaseReceiver();
            }
        }

    }

    /**
     * Lifecycle wrapper that forwards observer registration to the main thread.
     */
    private static class MainThreadInvokeLifecycleWrapper extends Lifecycle {
        /**
         * UI-thread scheduler used when a call comes from another thread.
         */
        private Scheduler mUIScheduler = ThreadEnv.ui();

        private Lifecycle mActual;

        public MainThreadInvokeLifecycleWrapper(@NonNull Lifecycle lifecycle) {
            if (lifecycle == null) {
                throw new IllegalArgumentException("LifecycleRegister not allow null value.");
            }
            mActual = lifecycle;
        }

        private boolean isMainThread() {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }

        @Override
        public void addObserver(@NonNull final LifecycleObserver observer) {
            // Calls on the main thread go straight through. Otherwise the call is queued, so the
            // observer is added only after this method returns.
            if (isMainThread()) {
                mActual.addObserver(observer);
            } else {
                mUIScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        L.d(TAG, "execute Method:addObserver in main thread.");
                        mActual.addObserver(observer);
                    }
                });
            }
        }

        @Override
        public void removeObserver(@NonNull final LifecycleObserver observer) {
            // Follows the same thread rule as addObserver.
            if (isMainThread()) {
                mActual.removeObserver(observer);
            } else {
                mUIScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        L.d(TAG, "execute Method:removeObserver in main thread.");
                        mActual.removeObserver(observer);
                    }
                });
            }
        }

        @NonNull
        @Override
        public State getCurrentState() {
            // Reads the wrapped lifecycle directly on any thread, with no hand-off.
            return mActual.getCurrentState();
        }
    }

}
