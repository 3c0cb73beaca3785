package com.calverex.smart.commonbiz.shortcut;

import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;

/**
 * What the shortcut screens show and what they ask.
 */
public interface Contract {

    interface View {
        /** Asks the user to confirm the shortcut. */
        void onRequestPinShortcut(IShortcutPlugin.Params model);

        /** The shortcut is pinned already. */
        void onHasPinnedShortcut(IShortcutPlugin.Params model);

        void onShortcutCreateSuccess();

        void onShortcutCreateFailed();

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        /** The user confirmed: pins the shortcut. */
        void createPinShortcut(IShortcutPlugin.Params model);
    }
}
