// Stand-in for the body-composition model run by the native ncnn engine, which this host lacks:
// forward gives no result (zeros), which the callers take as "the model gave nothing".
package com.calverex.smart.ncnnlibrary;

public class NCNNApi {
    private static final int OUTPUTS = 7;

    public static void init() {
    }

    public static float[] forward(float[] input) {
        return new float[OUTPUTS];
    }

    public static void destroy() {
    }
}
