// Stand-in for CameraX's ML Kit analyzer (not on Maven Central): runs the ML Kit detectors on each camera frame and hands
// their results on together.
package androidx.camera.mlkit.vision;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Consumer;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.interfaces.Detector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class MlKitAnalyzer implements ImageAnalysis.Analyzer {
    private final List<Detector<?>> detectors;
    private final Executor executor;
    private final Consumer<Result> consumer;

    public MlKitAnalyzer(List<Detector<?>> detectors, int targetCoordinateSystem, Executor executor,
                         Consumer<Result> consumer) {
        this.detectors = detectors;
        this.executor = executor;
        this.consumer = consumer;
    }

    @Override
    public void analyze(ImageProxy image) {
        InputImage input = InputImage.fromBitmap(image.toBitmap(), 0);
        Map<Detector<?>, Object> values = new HashMap<>();
        Map<Detector<?>, Throwable> errors = new HashMap<>();
        for (Detector<?> detector : detectors) {
            detector.process(input)
                    .addOnSuccessListener(value -> values.put(detector, value))
                    .addOnFailureListener(e -> errors.put(detector, e));
        }
        image.close();
        Result result = new Result(values, errors);
        executor.execute(() -> consumer.accept(result));
    }

    public static final class Result {
        private final Map<Detector<?>, Object> values;
        private final Map<Detector<?>, Throwable> errors;

        Result(Map<Detector<?>, Object> values, Map<Detector<?>, Throwable> errors) {
            this.values = values;
            this.errors = errors;
        }

        @SuppressWarnings("unchecked")
        public <T> T getValue(Detector<T> detector) {
            return (T) values.get(detector);
        }

        public Throwable getThrowable(Detector<?> detector) {
            return errors.get(detector);
        }
    }
}
