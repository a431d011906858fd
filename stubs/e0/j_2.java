// Stand-in for androidx CallbackToFutureAdapter.Resolver: arranges for the completer to be settled.
package e0;

public interface j_2 {
    /** Gets the completer of a new future and returns a debug tag. */
    Object d(futures.ResultCompleter completer);
}
