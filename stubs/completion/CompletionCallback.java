// Stand-in for DataStore SimpleActor's onComplete block: told the cause when the actor's scope ends.
package completion;

public interface CompletionCallback {
    void onComplete(Throwable cause);
}
