/*
 * Service entry point that shows the home-switching popup. It keeps one HomeFuncManager for the
 * calling activity and replaces it when a different activity calls. The manager is torn down
 * through onDestroy, either when called directly or when the activity it was built for is
 * destroyed.
 */
package com.calverex.smart.familylist.ui;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.familylist.api.AbsFamilyListService;

public class FamilyListServiceImpl extends AbsFamilyListService {

    private HomeFuncManager mHomeFuncManager;

    @Override
    public void onDestroy() {
        if (mHomeFuncManager != null) {
            mHomeFuncManager.onDestroy();
            mHomeFuncManager = null;
        }
    }

    @Override
    public void show(Activity activity, View anchorView) {
        L.i("HomeFuncManager", "try show");
        createIfNull(activity);
        mHomeFuncManager.show(anchorView);
    }

    private void createIfNull(Activity activity) {
        // A new manager is built on first use or when a different activity calls. The lifecycle
        // observer destroys the manager only if it still belongs to that activity, so a late
        // destroy of an older activity leaves a newer manager alone.
        if (mHomeFuncManager == null || mHomeFuncManager.attachedActivityChanged(activity)) {
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner)activity).getLifecycle().addObserver(new SimpleLifecycleObserver() {
                    @Override
                    public void onDestroy(LifecycleOwner owner) {
                        if (mHomeFuncManager != null && !mHomeFuncManager.attachedActivityChanged(activity)) {
                            FamilyListServiceImpl.this.onDestroy();
                        }
                    }
                });
            }
            // Tears down any previous manager before it is replaced.
            onDestroy();
            mHomeFuncManager = new HomeFuncManager(activity);
        }
    }
}
