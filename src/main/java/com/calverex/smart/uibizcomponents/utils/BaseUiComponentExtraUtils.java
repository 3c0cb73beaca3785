/*
 * Joins a component name and an element name with a hyphen; for example, "homeSceneTab" and "A"
 * give "homeSceneTab-A".
 */
package com.calverex.smart.uibizcomponents.utils;

public class BaseUiComponentExtraUtils {

    public static String getAssemableThemeId(String uiComponentName, String eleName) {
        return String.format("%s-%s", uiComponentName, eleName);
    }

}
