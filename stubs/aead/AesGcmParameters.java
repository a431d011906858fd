// Stand-in for Tink's AES-GCM parameters: key, IV and tag sizes in bytes and the output-prefix variant.
package aead;

public final class AesGcmParameters {
    public final int keySizeBytes;
    public final int ivSizeBytes;
    public final int tagSizeBytes;
    public final AeadVariant variant;

    public AesGcmParameters(int keySizeBytes, int ivSizeBytes, int tagSizeBytes, AeadVariant variant) {
        // Sizes go unchecked here, unlike Tink's builder, which throws on unsupported ones.
        this.keySizeBytes = keySizeBytes;
        this.ivSizeBytes = ivSizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
    }
}
