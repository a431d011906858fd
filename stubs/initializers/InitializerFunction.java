// Stand-in for a merged lazy initializer (Function0); kind 2 computes Version's ordering key.
package initializers;

import kotlin.jvm.functions.Function0;

import version.Version;

import java.math.BigInteger;

public final class InitializerFunction implements Function0<Object> {
    public final int kind;
    public final Object target;

    public InitializerFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 2 (the only kind built): major, minor and patch packed into 32-bit fields; the pre-release tag is ignored.
    @Override
    public Object invoke() {
        Version version = (Version) target;
        return BigInteger.valueOf(version.major).shiftLeft(32).or(BigInteger.valueOf(version.minor))
                .shiftLeft(32).or(BigInteger.valueOf(version.patch));
    }
}
