// Stand-in for Tink's serialized-parameters type; the registry names it as the serialization class of parameters entries.
package serial;

public interface ParametersSerialization {
}
