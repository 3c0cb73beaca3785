package com.calverex.smart.scene.business.util;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.SavedStateHandlesProvider;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Hilt's view model factory makes each view model's SavedStateHandle from the creation extras (the page's
 * saved-state registry, store and arguments), which androidx.activity and fragment hand over from 1.5 on; the
 * 1.3 versions of this build hand over none. The Hilt bases of the scene pages wrap their factory in this one,
 * which adds what the extras lack.
 */
public final class HiltViewModelExtras implements ViewModelProvider.Factory {

    /** The key SavedStateHandleSupport keeps its provider under. */
    private static final String HANDLES_PROVIDER = "androidx.lifecycle.internal.SavedStateHandlesProvider";

    private final ViewModelProvider.Factory factory;
    private final SavedStateRegistryOwner registryOwner;
    private final ViewModelStoreOwner storeOwner;
    private final Bundle args;

    private HiltViewModelExtras(ViewModelProvider.Factory factory, SavedStateRegistryOwner registryOwner,
                                ViewModelStoreOwner storeOwner, Bundle args) {
        this.factory = factory;
        this.registryOwner = registryOwner;
        this.storeOwner = storeOwner;
        this.args = args;
    }

    public static ViewModelProvider.Factory activity(ComponentActivity activity, ViewModelProvider.Factory factory) {
        enableSavedStateHandles(activity);
        return new HiltViewModelExtras(factory, activity, activity, activity.getIntent() == null ? null : activity.getIntent().getExtras());
    }

    public static ViewModelProvider.Factory fragment(Fragment fragment, ViewModelProvider.Factory factory) {
        enableSavedStateHandles(fragment);
        return new HiltViewModelExtras(factory, fragment, fragment, fragment.getArguments());
    }

    private static <T extends SavedStateRegistryOwner & ViewModelStoreOwner> void enableSavedStateHandles(T owner) {
        // possible while the page is being created (as activity 1.5 does it in its constructor)
        if (!owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            SavedStateHandleSupport.enableSavedStateHandles(owner);
        } else if (owner.getSavedStateRegistry().getSavedStateProvider(HANDLES_PROVIDER) == null) {
            // a page that asks for its first view model once started: the same provider, its state restored now
            SavedStateHandlesProvider provider = new SavedStateHandlesProvider(owner.getSavedStateRegistry(), owner);
            owner.getSavedStateRegistry().registerSavedStateProvider(HANDLES_PROVIDER, provider);
            provider.performRestore();
        }
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
        MutableCreationExtras all = new MutableCreationExtras(extras);
        if (all.get(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY) == null) {
            all.set(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY, registryOwner);
        }
        if (all.get(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY) == null) {
            all.set(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY, storeOwner);
        }
        if (all.get(SavedStateHandleSupport.DEFAULT_ARGS_KEY) == null && args != null) {
            all.set(SavedStateHandleSupport.DEFAULT_ARGS_KEY, args);
        }
        return factory.create(modelClass, all);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return create(modelClass, CreationExtras.Empty.INSTANCE);
    }
}
