// Stand-in for the mini-app runtime's JS engine binding (a V8 library; no engine runs here).
package com.cyrifen.smart.v8.debug.mirror;

import com.cyrifen.smart.v8.V8Object;

/** A debugger's view of one property of a JS object: its name. */
public class PropertyMirror extends ObjectMirror {

    PropertyMirror(final V8Object v8Object) {
        super(v8Object);
    }

    public String getName() {
        return v8Object.executeStringFunction("name", null);
    }
}
