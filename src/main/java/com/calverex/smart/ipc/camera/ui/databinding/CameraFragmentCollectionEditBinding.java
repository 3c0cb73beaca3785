/*
 * Binds the camera_fragment_collection_edit layout. The root LinearLayout doubles as the
 * collectionLl field, and a RecyclerView is found by id. inflate passes the root to bind. Only the
 * RecyclerView can trigger the missing-view error.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraFragmentCollectionEditBinding implements ViewBinding {
    /**
     * The same object as collectionLl, since bind passes the root for both.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout collectionLl;

    @NonNull
    public final RecyclerView collectionRv;

    private CameraFragmentCollectionEditBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout collectionLl, @NonNull RecyclerView collectionRv) {
        this.rootView = rootView;
        this.collectionLl = collectionLl;
        this.collectionRv = collectionRv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraFragmentCollectionEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraFragmentCollectionEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params. Attaching a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.camera_fragment_collection_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraFragmentCollectionEditBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The root view itself is the collection container
            LinearLayout collectionLl = (LinearLayout) rootView;

            // This is the only lookup that can break out, so id always equals collection_rv when
            // the error path runs.
            id = R.id.collection_rv;
            RecyclerView collectionRv = ViewBindings.findChildViewById(rootView, id);
            if (collectionRv == null) {
                break missingId;
            }

            return new CameraFragmentCollectionEditBinding((LinearLayout) rootView, collectionLl, collectionRv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
