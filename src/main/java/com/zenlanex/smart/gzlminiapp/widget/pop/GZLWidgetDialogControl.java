/*
 * Keeps a static, process-wide map from a caller-supplied dialog id to its GodzillaWidgetDialog.
 * GZLWidgetDialogActivity saves an entry when it shows a dialog, removes it in onDestroy and looks
 * dialogs up to forward results. A repeated id replaces the earlier entry.
 */
package com.zenlanex.smart.gzlminiapp.widget.pop;

import java.util.HashMap;
import java.util.Map;

public class GZLWidgetDialogControl {
    // dialogId -> Dialog
    private static Map<Integer, GodzillaWidgetDialog > sDialogHashMap = new HashMap<>();

    public static void saveWidgetDialog(int dialogId, GodzillaWidgetDialog  dialog) {
        sDialogHashMap.put(dialogId, dialog);
    }

    public static void removeWidgetDialog(int dialogId) {
        sDialogHashMap.remove(dialogId);
    }

    public static GodzillaWidgetDialog getDialog(int dialogId) {
        return sDialogHashMap.get(dialogId);
    }
}
