// Stand-in for DataStore's InterProcessCoordinator: the store's write lock (a kotlinx Mutex).
package persist

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WriteCoordinator {
    @JvmField
    val lock = Mutex()

    /** Runs the action while holding the write lock. */
    suspend fun runExclusive(action: InitAction): StoreState = lock.withLock { action.invoke() }
}
