/*
 * Drives the app/push channel of a Robolectric MainActivity. The tests cover tap payloads from
 * launch and new intents, permission prompts and answers, token registration, settings intents,
 * clearing and unregistering, and local notifications with their channel choice. start() swaps in
 * a fresh Messenger before setup() so app-to-Dart calls can be counted in taps. call() captures
 * only replies that arrive synchronously. Replies to register and requestPermission arrive after
 * answer() dispatches the permission result. Preferences and the notification manager are read
 * directly to check what the app stored and posted.
 */
package ai.beldalio.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.media.AudioManager;
import android.net.Uri;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import channels.MethodCall;
import channels.Messenger;

@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
    /**
     * P is the extra holding a JSON payload, N the notification permission, and T the preferences
     * key of the stored token.
     */
    static final String P = "hoxi_push_payload", N = "android.permission.POST_NOTIFICATIONS", T = "device_push_token",
            SHOW = "showLocalNotification";
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("hoxi_push_prefs", 0);
    final NotificationManager nm = app.getSystemService(NotificationManager.class);
    final ShadowNotificationManager sn = shadowOf(nm);
    ActivityController<MainActivity> c;
    MainActivity a;
    /**
     * Counts only tapAvailable calls the app makes toward Dart.
     */
    int taps;
    Object reply;

    void start() {
        start(new Intent());
    }

    void start(Intent intent) {
        c = Robolectric.buildActivity(MainActivity.class, intent);
        a = c.get();
        a.messenger = new Messenger();
        a.messenger.dart.put("app/push", (m, r) -> taps += ((MethodCall) m).method.equals("tapAvailable") ? 1 : 0);
        c.setup();
    }

    Object call(String method, Object args) {
        reply = "none";
        a.messenger.fromDart("app/push", new MethodCall(method, args), r -> reply = r);
        // Returns "none" when the app answers later, such as register while waiting for a
        // permission answer; the late answer then lands in reply.
        return reply;
    }

    // the user's answer, delivered as the system does
    void answer(boolean grant) {
        ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
        // 4128 is the request code the app asks for the notification permission with.
        assertEquals(4128, p.requestCode);
        assertEquals(N, p.requestedPermissions[0]);
        if (grant) shadowOf(app).grantPermissions(N);
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", p.requestCode, -1,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", p.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant ? 0 : -1}));
    }

    static List<Object> ok(Object v) {
        return asList("success", v);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Takes alternating keys and values; an odd count throws, and null values are kept.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    Object tap(Intent intent) {
        c.newIntent(intent);
        return call("takeTap", null);
    }

    @Test
    public void launchAndNewIntentStoreTapOnceAndAnnounceIt() {
        start(new Intent().putExtra(P, "{\"kind\":\"chat\",\"n\":2}"));
        assertEquals(1, taps);
        // The launch payload is removed from the intent once read, and takeTap hands it out only
        // once. JSON numbers stay numbers, like n = 2.
        assertFalse(a.getIntent().hasExtra(P));
        assertEquals(ok(map("kind", "chat", "n", 2)), call("takeTap", null));
        assertEquals(ok(null), call("takeTap", null));
        assertEquals(ok(map("kind", "x")), tap(new Intent().putExtra("kind", "x")));
        assertEquals(2, taps);
    }

    @Test
    public void payloadRules() {
        start();
        // JSON wins over flat extras; JSON nulls are dropped
        assertEquals(ok(map("a", "j")), tap(new Intent().putExtra(P, " {\"a\":\"j\",\"b\":null} ").putExtra("kind", "f")));
        // empty or malformed: nothing, extra still removed
        for (String bad : new String[]{"{}", "{\"b\":null}", "x{"}) {
            Intent i = new Intent().putExtra(P, bad);
            assertEquals(ok(null), tap(i));
            assertFalse(i.hasExtra(P));
        }
        // flat: kind required (trimmed), panelUrl overwrites panel, ids as strings
        assertEquals(ok(null), tap(new Intent().putExtra("panel", "p").putExtra("kind", " ")));
        Intent i = new Intent().putExtra("kind", " k ").putExtra("panel", "p").putExtra("panelUrl", "u")
                .putExtra("nodeId", 5).putExtra("sessionId", 7L).putExtra("source", "s");
        assertEquals(ok(map("kind", "k", "panel", "u", "nodeId", "5", "sessionId", "7", "source", "s")), tap(i));
        // The extras are removed once read. nodeId (int) and sessionId (long) come back as the
        // strings "5" and "7".
        assertFalse(i.hasExtra("kind"));
        // Only taps that yielded a payload are announced: the launch payload and the flat one, for
        // 2 in all.
        assertEquals(2, taps);
    }

    @Test
    public void registerGrantCreatesChannelsAndPersistsReusedToken() {
        start();
        // Without the permission, register prompts and sends no reply until the user answers, and
        // it records in prefs that a prompt was shown.
        assertEquals("none", call("register", null));
        assertTrue(prefs.getBoolean("permission_prompted", false));
        answer(true);
        String t = (String) ((List<?>) reply).get(1);
        // A new token is "and_" followed by 64 lowercase hex digits, and it is stored under T.
        assertTrue(t.matches("and_[0-9a-f]{64}"));
        assertEquals(t, prefs.getString(T, null));
        // A grant creates all six channels.
        assertEquals(6, sn.getNotificationChannels().size());
        // permission held: answered at once; stored token reused, trimmed
        assertEquals(ok(t), call("register", null));
        prefs.edit().putString(T, " tok ").commit();
        // A stored token is reused with surrounding blanks trimmed.
        assertEquals(ok("tok"), call("register", null));
    }

    @Test
    public void registerDenialAnswersDeniedAndLeavesTokenAndChannels() {
        prefs.edit().putString(T, "tok").commit();
        start();
        call("register", null);
        answer(false);
        // On denial, the stored token is kept and no channels are created.
        assertEquals(asList("error", "denied", "notifications not allowed", null), reply);
        assertEquals("tok", prefs.getString(T, null));
        assertTrue(sn.getNotificationChannels().isEmpty());
        // a grant with notifications switched off is a denial too
        sn.setNotificationsEnabled(false);
        call("register", null);
        answer(true);
        assertEquals("denied", ((List<?>) reply).get(1));
        assertTrue(sn.getNotificationChannels().isEmpty());
    }

    @Test
    public void requestPermissionAndStatus() {
        start();
        // Status goes notDetermined, then denied after a refusal, then granted; with the
        // permission held, requestPermission answers true at once.
        assertEquals(ok("notDetermined"), call("getPermissionStatus", null));
        call("requestPermission", null);
        answer(false);
        assertEquals(ok(false), reply);
        assertEquals(ok("denied"), call("getPermissionStatus", null));
        call("requestPermission", null);
        answer(true);
        assertEquals(ok(true), reply);
        assertEquals(ok("granted"), call("getPermissionStatus", null));
        assertEquals(ok(true), call("requestPermission", null));
    }

    @Test
    public void openSettingsWithFallback() {
        start();
        assertEquals(ok(true), call("openSettings", null));
        Intent s = shadowOf(a).getNextStartedActivity();
        // The first choice is the app's notification settings, addressed by package name.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", s.getAction());
        assertEquals(app.getPackageName(), s.getStringExtra("android.provider.extra.APP_PACKAGE"));
        shadowOf(app).checkActivities(true);
        // When nothing resolves, the answer is false. Once the app-details screen resolves, the
        // fallback opens it with a package: URI.
        assertEquals(ok(false), call("openSettings", null));
        Uri pkg = Uri.fromParts("package", app.getPackageName(), null);
        ResolveInfo ri = new ResolveInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", pkg), ri);
        assertEquals(ok(true), call("openSettings", null));
        assertEquals(pkg, shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void clearUnregisterAndUnknown() {
        prefs.edit().putString(T, "tok").commit();
        start();
        // Channel "c" and icon 1 exist only so there is a notification to clear.
        nm.notify(1, new Notification.Builder(app, "c").setSmallIcon(1).build());
        assertEquals(ok(true), call("clearNotifications", null));
        assertTrue(sn.getAllNotifications().isEmpty());
        assertEquals(ok(true), call("unregister", null));
        assertNull(prefs.getString(T, null));
        // An unknown method is answered with null, meaning not implemented.
        assertNull(call("nope", null));
    }

    @Test
    public void showLocalNotificationPostsWithPayloadTapIntent() {
        start();
        // The id and category carry blanks, and the payload carries a null value and a null key,
        // to exercise trimming and dropping.
        Map<String, Object> m = map("id", " a", "title", "T", "body", "B", "category", " approval ", "sound", false, "badge", 3,
                "payload", map("k", "v", "z", null, null, "w"));
        // Without the permission, or with arguments that are not a map, the answer is false.
        assertEquals(ok(false), call(SHOW, m));
        shadowOf(app).grantPermissions(N);
        assertEquals(ok(false), call(SHOW, "x"));
        assertEquals(ok(true), call(SHOW, m));
        // 97 is "a".hashCode() & 0x7fffffff: the trimmed id under the same rule used below.
        Notification n = sn.getNotification(97);
        // The category "approval" with sound false picks the silent approvals twin.
        assertEquals("hoxi_approvals_silent", n.getChannelId());
        assertEquals("T", n.extras.getString("android.title"));
        assertEquals("B", n.extras.getString("android.text"));
        assertEquals("B", n.extras.getCharSequence("android.bigText").toString());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(3, n.number);
        Intent t = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), t.getComponent().getClassName());
        // Entries with a null value or a null key are left out of the serialized payload, and
        // tapping the notification returns the rest.
        assertEquals("{\"k\":\"v\"}", t.getStringExtra(P));
        assertEquals(ok(map("k", "v")), tap(t));
        sn.setNotificationsEnabled(false);
        assertEquals(ok(false), call(SHOW, m));
    }

    @Test
    public void channelChoiceBadgeAndChannelSet() {
        shadowOf(app).grantPermissions(N);
        start();
        // Business and customer map to business, test and approval to approvals, and blank or
        // non-string categories to tasks. sound false picks the silent twin, while true or null
        // picks the loud one. A badge of -1 gives number 0.
        Object[][] cases = {{"business", true, "hoxi_business"}, {"customer", false, "hoxi_business_silent"},
                {"test", false, "hoxi_approvals_silent"}, {"approval", null, "hoxi_approvals"},
                {"", false, "hoxi_tasks_silent"}, {7, true, "hoxi_tasks"}};
        Set<String> posted = new HashSet<>(), all = new HashSet<>(), loud = new HashSet<>();
        for (Object[] k : cases) {
            String id = (String) k[2];
            call(SHOW, map("id", id, "category", k[0], "sound", k[1], "badge", -1));
            // Notification ids are the id string's hashCode, masked to be non-negative.
            Notification n = sn.getNotification(id.hashCode() & 0x7fffffff);
            assertEquals(id, n.getChannelId());
            assertEquals(0, n.number);
            posted.add(id);
        }
        // no id: posted under a time-based id
        assertEquals(ok(true), call(SHOW, map()));
        // Six keyed notifications plus the unkeyed one make 7.
        assertEquals(7, sn.getAllNotifications().size());
        for (NotificationChannel ch : sn.getNotificationChannels()) {
            all.add(ch.getId());
            if (ch.getSound() != null && ch.getImportance() == NotificationManager.IMPORTANCE_HIGH) loud.add(ch.getId());
        }
        assertEquals(posted, all);
        // Every registered channel was posted to, and exactly the three HIGH channels carry a
        // sound.
        assertEquals(new HashSet<>(asList("hoxi_tasks", "hoxi_approvals", "hoxi_business")), loud);
    }

    @Test
    public void onDestroyDropsPickStopsExecutorsAndLeavesCallMode() {
        start();
        // The pick is left pending when the activity is destroyed.
        a.messenger.fromDart("app/documents", new MethodCall("pickDocument", null), r -> reply = r);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Call mode is set before destroy, so the check below shows destroy returns the mode to
        // normal.
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        c.pause().stop().destroy();
        a.onActivityResult(4219, -1, new Intent().setData(Uri.parse("content://x/y")));
        // reply stays null: neither destroy nor the late picker result answered the dropped pick.
        assertNull(reply);
        assertTrue(a.pendingFileChooser.executor.isShutdown());
        assertTrue(a.executor.isShutdown());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }
}
