// Stand-in for ML Kit's Detector (not on Maven Central): something that finds results of type T in a picture.
package com.google.mlkit.vision.interfaces;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

public interface Detector<T> extends Closeable {
    Task<T> process(InputImage image);

    @Override
    void close();
}
