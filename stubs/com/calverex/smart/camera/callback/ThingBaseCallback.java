// Stand-in for the native camera SDK's callback type (its .so is served by no registry): the answer to a command, its JSON and result code.
package com.calverex.smart.camera.callback;

public interface ThingBaseCallback {
    void onResponse(String response, int ret);
}
