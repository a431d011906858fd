// Stand-in for Tink's key serializer, known to the registry by the key class it writes. Equality is identity.
package serial;

public final class KeySerializer {
    public final Class<?> keyClass;

    public KeySerializer(Class<?> keyClass) {
        this.keyClass = keyClass;
    }
}
