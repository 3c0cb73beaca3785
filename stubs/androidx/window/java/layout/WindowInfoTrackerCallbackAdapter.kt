// Stand-in for androidx.window:window-java's callback adapter. Maven Central serves window-java only at
// 1.3.0, 1.5.0 and 1.5.1, each needing androidx.window of its own version, and androidx.window from 1.1
// on has no SplitController.getInstance() or isSplitSupported(), which the first commit's
// ThingSplitController calls; so the build keeps androidx.window 1.0.0 (served) and this adapter: the
// window layout of an activity, from that WindowInfoTracker, handed to listeners on their executor
// instead of as a Kotlin flow. A context that is no activity has no window layout here, so its
// listener hears nothing.
package androidx.window.java.layout

import android.app.Activity
import android.content.Context
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

class WindowInfoTrackerCallbackAdapter(private val tracker: WindowInfoTracker) {

    private val jobs = HashMap<Consumer<WindowLayoutInfo>, Job>()

    fun addWindowLayoutInfoListener(context: Context, executor: Executor, consumer: Consumer<WindowLayoutInfo>) {
        val activity = context as? Activity ?: return
        synchronized(jobs) {
            if (jobs.containsKey(consumer)) {
                return
            }
            jobs[consumer] = CoroutineScope(executor.asCoroutineDispatcher()).launch {
                tracker.windowLayoutInfo(activity).collect { consumer.accept(it) }
            }
        }
    }

    fun removeWindowLayoutInfoListener(consumer: Consumer<WindowLayoutInfo>) {
        synchronized(jobs) {
            jobs.remove(consumer)?.cancel()
        }
    }
}
