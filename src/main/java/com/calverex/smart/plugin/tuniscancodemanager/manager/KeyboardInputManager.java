/*
 * Holds one process-wide KeyboardInputManager that starts KeyboardInputActivity and passes
 * optional text from a KeyboardBean as Intent extras under the static key names. openKeyboardInput
 * also stores the launching Context and ScanResultListener in public fields. Other code can reach
 * that pair through getInstance() until the next call replaces it.
 */
package com.calverex.smart.plugin.tuniscancodemanager.manager;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.multimedia.qrcode.api.ScanResultListener;
import com.calverex.smart.plugin.tuniscancodemanager.activity.KeyboardInputActivity;
import com.calverex.smart.plugin.tuniscancodemanager.bean.KeyboardBean;

public class KeyboardInputManager {
    /**
     * volatile makes the instance written inside the lock visible to threads that read it during
     * the unlocked first check in getInstance().
     */
    private static volatile KeyboardInputManager instance;
    public static String TITLE = "title";

    public static String PLACEHOLDER = "placeholder";

    public static String DESC = "desc";

    public static String ACTION_TEXT = "actionText";

    public Context lanuchContext;

    public ScanResultListener scanResultListener;

    private KeyboardInputManager() {
    }

    public static KeyboardInputManager getInstance() {
        if (instance == null) {
            synchronized (KeyboardInputManager.class) {
                if (instance == null) {
                    instance = new KeyboardInputManager();
                }
            }
        }
        return instance;
    }

    public void openKeyboardInput(Context context, KeyboardBean data, ScanResultListener scanResultListener) {
        lanuchContext = context;
        this.scanResultListener = scanResultListener;
        Intent intent = new Intent(context, KeyboardInputActivity.class);
        // A null bean starts the activity with no extras at all.
        if (data != null) {
            intent.putExtra(KeyboardInputManager.TITLE, data.title);
            intent.putExtra(KeyboardInputManager.PLACEHOLDER, data.placeholder);
            intent.putExtra(KeyboardInputManager.DESC, data.desc);
            intent.putExtra(KeyboardInputManager.ACTION_TEXT, data.actionText);
        }
        context.startActivity(intent);
    }
}
