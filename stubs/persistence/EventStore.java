// Stand-in for datatransport EventStore: where events wait to be sent.
package persistence;

public interface EventStore {
}
