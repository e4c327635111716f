/*
 * Checks how DeferredTaskRunnable drives a TaskJob through a TaskHost whose scheduler is a Handler
 * on the main looper. Every run calls verifyState, and a pending job is executed only once. While
 * the static PlatformCheck.deferring flag is set, the job is not executed and stays pending; it
 * runs later, once the main looper is idled with the flag cleared. The flag is static, so tearDown
 * resets it to keep one test from deferring the next.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeferredTaskRunnableTest {
    int runs;
    int checks;
    final Handler handler = new Handler(Looper.getMainLooper());
    final TaskJob job = new TaskJob() {
        @Override
        public void execute() {
            runs++;
        }
    };
    final TaskHost host = new TaskHost() {
        @Override
        public void verifyState() {
            checks++;
        }

        @Override
        public Handler getScheduler() {
            return handler;
        }
    };

    @After
    public void tearDown() {
        PlatformCheck.deferring = false;
    }

    @Test
    public void pendingJobRunsOnceAndIsNoLongerPending() {
        // Giving the job a scheduled time makes it pending. The second run finds it done, so runs
        // stays at 1 while checks counts both runs.
        TaskJob.setScheduledAt(job, 1234L);
        DeferredTaskRunnable runnable = new DeferredTaskRunnable(job, host);
        runnable.run();
        runnable.run();
        assertEquals(1, runs);
        assertEquals(2, checks);
        assertFalse(job.isPending());
    }

    @Test
    public void deferredJobIsPostedAgainAndRunsLater() {
        TaskJob.setScheduledAt(job, 1234L);
        PlatformCheck.deferring = true;
        new DeferredTaskRunnable(job, host).run();
        assertEquals(0, runs);
        assertTrue(job.isPending());
        PlatformCheck.deferring = false;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs);
    }
}
