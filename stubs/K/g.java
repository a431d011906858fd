// Stand-in for Flutter KeyboardManager.Responder.OnKeyEventHandledCallback: told whether the framework handled a key event.
package K;

public interface g {
    void d(boolean handled);
}
