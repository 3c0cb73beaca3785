// Stand-in for the mini-app runtime's JS engine binding (a V8 library; no engine runs here).
package com.cyrifen.smart.v8;

/**
 * A JS function of the stand-in engine: Java code (a registered method, or what a host playing
 * the script hands in).
 */
public class V8Function extends V8Object {

    public interface Body {
        Object invoke(V8Object receiver, V8Array parameters) throws Exception;
    }

    private final Body body;

    public V8Function(V8 v8, Body body) {
        super(v8);
        this.body = body;
    }

    public Object call(V8Object receiver, V8Array parameters) {
        if (isReleased()) {
            throw new IllegalStateException("function released");
        }
        try {
            return body.invoke(receiver, parameters);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public V8Function twin() {
        return this;
    }
}
