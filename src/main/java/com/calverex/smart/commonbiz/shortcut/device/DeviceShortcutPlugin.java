/*
 * Runs the device shortcut flow for a page, acting as the presenter of a ViewDecorator view that
 * it builds and registers with itself at construction. requestPinShortcut looks through the
 * system's pinned shortcuts for the model's id. A live one is only reported to the view; otherwise
 * the view is asked to confirm. createPinShortcut runs a PinDeviceShortcut use case on the model
 * and passes its success or error to the view. All outcomes reach the page through mView, the only
 * state the object holds.
 */
package com.calverex.smart.commonbiz.shortcut.device;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import androidx.core.content.pm.ShortcutManagerCompat;

import com.calverex.smart.arch.clean.UseCase;
import com.calverex.smart.commonbiz.shortcut.Contract;
import com.calverex.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.ViewDecorator;
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.calverex.smart.commonbiz.shortcut.device.domain.usecase.PinDeviceShortcut;

/**
 * The device shortcuts of a page: asks the user to confirm a new one (a pinned one is only
 * reported), then asks the launcher to pin it and tells the page how it went.
 */
public class DeviceShortcutPlugin implements IDeviceShortcutPlugin, Contract.Presenter {

    private final Contract.View mView;

    /**
     * The view is created and handed this presenter before any request can arrive, so mView is
     * never null while the object is in use.
     */
    public DeviceShortcutPlugin(Context context) {
        mView = new ViewDecorator(context);
        mView.setPresenter(this);
    }

    @Override
    public boolean canPinShortcut(Context context, DeviceModel model) {
        // Depends only on launcher support for pin requests; the model is not looked at.
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    @Override
    public void requestPinShortcut(Context context, DeviceModel model) {
        // Matching is by shortcut id alone, so a different label or icon under the same id still
        // counts as pinned.
        if (isPinned(context, model.shortcutId())) {
            mView.onHasPinnedShortcut(model);
        } else {
            mView.onRequestPinShortcut(model);
        }
    }

    @Override
    public void createPinShortcut(IShortcutPlugin.Params model) {
        PinDeviceShortcut useCase = new PinDeviceShortcut();
        // The cast holds only for DeviceModel params; any other Params type throws
        // ClassCastException here.
        useCase.setRequestValues(new PinDeviceShortcut.RequestValues((DeviceModel) model));
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<PinDeviceShortcut.ResponseValue>() {
            @Override
            public void onSuccess(PinDeviceShortcut.ResponseValue response) {
                mView.onShortcutCreateSuccess();
            }

            @Override
            public void onError(Exception error) {
                mView.onShortcutCreateFailed();
            }
        });
        // The callback is attached before run(), so a result reported during run() still reaches
        // the view.
        useCase.run();
    }

    private static boolean isPinned(Context context, String shortcutId) {
        // ShortcutManager exists only from API 25, so on older systems nothing counts as pinned
        // and the user is always asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            // A pinned but disabled shortcut with the same id does not count, so the user is asked
            // to pin it again.
            if (info.getId().equals(shortcutId) && info.isEnabled()) {
                return true;
            }
        }
        return false;
    }
}
