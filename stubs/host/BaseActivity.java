// Stand-in for Flutter's FlutterActivity: creates the engine's messenger and lets the app configure it during onCreate.
package host;

import android.app.Activity;
import android.os.Bundle;

import channels.Messenger;

public abstract class BaseActivity extends Activity {
    /** The messenger the Dart side talks through; one handed in before creation (a cached engine's) is kept. */
    public Messenger messenger;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (messenger == null) messenger = new Messenger();
        configureFlutterEngine(messenger);
    }

    /** Called once while the activity is created, before the app's own onCreate code runs. */
    public abstract void configureFlutterEngine(Messenger messenger);
}
