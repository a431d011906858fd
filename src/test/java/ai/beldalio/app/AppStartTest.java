/*
 * Builds and fully sets up one MainActivity and checks how startup wires it together. The bridge
 * must hold the activity as primary and a PlatformChannel as secondary. The file chooser must be
 * bound to the same activity, and the messenger must have handlers for both app/push and
 * app/documents.
 */
package ai.beldalio.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import channels.PlatformChannel;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startWiresBridgePluginAndBothChannels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.bridge);
        assertSame(activity, activity.bridge.primary);
        assertTrue(activity.bridge.secondary instanceof PlatformChannel);
        assertSame(activity, activity.pendingFileChooser.activity);
        assertTrue(activity.messenger.handlers.containsKey("app/push"));
        assertTrue(activity.messenger.handlers.containsKey("app/documents"));
    }
}
