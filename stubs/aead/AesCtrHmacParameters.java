// Stand-in for Tink's AES-CTR-HMAC AEAD parameters: the two key sizes and the output-prefix variant.
package aead;

public final class AesCtrHmacParameters {
    public final int aesKeySizeBytes;
    public final int hmacKeySizeBytes;
    public final AeadVariant variant;

    public AesCtrHmacParameters(int aesKeySizeBytes, int hmacKeySizeBytes, AeadVariant variant) {
        // Sizes go unchecked here, unlike Tink's builder, which throws on unsupported ones.
        this.aesKeySizeBytes = aesKeySizeBytes;
        this.hmacKeySizeBytes = hmacKeySizeBytes;
        this.variant = variant;
    }

    // A key needs an ID exactly when its output carries a prefix.
    public boolean hasIdRequirement() {
        return variant != AeadVariant.NO_PREFIX;
    }
}
