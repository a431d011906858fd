// Stand-in for androidx.arch.core.util.Function: maps an input to an output.
package n;

public interface a_2 {
    Object apply_2(Object input);
}
