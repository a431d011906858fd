// Stand-in for Tink's AES-CTR-HMAC AEAD key: parameters, both key materials, output prefix and ID.
package aead;

import secrets.Bytes;
import secrets.SecretBytes;

public final class AesCtrHmacKey {
    public final AesCtrHmacParameters parameters;
    public final SecretBytes aesKey;
    public final SecretBytes hmacKey;
    public final Bytes outputPrefix;
    public final Integer idRequirement;

    public AesCtrHmacKey(AesCtrHmacParameters parameters, SecretBytes aesKey, SecretBytes hmacKey,
                         Bytes outputPrefix, Integer idRequirement) {
        // Key sizes and the ID requirement go unchecked here, unlike Tink's key builder, which
        // throws.
        this.parameters = parameters;
        this.aesKey = aesKey;
        this.hmacKey = hmacKey;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }
}
