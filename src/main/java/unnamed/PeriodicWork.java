package unnamed;

import androidx.work.WorkRequest;
import androidx.work.impl.model.WorkSpec;

import java.util.Set;
import java.util.UUID;

/** A periodic work request that WorkManager can enqueue. */
public final class PeriodicWork extends WorkRequest {
    public PeriodicWork(UUID id, WorkSpec workSpec, Set<String> tags) {
        super(id, workSpec, tags);
    }
}
