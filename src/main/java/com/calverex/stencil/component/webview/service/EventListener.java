package com.calverex.stencil.component.webview.service;

/**
 * Hears the web view's events; a successful result stops the event there.
 */
public interface EventListener {
    EventResult onEvent(int eventId, EventContext eventContext, Object... objects);
}
