/*
 * A React Native module that empties the Fresco image pipeline caches when the host asks modules
 * to clear sensitive data, and that may replace an already registered module of the same name.
 */
package com.calverex.smart.rnplugin.frescomodule;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.common.ModuleDataCleaner;

public class FrescoModule extends ReactContextBaseJavaModule implements IFrescoModuleSpec, ModuleDataCleaner.Cleanable {

    @Override
    public String getName() {
        return "FrescoModule";
    }

    public FrescoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    public void clearSensitiveData() {
        // Clears both memory and disk caches through the global pipeline, so Fresco must already
        // be initialized.
        Fresco.getImagePipeline().clearCaches();
    }
}
