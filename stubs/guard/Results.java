// Stand-in for Kotlin's Result check: returns for an ordinary value, throws the exception of a failed Result.
package guard;

import kotlin.ResultKt;

public final class Results {
    public static void check(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
