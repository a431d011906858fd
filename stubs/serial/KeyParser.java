// Stand-in for Tink's key parser, known to the registry by the object identifier it reads. Equality is identity.
package serial;

import secrets.Bytes;

public final class KeyParser {
    public final Bytes objectIdentifier;

    public KeyParser(Bytes objectIdentifier) {
        this.objectIdentifier = objectIdentifier;
    }
}
