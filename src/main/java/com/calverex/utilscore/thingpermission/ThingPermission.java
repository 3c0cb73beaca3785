/*
 * A request is built with init, the adders and the setters, then run by startRequest, which checks
 * each added permission, may show the caller's rationale dialog, and hands the still-missing ones
 * to a RequestFragment added to the activity. The fragment asks the system, removes itself and
 * calls back onResult. onResult checks every added permission again rather than trusting the
 * result array, and splits them into granted and denied lists for the PermissionListener. A
 * builder carries one request's state, and the fragment holds a reference to it until the answer
 * arrives.
 */
package com.calverex.utilscore.thingpermission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.utilscore.callback.InnerRationaleCallbacks;
import com.calverex.utilscore.callback.PermissionDialog;
import com.calverex.utilscore.callback.PermissionListener;
import com.calverex.utilscore.callback.PermissionOriginResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: whether they are held, and a request that asks the system through a
 * headless fragment, reports what was granted and denied, and on a permanent denial offers the
 * app's settings page through the caller's dialog.
 */
public class ThingPermission {

    /**
     * Each request adds a new fragment, so two requests in flight both sit under this tag.
     */
    private static final String FRAGMENT_TAG = "thing_permission_request";

    private final Context context;
    /**
     * Kept in insertion order with duplicates, so a permission added twice is checked and reported
     * twice.
     */
    private final List<String> permissions = new ArrayList<>();
    private boolean useThingRationale = true;
    private boolean useThingDialogRequest = true;
    private PermissionOriginResultListener originResultListener;
    private PermissionDialog permissionDialog;
    private PermissionListener listener;

    private ThingPermission(Context context) {
        this.context = context;
    }

    /**
     * An empty list counts as held, since the loop has nothing to refuse; a null context or a null
     * array counts as not held.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (context == null || perms == null) {
            return false;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static ThingPermission init(Context context) {
        return new ThingPermission(context);
    }

    public ThingPermission addPermissions(String... perms) {
        if (perms != null) {
            permissions.addAll(Arrays.asList(perms));
        }
        return this;
    }

    /** Whether to show the rationale dialog before asking again for a permission once refused. */
    public ThingPermission useThingRationale(boolean use) {
        useThingRationale = use;
        return this;
    }

    /** Whether a permanent denial shows the settings dialog. */
    public ThingPermission useThingDialogRequest(boolean use) {
        useThingDialogRequest = use;
        return this;
    }

    public ThingPermission setPermissionOriginResultListener(PermissionOriginResultListener listener) {
        originResultListener = listener;
        return this;
    }

    public ThingPermission setPermissionDialog(PermissionDialog dialog) {
        permissionDialog = dialog;
        return this;
    }

    public ThingPermission setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void startRequest() {
        List<String> missing = new ArrayList<>();
        for (String perm : permissions) {
            if (!hasPermissions(context, perm)) {
                missing.add(perm);
            }
        }
        // Nothing to ask: every added permission is reported granted, the true flag meaning all of
        // them.
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted(new ArrayList<>(permissions), true);
            }
            return;
        }
        // Asking needs a FragmentActivity to host the fragment; from any other context the missing
        // permissions are reported denied without asking.
        if (!(context instanceof FragmentActivity)) {
            if (listener != null) {
                listener.onDenied(missing);
            }
            return;
        }
        final FragmentActivity activity = (FragmentActivity) context;
        boolean explain = false;
        for (String perm : missing) {
            // Becomes true if the system advises a rationale for at least one missing permission,
            // which it does once the user has refused it before.
            explain |= activity.shouldShowRequestPermissionRationale(perm);
        }
        // The rationale path needs all three conditions; otherwise the system is asked directly.
        if (explain && useThingRationale && permissionDialog != null) {
            if (listener != null) {
                listener.shouldShowRationale();
            }
            Dialog dialog = permissionDialog.getRationaleDialog(new InnerRationaleCallbacks() {
                @Override
                public void onRationaleAccepted() {
                    request(activity, missing);
                }

                @Override
                public void onRationaleDenied() {
                    if (listener != null) {
                        listener.onDenied(missing);
                    }
                }
            });
            // A null dialog falls through to asking at once; a dialog that is shown defers the
            // request to its accept callback, and refusing it reports the missing permissions
            // denied.
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                return;
            }
        }
        request(activity, missing);
    }

    private void request(FragmentActivity activity, List<String> missing) {
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        // The fragment gets only the missing permissions, e.g. two added with one already held
        // gives an array of one.
        fragment.pending = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets this run after the activity has saved its state, where
        // commit would throw; the fragment may then not survive a restore.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Every added permission is checked again, so the lists also carry ones that were held before
     * the request; the raw perms and results only reach the origin listener.
     */
    void onResult(final Activity activity, String[] perms, int[] results) {
        if (originResultListener != null) {
            originResultListener.onPermissionsResult(perms, results);
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        String neverAsk = null;
        for (String perm : permissions) {
            if (hasPermissions(activity, perm)) {
                granted.add(perm);
            } else {
                denied.add(perm);
                // A denied permission for which the system advises no rationale is taken as
                // never-ask; only the first such one is passed to the dialog.
                if (neverAsk == null && !activity.shouldShowRequestPermissionRationale(perm)) {
                    neverAsk = perm;
                }
            }
        }
        // Without a listener nothing is reported and no dialog is shown, though the raw result has
        // already gone to the origin listener.
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onGranted(granted, true);
            return;
        }
        // Example: CAMERA held and RECORD_AUDIO refused for good gives onGranted([CAMERA], false),
        // then the never-ask dialog, then onDenied([RECORD_AUDIO]).
        if (!granted.isEmpty()) {
            listener.onGranted(granted, false);
        }
        if (neverAsk != null && useThingDialogRequest && permissionDialog != null) {
            listener.shouldShowNeverAskRationale();
            Dialog dialog = permissionDialog.getNeverAskRationaleDialog(new InnerRationaleCallbacks() {
                @Override
                public void onRationaleAccepted() {
                    // Opens this app's details page in the system settings, where the user can
                    // grant the permission by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }

                @Override
                public void onRationaleDenied() {
                }
            }, neverAsk);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        // onDenied runs right after the dialog's show call; it does not wait for the user's
        // choice.
        listener.onDenied(denied);
    }

    /** Asks the system once it is attached, hands the answer back and removes itself. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5A;
        ThingPermission request;
        String[] pending;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system re-creates from saved state has neither field, since they are
            // not saved, so it removes itself without asking.
            if (request == null || pending == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(pending, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Results carrying another code, or arriving after the answer was already handled, are
            // ignored.
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            Activity activity = requireActivity();
            ThingPermission current = request;
            // Cleared before the removal and the callback, so a second delivery is dropped by the
            // check above.
            request = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            current.onResult(activity, permissions, grantResults);
        }
    }
}
