// Stand-in for Tink's parameters serializer, known to the registry by the parameters class it writes. Equality is identity.
package serial;

public final class ParametersSerializer {
    public final Class<?> parametersClass;

    public ParametersSerializer(Class<?> parametersClass) {
        this.parametersClass = parametersClass;
    }
}
