// Stand-in for Tink's HMAC parameter variant: how a tag is prefixed (none, 0x01 + id, 0x00 + id).
package mac;

public enum HmacVariant {
    NO_PREFIX,
    STANDARD,
    LEGACY
}
