// Stand-in for Flutter KeyboardManager.Responder.OnKeyEventHandledCallback: told whether the framework handled a key event.
package host;

public interface KeyEventHandledCallback {
    void onKeyEventHandled(boolean handled);
}
