/*
 * Treats a scheduledAt of zero as not scheduled, so any other time, even a negative one, counts as
 * pending.
 */
package unnamed;

/**
 * A job that is pending while it has a scheduled time.
 */
public abstract class TaskJob {
    public long scheduledAt;

    public boolean isPending() {
        return scheduledAt != 0L;
    }

    public static void setScheduledAt(TaskJob job, long time) {
        job.scheduledAt = time;
    }

    public abstract void execute();
}
