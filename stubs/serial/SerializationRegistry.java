// Stand-in for Tink's serialization registry: parsers and serializers by index, fixed once made.
package serial;

import java.util.Map;

public final class SerializationRegistry {
    public final Map<Object, Object> keySerializers;
    public final Map<Object, Object> keyParsers;
    public final Map<Object, Object> parametersSerializers;
    public final Map<Object, Object> parametersParsers;

    // Keeps read-only copies, so the registry never changes after it is made.
    public SerializationRegistry(Map<Object, Object> keySerializers, Map<Object, Object> keyParsers,
                                 Map<Object, Object> parametersSerializers, Map<Object, Object> parametersParsers) {
        this.keySerializers = Map.copyOf(keySerializers);
        this.keyParsers = Map.copyOf(keyParsers);
        this.parametersSerializers = Map.copyOf(parametersSerializers);
        this.parametersParsers = Map.copyOf(parametersParsers);
    }
}
