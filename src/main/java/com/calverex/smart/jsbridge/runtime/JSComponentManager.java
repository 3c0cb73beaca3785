package com.calverex.smart.jsbridge.runtime;

import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.jscomponent.origin.AppInfoJSComponent;
import com.calverex.smart.jsbridge.jscomponent.origin.ImageJSComponent;
import com.calverex.smart.jsbridge.jscomponent.origin.NavigatorJSComponent;
import com.calverex.smart.jsbridge.jscomponent.origin.PhoneJSComponent;
import com.calverex.smart.jsbridge.jscomponent.origin.TokenJSComponent;
import com.calverex.smart.jsbridge.jscomponent.origin.UserJSComponent;
import com.calverex.smart.jsbridge.runtime.register.JSComponentRegister;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JS components of one page by name: the container's own (navigator, app info, token, phone,
 * user, image) and the hybrid plugins of x_platform_config.json (JSComponentRegister). A plugin with
 * the name of an own component replaces it.
 */
public class JSComponentManager {
    private final Map<String, JSComponent> mComponents = new LinkedHashMap<>();

    public JSComponentManager(HybridContext context) {
        add(new NavigatorJSComponent(context));
        add(new AppInfoJSComponent(context));
        add(new TokenJSComponent(context));
        add(new PhoneJSComponent(context));
        add(new UserJSComponent(context));
        add(new ImageJSComponent(context));
        if (context.getCurrentActivity() != null) {
            for (JSComponent component : new JSComponentRegister().getJSComponents(context)) {
                add(component);
            }
        }
    }

    private void add(JSComponent component) {
        mComponents.put(component.getName(), component);
    }

    public JSComponent getComponent(String name) {
        return mComponents.get(name);
    }

    public Map<String, JSComponent> getAllComponent() {
        return mComponents;
    }
}
