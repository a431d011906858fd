// Stand-in for an R8-merged lambda Runnable: kind picks the task, target holds its state.
package A;

public final class l_2 implements Runnable {
    public final int kind;
    public final Object target;

    public l_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            // Scanner timeout: the next NORMAL-speed frame may be processed.
            case 23:
                ((v2.v_2) target).n = false;
                break;
        }
    }
}
