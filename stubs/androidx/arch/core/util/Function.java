// Stand-in for androidx.arch.core.util.Function: maps an input to an output.
package androidx.arch.core.util;

public interface Function {
    Object apply_2(Object input);
}
