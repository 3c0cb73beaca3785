package com.calverex.smart.bean;

import java.io.Serializable;

/** Base of the beans that UiConfigLoader parses from the UI config, one per theme id. */
public class UIBaseBean implements Serializable {
}
