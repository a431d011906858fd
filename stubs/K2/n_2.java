// Stand-in for Flutter's MethodChannel.MethodCallHandler.
package K2;

import A.b_2;
import channel.ChannelResult;
import org.json.JSONException;

public interface n_2 {
    void l(b_2 call, ChannelResult result) throws JSONException;
}
