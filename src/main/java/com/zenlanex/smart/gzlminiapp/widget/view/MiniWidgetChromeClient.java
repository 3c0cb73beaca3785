/*
 * Turns each WebView console message into a line of script, `console.error('…');` for error-level
 * messages and `console.log('…');` for every other level, and posts it on the
 * IDEDebugAppConsoleEvent channel of ThingLiveBus as an IDEDebugAppConsoleModel. The default
 * WebChromeClient handling still runs afterwards.
 */
package com.zenlanex.smart.gzlminiapp.widget.view;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppConsoleEvent;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppConsoleModel;
import com.calverex.android.eventbus.ThingLiveBus;

/**
 * WebChromeClient
 */
public class MiniWidgetChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        StringBuilder consoleJS = new StringBuilder("console.");
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            consoleJS.append("error");
        } else {
            consoleJS.append("log");
        }
        String message = consoleMessage.message();
        if (message != null) {
            // escape so the message stays inside the single-quoted JS string
            message = message.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
        }
        // For example, a log-level message `it's` becomes `console.log('it\'s');`.
        consoleJS.append("('").append(message).append("');");
        ThingLiveBus.of(IDEDebugAppConsoleEvent.class).onEvent()
                .send(new IDEDebugAppConsoleModel(consoleJS.toString()));
        // The post is sent before this call, so the default result does not decide whether the
        // message is forwarded.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

}
