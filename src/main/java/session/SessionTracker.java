/*
 * Immutable holder of one int count, fixed when constructed.
 */
package session;

/** Counter of the voice session, created with its start value. */
public final class SessionTracker {
    public final int count;

    public SessionTracker(int count) {
        this.count = count;
    }
}
