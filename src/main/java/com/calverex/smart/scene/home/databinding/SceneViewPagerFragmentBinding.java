/*
 * Gives typed access to the scene_view_pager_fragment layout. bind finds the scene tab wrapper,
 * the ViewPager and the toolbar's root by id, hands that toolbar root to the toolbar's own
 * binding, and returns all of them with the LinearLayout root. Any view not found makes bind
 * throw, naming the first missing id in lookup order.
 */
package com.calverex.smart.scene.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.calverex.smart.uibizcomponents.scenesTab.wrapper.SceneScenesTabWrapper;
import com.calverex.smart.scene.home.R;

/** Binds scene_view_pager_fragment: tabScene, vpSceneList, toolbar. Every view is required. */
public final class SceneViewPagerFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SceneScenesTabWrapper tabScene;
    @NonNull
    public final ViewPager vpSceneList;
    /**
     * Held as a nested binding rather than a view: the toolbar's views are reached through it, and
     * its root is the view found under R.id.toolbar.
     */
    @NonNull
    public final SceneLayoutHomeToolbarBinding toolbar;

    private SceneViewPagerFragmentBinding(@NonNull LinearLayout rootView, @NonNull SceneScenesTabWrapper tabScene, @NonNull ViewPager vpSceneList, @NonNull SceneLayoutHomeToolbarBinding toolbar) {
        this.rootView = rootView;
        this.tabScene = tabScene;
        this.vpSceneList = vpSceneList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneViewPagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneViewPagerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.scene_view_pager_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneViewPagerFragmentBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.tab_scene;
            SceneScenesTabWrapper tabScene = ViewBindings.findChildViewById(rootView, id);
            if (tabScene == null) {
                break missingId;
            }
            id = R.id.vp_scene_list;
            ViewPager vpSceneList = ViewBindings.findChildViewById(rootView, id);
            if (vpSceneList == null) {
                break missingId;
            }
            id = R.id.toolbar;
            // The toolbar is first looked up as a plain View, so that if it is absent it is
            // reported here by its id before any nested binding is built.
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Runs only after all three lookups have succeeded, so the nested bind is never handed
            // a null view.
            SceneLayoutHomeToolbarBinding toolbar = SceneLayoutHomeToolbarBinding.bind(toolbarView);
            // The cast requires this layout's root to be a LinearLayout; any other root type fails
            // with ClassCastException.
            return new SceneViewPagerFragmentBinding((LinearLayout) rootView, tabScene, vpSceneList, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
