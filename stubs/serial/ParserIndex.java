// Stand-in for Tink's registry parser index: serialization class plus object identifier, a map key.
package serial;

import java.util.Objects;
import secrets.Bytes;

public final class ParserIndex {
    public final Class<?> serializationClass;
    public final Bytes objectIdentifier;

    public ParserIndex(Class<?> serializationClass, Bytes objectIdentifier) {
        this.serializationClass = serializationClass;
        this.objectIdentifier = objectIdentifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ParserIndex && serializationClass == ((ParserIndex) o).serializationClass
                && objectIdentifier.equals(((ParserIndex) o).objectIdentifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serializationClass, objectIdentifier);
    }

    @Override
    public String toString() {
        return serializationClass.getSimpleName() + ", object identifier: " + objectIdentifier;
    }
}
