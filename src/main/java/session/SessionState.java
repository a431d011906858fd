/*
 * Holds a single constant, IDLE; no other session state exists.
 */
package session;

/** State of the voice session; the activity returns it to IDLE when it is destroyed. */
public enum SessionState {
    IDLE
}
