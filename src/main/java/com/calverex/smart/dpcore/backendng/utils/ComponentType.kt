package com.calverex.smart.dpcore.backendng.utils

/** Which list of the UI component config to read. */
enum class ComponentType { UI_COMPONENT, UI_HOME }
