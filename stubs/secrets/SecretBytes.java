// Stand-in for Tink's SecretBytes: key material.
package secrets;

public final class SecretBytes {
    /**
     * Any caller can read the key material here, unlike Tink, where reading the bytes needs a
     * SecretKeyAccess token.
     */
    public final Bytes value;

    public SecretBytes(byte[] bytes) {
        value = new Bytes(bytes);
    }
}
