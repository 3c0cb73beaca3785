package com.calverex.smart.dynamic.string.api;

import java.util.List;

/**
 * A shown mini-app page asked, while debugging texts, for the language keys its texts use.
 */
public interface IMiniAppDebugLanguage {
    List<String> getText();
}
