// Stand-in for a camera frame signal: the sinks waiting for the next frame, guarded by lock.
package scheduler;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class FrameSignal {
    public final Object lock = new Object();
    public final Collection<Object> pending = new LinkedHashSet<>();
}
