package androidx.core.app;

/**
 * The near-unlock bundle's job service base: AndroidX's JobIntentService (work is queued and run
 * one after another on a background thread, as a job on Android O and later).
 */
public abstract class NearUnlockJobIntentService extends JobIntentService {
}
