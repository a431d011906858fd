// Stand-in for DataStore's data value: the text held in the store's file.
package persist;

public final class StoreState {
    public final String text;

    public StoreState(String text) {
        this.text = text;
    }
}
