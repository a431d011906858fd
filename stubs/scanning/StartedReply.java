// Stand-in for the scanner plugin's "camera started" reply: answers the start parameters.
package scanning;

import channel.ChannelResult;

import java.util.HashMap;
import java.util.Map;

public final class StartedReply implements Runnable {
    public final int kind;
    public final ChannelResult result;
    public final StartParameters parameters;

    public StartedReply(int kind, ChannelResult result, StartParameters parameters) {
        this.kind = kind;
        this.result = result;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        // Kind 3 is the only one built: it answers the start parameters as a map.
        Map<String, Object> map = new HashMap<>();
        map.put("textureId", parameters.textureId);
        map.put("width", parameters.width);
        map.put("height", parameters.height);
        map.put("torchOn", parameters.torchOn);
        map.put("cameraCount", parameters.cameraCount);
        result.success(map);
    }
}
