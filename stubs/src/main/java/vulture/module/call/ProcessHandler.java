// Stand-in for the call SDK's ProcessHandler: written from this app's calls, not the SDK.
package vulture.module.call;

/**
 * Tells the call processor whether it is running off its own call thread.
 */
public interface ProcessHandler {

    /** @return true when the current thread is not the call thread */
    boolean isOffCallThread();

    /** Same question as {@link #isOffCallThread()}, as the processor asks it. */
    default boolean isNotProcessThread() {
        return isOffCallThread();
    }
}
