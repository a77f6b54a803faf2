package unnamed;

/** The timing of a periodic work request, in milliseconds. */
public final class WorkSchedule {
    public final String workerClassName;
    public long intervalDuration;
    public long flexDuration;
    public long initialDelay;

    public WorkSchedule(String workerClassName) {
        this.workerClassName = workerClassName;
    }
}
