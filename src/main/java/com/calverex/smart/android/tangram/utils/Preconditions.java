/*
 * Argument guards that throw at once. checkNotNull hands the reference back so it can wrap an
 * assignment, and only the two-argument checkArgument gives its exception a message.
 */
package com.calverex.smart.android.tangram.utils;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
