// Stand-in for Flutter's MethodChannel.MethodCallHandler.
package channels;

import channel.ChannelResult;
import org.json.JSONException;

public interface MethodCallHandler {
    /**
     * Declares JSONException, which Flutter's handler does not.
     */
    void onMethodCall(MethodCall call, ChannelResult result) throws JSONException;
}
