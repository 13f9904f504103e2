package androidx.core.app;

import timber.log.Timber;

/**
 * JobIntentService that survives the SecurityException some Android O devices throw when a work
 * item is taken from the queue after the job was stopped ("Caller no longer running"). It lives in
 * androidx.core.app because dequeueWork is package-private there. Subclasses use it as a plain
 * JobIntentService: enqueueWork(context, cls, jobId, work) and onHandleWork(intent).
 */
public abstract class WorkaroundJobIntentService extends JobIntentService {

    /**
     * A dequeue that fails this way ends the current processing instead of crashing the process.
     */
    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            Timber.w(e, "Work could not be dequeued");
            return null;
        }
    }
}
