// Stand-in for Tink's AEAD parameter variant: how a key's output is prefixed (none, 0x01 + id, 0x00 + id).
package aead;

public enum AeadVariant {
    NO_PREFIX,
    STANDARD,
    LEGACY
}
