// Stand-in for CameraX's ML Kit analyzer (not on Maven Central): runs the ML Kit detectors on each camera frame and hands
// their results on together.
package androidx.camera.mlkit.vision;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Consumer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.interfaces.Detector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class MlKitAnalyzer implements ImageAnalysis.Analyzer {
    private final List<Detector<?>> detectors;
    private final Executor executor;
    private final Consumer<Result> consumer;

    /**
     * targetCoordinateSystem is ignored here, so results stay in frame coordinates; CameraX's
     * analyzer maps them into the chosen system.
     */
    public MlKitAnalyzer(List<Detector<?>> detectors, int targetCoordinateSystem, Executor executor,
                         Consumer<Result> consumer) {
        this.detectors = detectors;
        this.executor = executor;
        this.consumer = consumer;
    }

    @Override
    public void analyze(ImageProxy image) {
        // Rotation is fixed at 0, unlike CameraX, which passes the frame's rotation.
        InputImage input = InputImage.fromBitmap(image.toBitmap(), 0);
        List<Task<?>> tasks = new ArrayList<>();
        for (Detector<?> detector : detectors) {
            tasks.add(detector.process(input));
        }
        image.close();
        // the result is handed on once every detector has finished with the frame
        Tasks.whenAllComplete(tasks).addOnCompleteListener(executor, done -> {
            Map<Detector<?>, Object> values = new HashMap<>();
            Map<Detector<?>, Throwable> errors = new HashMap<>();
            for (int i = 0; i < detectors.size(); i++) {
                Task<?> task = tasks.get(i);
                if (task.isSuccessful()) {
                    values.put(detectors.get(i), task.getResult());
                } else {
                    errors.put(detectors.get(i), task.getException());
                }
            }
            consumer.accept(new Result(values, errors));
        });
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
