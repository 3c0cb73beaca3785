package com.calverex.smart.speech.skill.auth.manager.bean;

import java.util.Map;

/**
 * Told when the speech skill mini app should refresh its page, with the page's parameters.
 */
public interface IOnPageRefreshListener {
    void onPageRefreshListener(Map<String, Object> params);
}
