// Stand-in for Tink's registry serializer index: object class plus serialization class, a map key.
package serial;

import java.util.Objects;

public final class SerializerIndex {
    public final Class<?> objectClass;
    public final Class<?> serializationClass;

    public SerializerIndex(Class<?> objectClass, Class<?> serializationClass) {
        this.objectClass = objectClass;
        this.serializationClass = serializationClass;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SerializerIndex && objectClass == ((SerializerIndex) o).objectClass
                && serializationClass == ((SerializerIndex) o).serializationClass;
    }

    @Override
    public int hashCode() {
        return Objects.hash(objectClass, serializationClass);
    }

    @Override
    public String toString() {
        return objectClass.getSimpleName() + " with serialization type: " + serializationClass.getSimpleName();
    }
}
