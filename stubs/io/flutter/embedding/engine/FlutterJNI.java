// Stand-in for Flutter's FlutterJNI log sink: log(message) writes the message to the Android log.
package io.flutter.embedding.engine;

import android.util.Log;

public final class FlutterJNI {
    public static void log(String message) {
        Log.d("FlutterJNI", message);
    }
}
