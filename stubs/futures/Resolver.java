// Stand-in for androidx CallbackToFutureAdapter.Resolver: arranges for the completer to be settled.
package futures;

public interface Resolver {
    /** Gets the completer of a new future and returns a debug tag. */
    Object attachCompleter(ResultCompleter completer);
}
