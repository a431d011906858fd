// Stand-in for Tink's Bytes: a byte sequence compared by content (used as key material and as an identifier).
package secrets;

import com.google.common.io.BaseEncoding;
import java.util.Arrays;

public final class Bytes {
    /**
     * The array is a public field, so its contents can be changed in place, unlike Tink's Bytes,
     * which keeps its array private and hands out only copies.
     */
    public final byte[] array;

    // Copies the input, so later changes to the caller's array do not reach this value.
    public Bytes(byte[] array) {
        this.array = array.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Bytes && Arrays.equals(array, ((Bytes) o).array);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(array);
    }

    @Override
    public String toString() {
        return BaseEncoding.base16().lowerCase().encode(array);
    }
}
