// Stand-in for a listener-registration handle: remembers the source a listener was registered on.
package registry;

public final class Subscription {
    public final ListenerSource source;

    public Subscription(ListenerSource source) {
        this.source = source;
    }
}
