// Stand-in for merged CameraX lambdas run after a release or a deinit finishes.
package callbacks;

import camerax.CameraRepository;

import futures.ResultCompleter;

public final class ReleaseDoneTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ReleaseDoneTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                // One camera finished releasing; the last one completes the repository's deinit.
                CameraRepository repository = (CameraRepository) first;
                synchronized (repository.lock) {
                    repository.releasingCameras.remove(second);
                    if (repository.releasingCameras.isEmpty()) {
                        repository.deinitCompleter.resolve(null);
                        repository.deinitCompleter = null;
                        repository.deinitFuture = null;
                    }
                }
                return;
            }
            default:
                // Kind 2: the cameras are deinitialised, so the CameraX shutdown is done.
                ((ResultCompleter) second).resolve(null);
                return;
        }
    }
}
