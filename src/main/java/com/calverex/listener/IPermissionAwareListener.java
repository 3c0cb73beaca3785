package com.calverex.listener;

import android.app.Activity;
import android.content.Intent;

/**
 * A running permission flow (e.g. precise location) that the host page forwards its results to.
 */
public interface IPermissionAwareListener {

    /**
     * True while the flow shows one of its permission or location dialogs.
     */
    boolean isHightAccuracyLocationGrantRequiring();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * @return true when the host may drop its permission listener
     */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Ends the flow: closes its dialogs and releases its listeners.
     */
    void onSubjectiveDestroy();
}
