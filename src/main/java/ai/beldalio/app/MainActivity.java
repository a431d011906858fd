/*
 * Hosts the app's engine activity and routes Android lifecycle events to two bridges created when
 * the engine is configured. A push bridge receives launch and new intents, and its stored callback
 * is answered from the notification-permission result. A file plugin keeps a pending channel
 * result that the document-picker activity result answers. Activity results are answered on a
 * background executor when a file was picked. The bridge and plugin stay null until
 * configureFlutterEngine runs, so every callback checks them first. onDestroy drops pending work,
 * shuts down the executors, resets the audio mode and returns the session state to IDLE.
 */
package ai.beldalio.app;

import app.core.util.TaskDispatcher;

import app.scan.MultiCallback;

import app.share.FileReadTask;

import channel.ChannelResult;

import channels.Messenger;
import channels.PlatformChannel;

import callbacks.MultiRunnable;

import files.FilePlugin;

import kotlin.jvm.functions.Function1;

import host.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import session.SessionState;
import session.SessionTracker;

import kotlin.text.StringsKt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    public static final int REQUEST_NONE = 0;

    /**
     * Null until configureFlutterEngine runs; it also holds the push channel in secondary and the
     * pending permission callback in tertiary.
     */
    public TaskDispatcher bridge;

    /**
     * Also holds the channel result waiting for the document picker, which onActivityResult
     * answers.
     */
    public FilePlugin pendingFileChooser;

    /**
     * Single-thread executor owned by this activity and shut down in onDestroy.
     */
    public final ExecutorService executor;

    /**
     * Starts and ends at IDLE; onDestroy resets it.
     */
    public SessionState state;

    public final MultiRunnable delayedTask;

    /**
     * Bound to the main looper so delayedTask runs on the UI thread; onDestroy removes it from
     * this handler.
     */
    public final Handler mainHandler;

    public MainActivity() {
        new SessionTracker(0);
        this.executor = Executors.newSingleThreadExecutor();
        this.state = SessionState.IDLE;
        String languageTag = Locale.getDefault().toLanguageTag();
        Intrinsics.checkNotNull(languageTag);
        String normalized = languageTag.replace('_', '-');
        Intrinsics.checkNotNullExpressionValue(normalized, "replace(...)");
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String lowerCase = normalized.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // Classifies the default locale; the results are not stored.
        if (!StringsKt.startsWith(lowerCase, "zh-hk", false) && !StringsKt.startsWith(lowerCase, "zh-mo", false)
                && !StringsKt.startsWith(lowerCase, "zh-tw", false) && !StringsKt.contains(lowerCase, "hant", false)
                && !StringsKt.startsWith(lowerCase, "zh", false) && !StringsKt.startsWith(lowerCase, "ja", false)
                && !StringsKt.startsWith(lowerCase, "ko", false)) {
            if (StringsKt.startsWith(lowerCase, "en", false)) {
                if (normalized.length() >= 5) {
                    Intrinsics.checkNotNullExpressionValue(normalized.substring(0, 5), "substring(...)");
                }
            } else if (normalized.length() > 0) {
                lowerCase.equals("und");
            }
        }
        this.delayedTask = new MultiRunnable(17, this);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Called by the host while the activity is created: wires the push channel to the bridge and the
     * documents channel to the file plugin.
     */
    @Override // host.BaseActivity
    public final void configureFlutterEngine(Messenger messenger) {
        // A new bridge is built on each configuration, replacing any previous one and its stored
        // callback.
        this.bridge = new TaskDispatcher(this);
        PlatformChannel pushChannel = new PlatformChannel(messenger, "app/push");
        // extractPushPayload announces a stored tap on this channel.
        this.bridge.secondary = pushChannel;
        pushChannel.setMethodCallHandler(new MultiCallback(11, this.bridge));
        // The plugin gets its own single-thread executor, so file reads do not share a thread with
        // this activity's executor.
        this.pendingFileChooser = new FilePlugin(this, this.mainHandler, Executors.newSingleThreadExecutor());
        new PlatformChannel(messenger, "app/documents").setMethodCallHandler(new MultiCallback(10, this.pendingFileChooser));
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ChannelResult result;
        FilePlugin chooser = this.pendingFileChooser;
        // Only request code 4219 belongs to the file plugin; any other code, or a call before the
        // plugin exists, goes to the base class.
        if (chooser == null || requestCode != 4219) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        result = chooser.pendingResult;
        // The pending result is cleared before it is answered, so a repeated result for 4219 finds
        // null and returns without answering twice.
        chooser.pendingResult = null;
        if (result == null) {
            return;
        }
        // Anything other than RESULT_OK with an intent is treated as no file and answers
        // null.
        Uri data = (resultCode != RESULT_OK || intent == null) ? null : intent.getData();
        if (data == null) {
            result.success(null);
        } else {
            // Reading the picked file runs on the plugin's executor, limited to maxBytes, and
            // FileReadTask answers the result from there.
            chooser.executor.execute(new FileReadTask(chooser, data, chooser.maxBytes, result));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // bridge is null if the host has not configured the engine during super.onCreate; then a
        // push payload in the launch intent is not read here.
        TaskDispatcher taskDispatcher = this.bridge;
        if (taskDispatcher != null) {
            taskDispatcher.extractPushPayload(getIntent());
        }
    }

    @Override
    public final void onDestroy() {
        AudioManager audioManager;
        FilePlugin chooser = this.pendingFileChooser;
        if (chooser != null) {
            // Drops the waiting picker result and interrupts any running file read before the
            // activity goes away.
            chooser.pendingResult = null;
            chooser.executor.shutdownNow();
        }
        // Removes any delayedTask still queued on the main handler so it cannot run after
        // destruction.
        this.mainHandler.removeCallbacks(this.delayedTask);
        int mode = AudioManager.MODE_NORMAL;
        Object systemService = getSystemService(AUDIO_SERVICE);
        if (systemService instanceof AudioManager) {
            audioManager = (AudioManager) systemService;
        } else {
            audioManager = null;
        }
        // Audio errors are swallowed so that the remaining teardown below still runs.
        try {
            // Leave communication mode if it is still active.
            if (audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                mode = AudioManager.MODE_IN_COMMUNICATION;
            }
            if (mode != AudioManager.MODE_NORMAL) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (Exception unused) {
        }
        SessionState previousState = this.state;
        this.state = SessionState.IDLE;
        previousState.getClass();
        this.executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // launched the activity.
        setIntent(intent);
        TaskDispatcher taskDispatcher = this.bridge;
        if (taskDispatcher != null) {
            taskDispatcher.extractPushPayload(intent);
        }
    }

    @Override // android.app.Activity
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TaskDispatcher taskDispatcher = this.bridge;
        // Only request code 4128 with a configured bridge reaches the stored callback; every other
        // code returns without acting.
        if (taskDispatcher == null || requestCode != 4128) {
            if (requestCode == 4127) {
                if (grantResults.length != 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        boolean granted = false;
        // The result is a grant only if the first result is PERMISSION_GRANTED and
        // notifications are enabled. An empty result array counts as denied.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && taskDispatcher.areNotificationsEnabled()) {
            granted = true;
        }
        Function1 callback = (Function1) taskDispatcher.tertiary;
        // The callback is cleared before it is invoked, so each stored request is answered once; a
        // later result with no stored callback does nothing.
        taskDispatcher.tertiary = null;
        if (callback == null) {
            return;
        }
        callback.invoke(Boolean.valueOf(granted));
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int status) {
    }
}
