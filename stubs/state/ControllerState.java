// Stand-in for camera control state: the request in flight, or null.
package state;

public final class ControllerState {
    public volatile Object activeRequest;
}
