/*
 * Two things a host of deferred jobs supplies: a state check and the Handler the jobs are posted
 * to.
 */
package unnamed;

import android.os.Handler;

/**
 * Runs deferred jobs: checks its own state and gives the handler that they are posted to.
 */
public interface TaskHost {
    void verifyState();

    Handler getScheduler();
}
