/*
 * Runs the LaunchScreen test through JUnit from a plain main method. An optional first argument
 * becomes the screen.png property. Each failure's trace is printed, and the exit code is 0 on
 * success or 1 otherwise.
 */
package com.ty.treeow;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** java -cp <test class path> com.ty.treeow.LaunchApp [screen.png] */
public final class LaunchApp {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("screen.png", args[0]);
        Result r = JUnitCore.runClasses(LaunchScreen.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
