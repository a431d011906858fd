// Stand-in for an R8-merged lambda Runnable: kind picks the task, target holds its state.
package callbacks;

import scanning.CameraScanner;

public final class MultiRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MultiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            // Scanner timeout: the next NORMAL-speed frame may be processed.
            case 23:
                ((CameraScanner) target).framePending = false;
                break;
        }
    }
}
