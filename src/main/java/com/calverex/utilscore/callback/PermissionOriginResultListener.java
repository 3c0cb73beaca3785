package com.calverex.utilscore.callback;

import androidx.annotation.NonNull;

/**
 * The system's answer to a permission request, as it came.
 */
public interface PermissionOriginResultListener {
    void onPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults);
}
