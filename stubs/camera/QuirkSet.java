// Stand-in for CameraX Quirks: the quirk objects that apply, looked up by class.
package camera;

import java.util.List;

public final class QuirkSet {
    public final List<Object> quirks;

    public QuirkSet(List<Object> quirks) {
        this.quirks = quirks;
    }

    /** The first quirk of that class, or null. */
    public Object get(Class<?> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) return quirk;
        }
        return null;
    }

    public boolean contains(Class<?> type) {
        return get(type) != null;
    }
}
