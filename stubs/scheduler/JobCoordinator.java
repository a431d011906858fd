// Stand-in for a camera job coordinator: the coroutine jobs still running, guarded by lock.
package scheduler;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class JobCoordinator {
    public final Object lock = new Object();
    public final Collection<Object> activeJobs = new LinkedHashSet<>();
}
