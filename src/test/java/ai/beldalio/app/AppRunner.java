/*
 * Reads a script line by line, runs each command against a Robolectric MainActivity, and calls
 * settle() after every command so the app's output is printed in order. "launch" must come first,
 * because every other command uses the controller and activity it sets. notificationsSeen and
 * lastPrompt persist across commands, so each notification and permission prompt is printed only
 * once. Replies are printed by show(), and JSON arguments are converted by toJava() and extras().
 */
package ai.beldalio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import channels.MethodCall;
import channels.Messenger;

/**
 * The start command, not a test: runs MainActivity and plays the Dart side and the system from the
 * file named by -Dinput (see README.md), printing every reply, notification and intent the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    int notificationsSeen;
    Object lastPrompt;

    @Test
    public void run() throws Exception {
        // The script path comes from the input system property, defaulting to example.run, and all
        // lines are read before any command runs.
        for (String line : Files.readAllLines(new File(System.getProperty("input", "example.run")).toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // The split limit of 4 keeps spaces inside the JSON argument; for example, "call
            // app/push x {"a": 1}" gives part[3] = {"a": 1}.
            String[] part = line.split(" ", 4);
            switch (part[0]) {
                case "launch":
                    // substring(7) skips "launch " with its single space. The messenger is swapped
                    // in before setup(), so setup runs with it in place, and its app/push entry
                    // prints every call the app makes toward Dart.
                    controller = Robolectric.buildActivity(MainActivity.class, extras(new Intent(), part.length > 1 ? line.substring(7) : "{}"));
                    activity = controller.get();
                    activity.messenger = new Messenger();
                    activity.messenger.dart.put("app/push", (message, reply) -> System.out.println("  dart <- app/push " + ((MethodCall) message).method));
                    controller.setup();
                    break;
                case "newintent":
                    // substring(10) skips "newintent " and builds a fresh intent from the JSON
                    // extras.
                    controller.newIntent(extras(new Intent(), line.substring(10)));
                    break;
                case "call":
                    // A null reply is printed as "not implemented", the answer the app gives to
                    // unknown methods.
                    activity.messenger.fromDart(part[1], new MethodCall(part[2], part.length > 3 ? toJava(new JSONObject(part[3])) : null),
                            reply -> System.out.println("  reply " + part[1] + " " + part[2] + " -> " + (reply == null ? "not implemented" : show(reply))));
                    break;
                case "grant":
                case "deny": {
                    // The user's answer, delivered as the system does.
                    String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                    // Only "grant" adds the permissions to the app. The result array uses 0 for
                    // granted and -1 for denied, and -1 as the result code is RESULT_OK.
                    if (part[0].equals("grant")) shadowOf(activity.getApplication()).grantPermissions(permissions);
                    shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                            shadowOf(activity).getLastRequestedPermission().requestCode, -1,
                            new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{part[0].equals("grant") ? 0 : -1}));
                    break;
                }
                case "pick":
                    // 4219 is the request code the picker is started with; -1 (RESULT_OK) with a
                    // file URI stands for the user's choice.
                    activity.onActivityResult(4219, -1, new Intent().setData(Uri.fromFile(new File(part[1]))));
                    break;
                case "cancel":
                    // Result code 0 (RESULT_CANCELED) with no data is a dismissed picker.
                    activity.onActivityResult(4219, 0, null);
                    break;
                case "tap": {
                    // Reopens the app through the newest notification's content intent; with no
                    // notifications, index -1 throws.
                    List<Notification> all = shadowOf((NotificationManager) activity.getSystemService("notification")).getAllNotifications();
                    controller.newIntent(shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent());
                    break;
                }
                default:
                    // An unknown command stops the run instead of being skipped.
                    throw new IllegalArgumentException("unknown command: " + line);
            }
            settle();
        }
    }

    /** Runs the main looper until the background executors are quiet, then prints what the app sent out. */
    void settle() throws InterruptedException {
        // Fifty rounds of idling plus a 10 ms sleep (about half a second) give background tasks
        // time to post their replies and run them. It is a fixed wait, not a check that the work
        // is done.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<Notification> all = shadowOf((NotificationManager) activity.getSystemService("notification")).getAllNotifications();
        // notificationsSeen is an index into the posted list, so only notifications added since
        // the last settle are printed.
        for (; notificationsSeen < all.size(); notificationsSeen++) {
            Notification n = all.get(notificationsSeen);
            System.out.println("  notification channel=" + n.getChannelId() + " title=" + n.extras.getString("android.title")
                    + " text=" + n.extras.getString("android.text") + " number=" + n.number);
        }
        // Drains the queue of started activities, so each intent is printed once.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  intent " + intent.getAction() + " " + intent.getExtras());
        }
        Object prompt = shadowOf(activity).getLastRequestedPermission();
        // The prompt is compared by identity, so it is printed only when a new request object
        // appears.
        if (prompt != null && prompt != lastPrompt) {
            System.out.println("  permission prompt " + String.join(",", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        }
        lastPrompt = prompt;
    }

    static Intent extras(Intent intent, String json) throws Exception {
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            // Only ints become int extras; every other value, including longs, booleans and nested
            // objects, becomes a string extra. For example, {"nodeId":5} puts an int 5.
            if (value instanceof Integer) intent.putExtra(key, (int) (Integer) value);
            else intent.putExtra(key, value.toString());
        }
        return intent;
    }

    /** JSON to the values Flutter's codec gives Java; a "bytes" string becomes its UTF-8 bytes. */
    static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = toJava(object.get(key));
                // Conversion is recursive, and any "bytes" string, at any depth, becomes UTF-8
                // bytes; for example, "hi" becomes 2 bytes.
                map.put(key, key.equals("bytes") && value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8) : value);
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toJava(((JSONArray) json).get(i)));
            return list;
        }
        // JSONObject.NULL becomes Java null; strings, numbers and booleans pass through unchanged.
        return json == JSONObject.NULL ? null : json;
    }

    static String show(Object reply) {
        if (reply instanceof List) {
            List<Object> shown = new ArrayList<>();
            for (Object o : (List<?>) reply) shown.add(show(o));
            return shown.toString();
        }
        if (reply instanceof Map) {
            Map<Object, Object> shown = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) reply).entrySet()) shown.put(e.getKey(), show(e.getValue()));
            return shown.toString();
        }
        if (reply instanceof byte[]) {
            String text = new String((byte[]) reply, StandardCharsets.UTF_8);
            // Byte arrays are shown as their length plus at most the first 24 decoded characters,
            // with newlines flattened; "hello" shows as <5 bytes: hello...>.
            return "<" + ((byte[]) reply).length + " bytes: " + text.substring(0, Math.min(24, text.length())).replace('\n', ' ') + "...>";
        }
        return String.valueOf(reply);
    }
}
