// Stand-in for Tink's HMAC parameters: key and tag sizes in bytes, variant and hash type.
package mac;

public final class HmacParameters {
    public final int keySizeBytes;
    public final int tagSizeBytes;
    public final HmacVariant variant;
    public final HashType hashType;

    public HmacParameters(int keySizeBytes, int tagSizeBytes, HmacVariant variant, HashType hashType) {
        // No sizes are checked here; Tink rejects keys under 16 bytes and tags under 10.
        this.keySizeBytes = keySizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
        this.hashType = hashType;
    }
}
