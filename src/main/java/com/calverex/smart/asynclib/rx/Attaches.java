package com.calverex.smart.asynclib.rx;

/**
 * Jobs that hand their result over later, from a callback.
 */
public final class Attaches {
    private Attaches() {
    }

    /**
     * A job that resolves its result itself, once, whenever it has it.
     */
    public interface Promise<T> {
        void call(Resolve<T> resolve);

        interface Resolve<T> {
            void resolve(T result);
        }
    }
}
