/*
 * Inflates or wraps scene_logs_activity and resolves its four required children by id, in a fixed
 * order starting with the toolbar. The first child not found aborts the bind with a
 * NullPointerException naming that id's resource. Both inflate forms end in bind, so a layout
 * missing a view fails at inflation, not when a field is later used.
 */
package com.calverex.smart.scene.record.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;
import com.calverex.smart.scene.record.R;

/** Binds scene_logs_activity: toolbar, refreshMessage, rvMessage, tvMessageNone. Every view is required. */
public final class SceneLogsActivityBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot with its concrete LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ThingCommonToolbar toolbar;
    @NonNull
    public final SwipeRefreshLayout refreshMessage;
    @NonNull
    public final RecyclerView rvMessage;
    @NonNull
    public final TextView tvMessageNone;

    private SceneLogsActivityBinding(@NonNull LinearLayout rootView, @NonNull ThingCommonToolbar toolbar, @NonNull SwipeRefreshLayout refreshMessage, @NonNull RecyclerView rvMessage, @NonNull TextView tvMessageNone) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.refreshMessage = refreshMessage;
        this.rvMessage = rvMessage;
        this.tvMessageNone = tvMessageNone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneLogsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneLogsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.scene_logs_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneLogsActivityBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so the throw below can name it. Its starting 0 never
        // reaches the throw, since every break follows an assignment.
        int id = 0;
        // Labelled block: any break skips the constructor and falls through to the throw.
        missingId: {
            id = R.id.toolbar;
            // The lookup searches beneath the root, and its generic result is typed by the local
            // it is assigned to.
            ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.refresh_message;
            SwipeRefreshLayout refreshMessage = ViewBindings.findChildViewById(rootView, id);
            if (refreshMessage == null) {
                break missingId;
            }
            id = R.id.rv_message;
            RecyclerView rvMessage = ViewBindings.findChildViewById(rootView, id);
            if (rvMessage == null) {
                break missingId;
            }
            id = R.id.tv_message_none;
            TextView tvMessageNone = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageNone == null) {
                break missingId;
            }
            // Reached only when all four lookups succeeded, so every field is non-null.
            return new SceneLogsActivityBinding((LinearLayout) rootView, toolbar, refreshMessage, rvMessage, tvMessageNone);
        }
        // Example: if rv_message is absent, id still holds R.id.rv_message, and the message ends
        // with that resource's full name.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
