/*
 * Assembles a PeriodicWork from a WorkSchedule's timings, giving it a fresh random id and the
 * worker's class name as its tag.
 */
package unnamed;

import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** Builds a periodic work request for one worker class from the timing set in workSpec. */
public final class PeriodicWorkBuilder {
    public final WorkSchedule workSpec;
    public final Set<String> tags = new HashSet<>();

    public PeriodicWorkBuilder(int kind, Class<? extends ListenableWorker> workerClass) {
        this.workSpec = new WorkSchedule(workerClass.getName());
        // Tagging with the class name lets WorkManager find or cancel the work by worker type.
        tags.add(workerClass.getName());
    }

    public PeriodicWork build() {
        UUID id = UUID.randomUUID();
        // Each build makes a new id and WorkSpec and copies the interval, flex and initial delay
        // as they are at that moment. The tag set, though, is the same instance for every build.
        WorkSpec spec = new WorkSpec(id.toString(), workSpec.workerClassName);
        spec.intervalDuration = workSpec.intervalDuration;
        spec.flexDuration = workSpec.flexDuration;
        spec.initialDelay = workSpec.initialDelay;
        return new PeriodicWork(id, spec, tags);
    }
}
