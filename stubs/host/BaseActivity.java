// Stand-in for Flutter's FlutterActivity: creates the engine's messenger and lets the app configure it during onCreate.
package host;

import android.app.Activity;
import android.os.Bundle;

import channels.Messenger;

public abstract class BaseActivity extends Activity {
    /** The messenger the Dart side talks through. */
    public Messenger messenger;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        messenger = new Messenger();
        configureFlutterEngine(messenger);
    }

    /** Called once while the activity is created, before the app's own onCreate code runs. */
    public abstract void configureFlutterEngine(Messenger messenger);
}
