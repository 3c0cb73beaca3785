package com.calverex.smart.jsbridge.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a hybrid plugin component (listed under hybrid_plugins in x_platform_config.json). An
 * overriding plugin replaces the non-overriding ones of the same pluginName.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ThingWebPlugin {
    String pluginName();

    boolean canOverrideExistingComponent() default false;
}
