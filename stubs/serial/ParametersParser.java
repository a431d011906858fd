// Stand-in for Tink's parameters parser, known to the registry by the object identifier it reads. Equality is identity.
package serial;

import secrets.Bytes;

public final class ParametersParser {
    public final Bytes objectIdentifier;

    public ParametersParser(Bytes objectIdentifier) {
        this.objectIdentifier = objectIdentifier;
    }
}
