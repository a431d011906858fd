// Stand-in for Tink's serialized-key type; the registry names it as the serialization class of key entries.
package serial;

public interface KeySerialization {
}
