// Stand-in for Play services TaskExecutors: the main-thread executor.
package N1;

public final class l_2 {
    public static final P.f_2 a = new P.f_2();
}
