// Stand-in for CameraX's CameraController (CameraX is not on Maven Central). No camera is reached on this host: the
// controller keeps the torch state and the frame analyzer; frames handed to analyze() go to the analyzer.
package androidx.camera.view;

import android.content.Context;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.TorchState;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.Executor;

public abstract class CameraController {
    private final MutableLiveData<Integer> torchState = new MutableLiveData<>(TorchState.OFF);
    private Executor analyzerExecutor;
    private ImageAnalysis.Analyzer analyzer;

    CameraController(Context context) {
    }

    public LiveData<Integer> getTorchState() {
        return torchState;
    }

    public void enableTorch(boolean torchEnabled) {
        torchState.setValue(torchEnabled ? TorchState.ON : TorchState.OFF);
    }

    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.analyzerExecutor = executor;
        this.analyzer = analyzer;
    }

    public void clearImageAnalysisAnalyzer() {
        this.analyzerExecutor = null;
        this.analyzer = null;
    }

    /** Hands one frame to the analyzer, as the camera would. */
    public void analyze(ImageProxy frame) {
        ImageAnalysis.Analyzer current = analyzer;
        if (current == null) {
            frame.close();
            return;
        }
        analyzerExecutor.execute(() -> current.analyze(frame));
    }
}
