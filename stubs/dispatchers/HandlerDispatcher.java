// Stand-in for kotlinx-coroutines-android HandlerContext: the Handler its delayed resumes are posted on.
package dispatchers;

import android.os.Handler;

public final class HandlerDispatcher {
    public final Handler handler;

    public HandlerDispatcher(Handler handler) {
        this.handler = handler;
    }
}
