// Stand-in for DataStore SimpleActor's remaining-messages counter.
package atomics;

import java.util.concurrent.atomic.AtomicInteger;

public final class Counter extends AtomicInteger {
    public Counter(int initial) {
        super(initial);
    }
}
