/*
 * Runs a job on its host's scheduler, reposting itself for as long as PlatformCheck.shouldDefer
 * returns true.
 */
package unnamed;

public final class DeferredTaskRunnable implements Runnable {
    public final TaskJob job;
    public final TaskHost host;

    public DeferredTaskRunnable(TaskJob job, TaskHost host) {
        this.job = job;
        this.host = host;
    }

    @Override
    public final void run() {
        host.verifyState();
        if (PlatformCheck.shouldDefer()) {
            host.getScheduler().post(this);
            return;
        }
        boolean pending = job.isPending();
        // The pending flag is read before the scheduled time is reset to 0.
        TaskJob.setScheduledAt(job, 0L);
        if (pending) {
            job.execute();
        }
    }
}
