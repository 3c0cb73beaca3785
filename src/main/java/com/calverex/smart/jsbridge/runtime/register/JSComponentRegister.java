/*
 * Builds the JS bridge components for a hybrid page. The first call asks PlatformPluginManager for
 * the hybrid plugin classes and caches the HybridContext constructor of each in a static set
 * shared by all instances. It then prunes that set with replaceJSComponents. Every call creates
 * new component instances from the cached constructors, so components are made per page while the
 * constructor set is kept across calls.
 */
package com.calverex.smart.jsbridge.runtime.register;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.jsbridge.anno.ThingWebPlugin;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.xplatform.PlatformPluginManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JSComponentRegister {
    /**
     * Written only during discovery and read on every call; as a HashSet it gives components in no
     * fixed order.
     */
    private static Set<Constructor<JSComponent>> sConstructorSet = new HashSet<Constructor<JSComponent>>();

    public List<JSComponent> getJSComponents(HybridContext hybridContext) {
        // An empty cache triggers discovery, so if the plugin manager returns nothing the lookup
        // is tried again on the next call.
        if (sConstructorSet.size() == 0) {
            Set<Class> pluginClassSet = PlatformPluginManager
                    .instance(hybridContext.getCurrentActivity().getApplication()).getHybridPlugins();

            if (pluginClassSet != null && pluginClassSet.size() > 0) {
                for (Class pluginClass : pluginClassSet) {
                    try {
                        // Only classes with a public constructor taking exactly a HybridContext
                        // are kept; any other class is logged and skipped.
                        Constructor<JSComponent> constructor = pluginClass.getConstructor(HybridContext.class);
                        sConstructorSet.add(constructor);
                    } catch (NoSuchMethodException e) {
                        L.e("JSComponentRegister", e.getMessage());
                    }
                }
            }

            //process possible replace component class
            replaceJSComponents();
        }

        if (sConstructorSet.size() > 0) {
            List<JSComponent> componentList = new ArrayList<>();
            for (Constructor<JSComponent> componentConstructor : sConstructorSet) {
                try {
                    // A failing constructor (abstract class, no access, or one that throws) drops
                    // only that component, and the others are still returned.
                    JSComponent component = componentConstructor.newInstance(hybridContext);
                    componentList.add(component);
                } catch (InstantiationException e) {
                    L.e("JSComponentRegister", e.getMessage());
                } catch (IllegalAccessException e) {
                    L.e("JSComponentRegister", e.getMessage());
                } catch (InvocationTargetException e) {
                    L.e("JSComponentRegister", e.getMessage());
                }
            }
            return componentList;
        }

        // Reached only when discovery found no usable constructor; the empty list returned here
        // cannot be modified.
        return Collections.emptyList();
    }

    /**
     * Lets an annotated plugin replace another with the same pluginName. A constructor is dropped
     * when its pluginName matches a class whose canOverrideExistingComponent is set and its own
     * flag is unset. Example: A ("x", flag off) and B ("x", flag on) leave only B, while two
     * flagged classes named "x" both stay. Classes without the annotation are never removed.
     */
    private void replaceJSComponents() {
        if (sConstructorSet == null || sConstructorSet.size() == 0) {
            return;
        }
        List<Constructor<JSComponent>> removeComponents = new ArrayList<>();
        for (Constructor<JSComponent> constructor : sConstructorSet) {
            ThingWebPlugin thingWebPlugin = constructor.getDeclaringClass().getAnnotation(ThingWebPlugin.class);
            if (thingWebPlugin == null) {
                continue;
            }
            if (thingWebPlugin.canOverrideExistingComponent()) {
                for (Constructor<JSComponent> existedConstructor : sConstructorSet) {
                    ThingWebPlugin existedAnno = existedConstructor.getDeclaringClass().getAnnotation(ThingWebPlugin.class);
                    if (existedAnno == null) {
                        continue;
                    }
                    if (existedAnno.pluginName().equals(thingWebPlugin.pluginName())) {
                        // the existing component with the same name is replaced unless it is itself an override
                        if (thingWebPlugin.canOverrideExistingComponent() && !existedAnno.canOverrideExistingComponent()) {
                            removeComponents.add(existedConstructor);
                        }
                    }
                }
            }
        }

        // Removals are applied after the loops, because removing from the HashSet while iterating
        // it would throw ConcurrentModificationException.
        sConstructorSet.removeAll(removeComponents);
    }
}
