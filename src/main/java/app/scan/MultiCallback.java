/*
 * Routes many single-method callback interfaces through one class, which picks its behaviour from
 * the integer kind and casts the captured target to the type that kind expects. attachCompleter
 * shuts down camera state or wires a future's completer into the object that will finish it.
 * onMethodCall serves two method-channel handlers: a document picker and file sharer, and a
 * notification dispatcher. onImageAvailable and analyzeImage either keep settled camera frames in
 * a small ring buffer or send frames to barcode detection, and the other methods forward zoom,
 * success, failure, completion and key-event replies to their target. A kind paired with the wrong
 * target type only fails, with a ClassCastException, when the method runs.
 */
package app.scan;

import ai.beldalio.app.MainActivity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.arch.core.util.Function;

import app.core.util.TaskDispatcher;
import app.share.ScannerCallback;
import app.share.ShareFileTask;

import callbacks.MultiFunction;
import callbacks.MultiRunnable;
import callbacks.ReleaseDoneTask;
import callbacks.ToVoidFunction;

import camerax.AeState;
import camerax.AfState;
import camerax.AwbState;
import camerax.Camera;
import camerax.CameraCaptureResult;
import camerax.CameraControl;
import camerax.CameraControlImpl;
import camerax.CameraIdFetch;
import camerax.CameraInternal;
import camerax.CameraPresenceSource;
import camerax.CameraRepository;
import camerax.CaptureResultImageInfo;
import camerax.FrameRingBuffer;
import camerax.ImageBitmaps;
import camerax.ImageReaderProxy;
import camerax.Logger;
import camerax.OnImageAvailableListener;
import camerax.SettableSurface;
import camerax.SurfaceOutput;
import camerax.ZslControl;

import channel.ChannelResult;

import channels.MessageReply;
import channels.MethodCall;
import channels.MethodCallHandler;

import com.google.android.gms.tasks.MainThreadExecutor;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SettableTask;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.common.InputImage;

import files.FilePlugin;

import futures.AsyncFunction;
import futures.CallbackToFutureAdapter;
import futures.FuturePropagation;
import futures.ImmediateFuture;
import futures.Resolver;

import host.KeyEventHandledCallback;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.json.JSONException;
import org.json.JSONObject;

import scanning.BarcodeSuccess;
import scanning.BitmapInverter;
import scanning.CameraScanner;
import scanning.DetectionSpeed;
import scanning.ErrorCallback;
import scanning.FrameFailure;
import scanning.FrameSuccess;
import scanning.ScannerHandler;
import scanning.ZoomWhenStopped;

/**
 * setZoom, reply, apply, apply_2, onComplete and onFailure never read kind, so for these methods
 * only the type of target matters.
 */
public final class MultiCallback implements Resolver, OnImageAvailableListener, MessageReply, MethodCallHandler, AsyncFunction, Function, OnSuccessListener, OnFailureListener, OnCompleteListener, ZoomSuggestionOptions.ZoomCallback {

    /** Identifies which closure this adapter represents. */
    public final int kind;

    /** The captured lambda state. */
    public final Object target;

    /**
     * Nothing is checked here, so each caller must pair kind with a target of the type that the
     * switch arm for that kind casts to.
     */
    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Either stores e on the target or passes it to code that will complete it later, then returns
     * a label string describing the future being built.
     */
    @Override
    public Object attachCompleter(futures.ResultCompleter e) {
        switch (kind) {
            case 0: {
                // Kind 0 stops presence monitoring first, then clears the rotation state only if
                // the lazy rotationProvider was already created, so shutdown does not create one
                // just to stop it.
                CameraX cameraX = (CameraX) target;
                cameraX.presenceProvider.stopMonitoring();
                if (cameraX.rotationProvider.isInitialized()) {
                    RotationProvider listener = (RotationProvider) cameraX.rotationProvider.getValue();
                    synchronized (listener.lock) {
                        listener.orientationListener.disable();
                        listener.listeners.clear();
                        // The reset to -1 happens under listener.lock together with disabling the
                        // listener and clearing the list, so a reader holding the lock never sees
                        // a cleared list with a stale rotation.
                        listener.rotation = -1;
                    }
                }
                final CameraRepository repository = cameraX.cameraRepository;
                ListenableFuture future;
                // All of cameras, releasingCameras, deinitFuture and deinitCompleter change only under repository.lock. Case 5 below also stores e
                // under this lock.
                synchronized (repository.lock) {
                    // With no cameras, no release runs. The call returns the pending deinit future
                    // if one exists, otherwise ImmediateFuture.NULL_FUTURE.
                    if (repository.cameras.isEmpty()) {
                        future = repository.deinitFuture;
                        if (future == null) {
                            future = ImmediateFuture.NULL_FUTURE;
                        }
                    } else {
                        ListenableFuture deinitFuture = repository.deinitFuture;
                        if (deinitFuture == null) {
                            // Building the future through kind 5 puts its completer into
                            // repository.deinitCompleter, and an existing deinitFuture is reused,
                            // so shutdowns that overlap share one future.
                            deinitFuture = CallbackToFutureAdapter.getFuture(new MultiCallback(5, repository));
                            repository.deinitFuture = deinitFuture;
                        }
                        // Cameras are copied into releasingCameras before any release starts, and cameras is cleared
                        // only after every release has been requested.
                        repository.releasingCameras.addAll(repository.cameras.values());
                        for (final CameraInternal camera : repository.cameras.values()) {
                            // Each listener uses directExecutor, so it runs on whatever thread
                            // finishes that camera's release, and it may run before this loop
                            // ends.
                            camera.release().addListener(new ReleaseDoneTask(9, repository, camera), MoreExecutors.directExecutor());
                        }
                        repository.cameras.clear();
                        future = deinitFuture;
                    }
                }
                // Runs on cameraX.executor once the chosen future finishes and passes e along.
                future.addListener(new ReleaseDoneTask(2, cameraX, e), cameraX.executor);
                // The returned text only labels the future; the caller's result comes from e once
                // the chosen future has finished.
                return "CameraX shutdownInternal";
            }
            case 5: {
                CameraRepository repository = (CameraRepository) target;
                synchronized (repository.lock) {
                    // This arm only stores e under the lock and never completes it itself.
                    repository.deinitCompleter = e;
                }
                return "CameraRepository-deinit";
            }
            case 6: {
                ListenableFuture future = (ListenableFuture) target;
                // Passes the outcome of future into e on the completing thread; the label embeds
                // the future's own toString so the wrapped future can be identified.
                FuturePropagation.propagate(false, future, e, MoreExecutors.directExecutor());
                return "nonCancellationPropagating[" + future + "]";
            }
            case 8: {
                SettableSurface settable = (SettableSurface) target;
                // The completer is stored without a lock, and the label uses the surface's hash
                // code to tell one settable surface from another.
                settable.completer = e;
                return "SettableFuture hashCode: " + settable.hashCode();
            }
            case 9: {
                ((SurfaceOutput) target).completer = e;
                return "SurfaceOutputImpl close future complete";
            }
            case 14: {
                ((kotlinx.coroutines.Job) target).invokeOnCompletion(new MultiFunction(6, e));
                return "Job.asListenableFuture";
            }
            // Every kind not listed above lands here and must carry a CameraPresenceSource target.
            default: {
                CameraPresenceSource fetcher = (CameraPresenceSource) target;
                // Launches CameraIdFetch in fetcher.scope with default start and hands it e, so
                // the completer is settled from the coroutine rather than from this call.
                BuildersKt.launch(fetcher.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CameraIdFetch(fetcher, e, null));
                return "FetchData for PipeCameraPresence0";
            }
        }
    }

    /**
     * Kind 10 handles file methods through the FilePlugin target and every other kind handles
     * notification methods through a TaskDispatcher; each branch either answers result itself or
     * passes it on to code that answers it later.
     */
    @Override
    public void onMethodCall(MethodCall call, ChannelResult result) throws JSONException {
        switch (kind) {
            case 10: {
                FilePlugin plugin = (FilePlugin) target;
                Intrinsics.checkNotNullParameter(call, "call");
                String method = call.method;
                Object arguments = call.arguments;
                if (Intrinsics.areEqual(method, "pickDocument")) {
                    Number number = null;
                    Map<?, ?> map = arguments instanceof Map<?, ?> ? (Map<?, ?>) arguments : null;
                    Object maxBytesArg = map != null ? map.get("maxBytes") : null;
                    if (maxBytesArg instanceof Number) number = (Number) maxBytesArg;
                    // A missing or non-number maxBytes gives 15 * 1024 * 1024 = 15728640; intValue
                    // truncates, so 2.9 becomes 2, and zero or negative values such as -5 are
                    // raised to 1 by the next line.
                    int maxBytes = number == null ? 15 * 1024 * 1024 : number.intValue();
                    if (maxBytes < 1) maxBytes = 1;
                    ChannelResult previous = plugin.pendingResult;
                    // Only one picker request is kept: an unanswered earlier result is completed
                    // with null before being replaced, so its caller does not wait forever.
                    if (previous != null) previous.success(null);
                    plugin.pendingResult = result;
                    plugin.maxBytes = maxBytes;
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("*/*");
                    try {
                        // The picked document comes back later through the activity result for
                        // request code 4219, which is expected to answer plugin.pendingResult
                        // using plugin.maxBytes.
                        plugin.activity.startActivityForResult(intent, 4219);
                    } catch (Exception e) {
                        // Clearing pendingResult stops a later activity result from answering a
                        // result that is being errored here.
                        plugin.pendingResult = null;
                        String message = e.getMessage();
                        if (message == null) message = "document picker unavailable";
                        result.error("picker_unavailable", message, null);
                    }
                    return;
                } else if (Intrinsics.areEqual(method, "shareFile")) {
                    Map<?, ?> map = arguments instanceof Map<?, ?> ? (Map<?, ?>) arguments : null;
                    Object filenameArg = map != null ? map.get("filename") : null;
                    String filename = filenameArg instanceof String ? (String) filenameArg : null;
                    Object mimeArg = map != null ? map.get("mime") : null;
                    String mimeString = mimeArg instanceof String ? (String) mimeArg : null;
                    // A missing or non-string mime becomes an empty string, and the blank check
                    // further down turns it into application/octet-stream.
                    String trimmedMime = mimeString == null ? null : StringsKt.trim(mimeString).toString();
                    if (trimmedMime == null) trimmedMime = "";
                    Object bytesArg = map != null ? map.get("bytes") : null;
                    byte[] bytes = bytesArg instanceof byte[] ? (byte[]) bytesArg : null;
                    // Filename and bytes are required while mime is optional; bytes of any type
                    // other than byte[] count as missing.
                    if (filename == null || StringsKt.isBlank(filename) || bytes == null) {
                        result.error("invalid_args", "filename and bytes are required", null);
                        return;
                    }
                    // Keep only the last path segment and replace line breaks and tabs.
                    String afterSlash = StringsKt.substringAfterLast(filename, '/', filename);
                    // Example: "dir/sub\\a\tb.pdf" becomes "sub\\a\tb.pdf" after the last '/',
                    // then "a\tb.pdf" after the last backslash, and the replacement below turns it
                    // into "a_b.pdf".
                    String baseName = StringsKt.substringAfterLast(afterSlash, '\\', afterSlash);
                    Pattern pattern = Pattern.compile("[\\r\\n\\t]");
                    Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                    String replaced = pattern.matcher(baseName).replaceAll("_");
                    Intrinsics.checkNotNullExpressionValue(replaced, "replaceAll(...)");
                    String trimmed = StringsKt.trim(replaced).toString();
                    String sanitizedName;
                    // Empty names and the current or parent directory names fall back to file.bin;
                    // for example " .. " trims to ".." and is replaced.
                    if (trimmed.length() == 0 || trimmed.equals(".") || trimmed.equals("..")) {
                        sanitizedName = "file.bin";
                    } else {
                        sanitizedName = trimmed;
                    }
                    String mime;
                    if (StringsKt.isBlank(trimmedMime)) {
                        mime = "application/octet-stream";
                    } else {
                        mime = trimmedMime;
                    }
                    // Writing and sharing run on plugin.executor, and ShareFileTask receives
                    // result so it can answer once that work finishes.
                    plugin.executor.execute(new ShareFileTask(plugin, sanitizedName, bytes, mime, result));
                    return;
                } else {
                    // Any other method name on the file channel, including a null one, gets
                    // notImplemented.
                    result.notImplemented();
                    return;
                }
            }
            default: {
                // In this arm dispatcher.primary is used as the Activity for permission checks,
                // preferences, system services and starting intents.
                TaskDispatcher dispatcher = (TaskDispatcher) target;
                Intrinsics.checkNotNullParameter(call, "call");
                Activity activity = (Activity) dispatcher.primary;
                String action = call.method;
                if (action != null) {
                    switch (action) {
                        case "takeTap": {
                            // The stored tap is handed out once and cleared, so a second takeTap
                            // returns null until a new tap is stored.
                            Object tap = dispatcher.quaternary;
                            dispatcher.quaternary = null;
                            result.success(tap);
                            return;
                        }
                        case "register":
                            // register and requestPermission both ask for notification permission
                            // and differ only in the callback that answers result.
                            dispatcher.requestNotificationPermission(new R.DispatchFunction(1, result, dispatcher));
                            return;
                        case "getPermissionStatus": {
                            String perm;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // On API 33+ both the runtime permission and the app-level switch
                                // must allow notifications.
                                boolean granted = (activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)
                                        && dispatcher.areNotificationsEnabled();
                                if (granted) {
                                    perm = "granted";
                                } else {
                                    // When permission is not granted, the permission_prompted flag
                                    // tells an earlier denial apart from never having asked; this
                                    // branch only reads the flag.
                                    SharedPreferences prefs = activity.getSharedPreferences("hoxi_push_prefs", Context.MODE_PRIVATE);
                                    perm = prefs.getBoolean("permission_prompted", false) ?
                                            "denied" : "notDetermined";
                                }
                            } else {
                                // Below API 33 there is no runtime notification permission, so the
                                // app-level notifications switch alone decides the status.
                                perm = dispatcher.areNotificationsEnabled() ? "granted" : "denied";
                            }
                            result.success(perm);
                            return;
                        }
                        case "openSettings": {
                            boolean opened = true;
                            try {
                                Intent intent;
                                // API 26 and newer open the app's notification settings page;
                                // older versions open the app details page.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                                } else {
                                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                }
                                // NEW_TASK is added so the settings screen can start even if the
                                // activity context is not in the foreground task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                // Fall back to the generic app details screen.
                                try {
                                    Intent fallback = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    fallback.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(fallback);
                                } catch (Exception e2) {
                                    // opened is false only when both the first intent and the
                                    // fallback fail to start.
                                    opened = false;
                                }
                            }
                            result.success(opened);
                            return;
                        }
                        case "clearNotifications": {
                            // Cancels every notification this app has posted; result is true even
                            // when the service cannot be obtained.
                            Object service = activity.getSystemService("notification");
                            NotificationManager nm = service instanceof NotificationManager ?
                                    (NotificationManager) service : null;
                            if (nm != null) nm.cancelAll();
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "requestPermission":
                            dispatcher.requestNotificationPermission(new ScannerCallback(result, 0));
                            return;
                        case "showLocalNotification": {
                            Object args = call.arguments;
                            Map<?, ?> map = args instanceof Map<?, ?> ? (Map<?, ?>) args : null;
                            // Arguments that are not a map answer false without showing anything.
                            if (map == null) {
                                result.success(Boolean.FALSE);
                                return;
                            }
                            boolean shown = false;
                            // The notification is shown only if the app-level switch allows it
                            // and, on API 33 and newer, the runtime permission is granted;
                            // otherwise result is false.
                            if (dispatcher.areNotificationsEnabled() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                                    || activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)) {
                                // Channels are created before notify so the channel chosen below
                                // exists on API 26 and newer.
                                dispatcher.createNotificationChannels();
                                Object service = activity.getSystemService("notification");
                                NotificationManager nm = service instanceof NotificationManager ?
                                        (NotificationManager) service : null;
                                if (nm != null) {
                                    Object idArg = map.get("id");
                                    // Missing or non-string id, title, body and category become
                                    // empty strings, sound defaults to true, and badge stays null
                                    // unless it is a number.
                                    String id = idArg instanceof String ? StringsKt.trim((String) idArg).toString() : "";
                                    Object titleArg = map.get("title");
                                    String title = titleArg instanceof String ? (String) titleArg : "";
                                    Object bodyArg = map.get("body");
                                    String body = bodyArg instanceof String ? (String) bodyArg : "";
                                    Object categoryArg = map.get("category");
                                    String category = categoryArg instanceof String ?
                                            StringsKt.trim((String) categoryArg).toString() : "";
                                    Object soundArg = map.get("sound");
                                    boolean sound = soundArg instanceof Boolean ? (Boolean) soundArg : true;
                                    Object badgeArg = map.get("badge");
                                    Integer badge = badgeArg instanceof Number ? ((Number) badgeArg).intValue() : null;
                                    Object payloadArg = map.get("payload");
                                    Map<?, ?> payload = payloadArg instanceof Map<?, ?> ? (Map<?, ?>) payloadArg : MapsKt.emptyMap();
                                    // Pick the notification channel from the category and the sound flag.
                                    String channel;
                                    // Each category group has a sounding and a silent channel; an
                                    // unknown category, including empty, falls into the tasks
                                    // pair.
                                    switch (category) {
                                        case "business":
                                        case "customer":
                                            channel = sound ? "hoxi_business" : "hoxi_business_silent";
                                            break;
                                        case "test":
                                        case "approval":
                                            channel = sound ? "hoxi_approvals" : "hoxi_approvals_silent";
                                            break;
                                        default:
                                            channel = sound ? "hoxi_tasks" : "hoxi_tasks_silent";
                                            break;
                                    }
                                    JSONObject payloadJson = new JSONObject();
                                    // Entries whose key or value is null are dropped, and keys are
                                    // stored through toString.
                                    for (Map.Entry<?, ?> entry : payload.entrySet()) {
                                        Object key = entry.getKey();
                                        Object value = entry.getValue();
                                        if (key != null && value != null) {
                                            payloadJson.put(key.toString(), value);
                                        }
                                    }
                                    // A non-empty id gives a stable non-negative id, so the same
                                    // id replaces its earlier notification; for example a hashCode
                                    // of -5 masked with 0x7fffffff is 2147483643, while an empty
                                    // id uses the low 31 bits of the current time.
                                    int notificationId = id.length() > 0 ? id.hashCode() & 0x7fffffff
                                            : (int) (System.currentTimeMillis() & 0x7fffffffL);
                                    Intent intent = new Intent(activity, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("hoxi_push_payload", payloadJson.toString());
                                    // notificationId doubles as the request code so distinct ids
                                    // get distinct pending intents, and FLAG_UPDATE_CURRENT
                                    // replaces the payload extra when an id is reused.
                                    PendingIntent contentIntent = PendingIntent.getActivity(activity, notificationId, intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    int appIcon = activity.getApplicationInfo().icon;
                                    // An application icon of 0 means none is set, so the system
                                    // info icon is used instead.
                                    int smallIcon = appIcon != 0 ? appIcon : android.R.drawable.ic_dialog_info;
                                    // The channel is passed only on API 26 and newer; older
                                    // versions build without one.
                                    Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                            ? new Notification.Builder(activity, channel)
                                            : new Notification.Builder(activity);
                                    builder.setSmallIcon(smallIcon).setContentTitle(title).setContentText(body)
                                            .setStyle(new Notification.BigTextStyle().bigText(body))
                                            .setAutoCancel(true).setContentIntent(contentIntent);
                                    // Silent notifications alert only once; on API 26 and newer
                                    // the silent channel controls sound, so the sound is removed
                                    // explicitly only on older versions.
                                    if (!sound) {
                                        builder.setOnlyAlertOnce(true);
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                            builder.setSound(null);
                                        }
                                    }
                                    // A badge of zero or below is ignored and no number is set.
                                    if (badge != null && badge > 0) {
                                        builder.setNumber(badge);
                                    }
                                    nm.notify(notificationId, builder.build());
                                    shown = true;
                                }
                            }
                            result.success(shown);
                            return;
                        }
                        case "unregister": {
                            SharedPreferences prefs = activity.getSharedPreferences("hoxi_push_prefs", Context.MODE_PRIVATE);
                            // Only the stored push token is removed; the other values in the same
                            // preferences, such as permission_prompted, are kept.
                            prefs.edit().remove("device_push_token").apply();
                            result.success(Boolean.TRUE);
                            return;
                        }
                        default:
                            break;
                    }
                }
                // Reached for a null method name or any action not listed in the switch above.
                result.notImplemented();
                return;
            }
        }
    }

    /**
     * Ignores kind. A null handler.scanner makes Intrinsics.checkNotNull throw a
     * NullPointerException, which is not caught here.
     */
    @Override
    public boolean setZoom(float ratio) {
        ScannerHandler handler = (ScannerHandler) target;
        try {
            float zoom = ratio;
            CameraScanner scanner = handler.scanner;
            Intrinsics.checkNotNull(scanner);
            // Widening to double and narrowing back to float leaves the ratio unchanged.
            double scale = (double) zoom;
            Camera camera = scanner.camera;
            // With no bound camera, setZoom reports false. It still reports true when getCameraControl() is null
            // and no zoom is applied.
            if (camera == null) throw new ZoomWhenStopped();
            CameraControl control = camera.getCameraControl();
            if (control != null) ((CameraControlImpl) control).setZoomRatio((float) scale);
            return true;
        } catch (ZoomWhenStopped noCamera) {
            return false;
        }
    }

    /**
     * Forwards the result unchanged; kind only decides which success handler receives it.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (kind) {
            // Kind 17 wraps the FrameSuccess success handler built in analyzeImage. Every other kind
            // expects a BarcodeSuccess.
            case 17: {
                ((FrameSuccess) target).onSuccess(obj);
                break;
            }
            default: {
                ((BarcodeSuccess) target).onSuccess(obj);
                break;
            }
        }
    }

    /**
     * Kind 2 counts a pending image, kind 4 discards any image that arrives, and every other kind
     * keeps settled frames in a ring buffer.
     */
    @Override
    public void onImageAvailable(ImageReaderProxy imageReader) {
        switch (kind) {
            case 2: {
                MetadataImageReader owner = (MetadataImageReader) target;
                synchronized(owner.lock) {
                    // pendingImages is counted under owner.lock before the reader is handed to acquireLatest.
                    owner.pendingImages++;
                }
                // acquireLatest is called outside the lock, so only the counter update is guarded.
                owner.acquireLatest(imageReader);
                return;
            }
            case 4: {
                ((FrameRingBuffer) target).getClass();
                try {
                    final ImageProxy image = imageReader.acquireLatestImage();
                    Logger.debug("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = null, image.isNull = " + (image == null));
                    if (image != null) {
                        helpers.MainThread.check();
                        Logger.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + image);
                        image.close();
                    }
                } catch (IllegalStateException ignored) {
                }
                return;
            }
            default: {
                ZslControl node = (ZslControl) target;
                Intrinsics.checkNotNullParameter(imageReader, "reader");
                try {
                    final ImageProxy image = imageReader.acquireLatestImage();
                    if (image != null) {
                        final FrameRingBuffer buffer = node.ringBuffer;
                        ImageInfo info = image.getImageInfo();
                        // Only a CaptureResultImageInfo carries a capture result; any other image
                        // info leaves captureResult null, and the frame is closed below.
                        CameraCaptureResult captureResult = (info instanceof CaptureResultImageInfo) ?
                                ((CaptureResultImageInfo) info).captureResult : null;
                        // Only keep frames whose focus and exposure have settled.
                        if (captureResult != null && (captureResult.getAfState() == AfState.LOCKED_FOCUSED
                                || captureResult.getAfState() == AfState.PASSIVE_FOCUSED)
                                && (captureResult.getAeState() == AeState.CONVERGED
                                && captureResult.getAwbState() == AwbState.CONVERGED)) {
                            Object evicted = null;
                            synchronized(buffer.lock) {
                                // Holds at most 3 frames. When full, one is taken out via dequeue()
                                // before the new frame is put at the front, so the newest frame is
                                // always first.
                                if (buffer.frames.size() >= 3) {
                                    evicted = buffer.dequeue();
                                }
                                buffer.frames.addFirst(image);
                            }
                            // The evicted frame is closed outside the buffer lock, and only when
                            // removeCallback is set.
                            if (buffer.removeCallback != null && evicted != null) {
                                ((ImageProxy) evicted).close();
                            }
                        } else {
                            // Frames that have not settled are closed at once, so the reader gets
                            // their buffers back.
                            image.close();
                        }
                    }
                } catch (IllegalStateException ignored) {
                    if (Logger.isErrorEnabled()) {
                        Log.e("CXCP", "Failed to acquire latest image");
                    }
                }
                return;
            }
        }
    }

    @Override
    public void reply(Object obj) {
        // Ignores kind; target must be a MultiCallback whose own target is the
        // KeyEventHandledCallback.
        MultiCallback outer = (MultiCallback) this.target;
        boolean handled = false;
        if (obj != null) {
            try {
                // A null message, a missing key or a non-boolean "handled" value all leave handled
                // false.
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e2) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e2);
            }
        }
        ((KeyEventHandledCallback) outer.target).onKeyEventHandled(handled);
    }

    /**
     * Kind 1 passes the frame to the inner MultiCallback held as target; every other kind runs
     * barcode detection on it with a CameraScanner target.
     */
    public void analyzeImage(SettableImageProxy imageProxy) {
        switch (kind) {
            case 1:
                ((MultiCallback) target).analyzeImage(imageProxy);
                return;
            default: {
                ImageInfo imageInfo = imageProxy.imageInfo;
                CameraScanner scanner = (CameraScanner) target;
                Image image = imageProxy.proxy.getImage();
                if (image == null) {
                    // A proxy with no backing media image is closed and dropped without reporting
                    // an error.
                    imageProxy.close();
                } else {
                    DetectionSpeed speed = scanner.detectionSpeed;
                    ErrorCallback errorCallback = scanner.errorCallback;
                    // In NORMAL speed, framePending stays true at least until the task posted below
                    // runs after scanner.frameTimeoutMs. Frames arriving meanwhile are closed
                    // unprocessed. Other speeds never check framePending.
                    if (speed == DetectionSpeed.NORMAL && scanner.framePending) {
                        imageProxy.close();
                    } else {
                        if (speed == DetectionSpeed.NORMAL) {
                            scanner.framePending = true;
                            new Handler(Looper.getMainLooper()).postDelayed(new MultiRunnable(23, scanner), scanner.frameTimeoutMs);
                        }
                        // The same released flag and bitmapRef go to every cleanup path below
                        // (conversion failure, no scanner, success, failure, completion), so those
                        // paths share one state.
                        Ref.ObjectRef bitmapRef = new Ref.ObjectRef();
                        AtomicBoolean released = new AtomicBoolean(false);
                        InputImage inputImage;
                        try {
                            if (scanner.invertImage) {
                                // The inverted path turns the frame into a bitmap, inverts it and
                                // keeps only the inverted copy in bitmapRef so cleanup can reach
                                // it.
                                Bitmap bitmap = ImageBitmaps.toBitmap(imageProxy);
                                try {
                                    bitmapRef.element = BitmapInverter.invert(bitmap);
                                } finally {
                                    // The source bitmap is recycled even if invert throws. Only the
                                    // converted bitmap held in bitmapRef is used afterwards.
                                    bitmap.recycle();
                                }
                                // The frame's rotation is passed along so detection sees the image
                                // upright in both paths.
                                inputImage = InputImage.fromBitmap((Bitmap) bitmapRef.element, imageInfo.getRotationDegrees());
                            } else {
                                // Without inversion the media image is wrapped directly through
                                // the scanner's factory, and bitmapRef stays empty.
                                inputImage = scanner.inputImageFactory.fromImage(image, imageInfo.getRotationDegrees());
                            }
                        } catch (Exception e) {
                            // A failed conversion releases the frame, then reports the localized
                            // message or, if that is null, the exception's toString.
                            CameraScanner.releaseFrame(released, bitmapRef, imageProxy);
                            String localizedMessage = e.getLocalizedMessage();
                            errorCallback.onError(localizedMessage == null ? e.toString() : localizedMessage);
                            return;
                        }
                        Intrinsics.checkNotNull(inputImage);
                        BarcodeScanner barcodeScanner = scanner.barcodeScanner;
                        if (barcodeScanner == null) {
                            // With no barcode scanner the frame is released and no error is
                            // reported.
                            CameraScanner.releaseFrame(released, bitmapRef, imageProxy);
                        } else {
                            try {
                                Task task = barcodeScanner.process(inputImage);
                                FrameSuccess onSuccess = new FrameSuccess(scanner, imageProxy, inputImage, released, bitmapRef);
                                // The success handler is wrapped as kind 17 so onSuccess passes it
                                // to FrameSuccess instead of BarcodeSuccess.
                                MultiCallback successListener = new MultiCallback(17, onSuccess);
                                // The cast requires process to return a SettableTask; any other
                                // task type throws into the catch below.
                                SettableTask taskImpl = (SettableTask) task;
                                taskImpl.getClass();
                                MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
                                // All three listeners run on the main thread, and the completion
                                // listener calls releaseFrame after success and after failure
                                // alike.
                                taskImpl.addOnSuccessListener(executor, successListener);
                                taskImpl.addOnFailureListener(executor, new FrameFailure(scanner, released, bitmapRef, imageProxy));
                                taskImpl.addOnCompleteListener(executor, completedTask -> CameraScanner.releaseFrame(released, bitmapRef, imageProxy));
                            } catch (Exception e) {
                                // If process or registering a listener throws, the frame is
                                // released and the message is reported the same way as for a
                                // failed conversion.
                                CameraScanner.releaseFrame(released, bitmapRef, imageProxy);
                                String localizedMessage = e.getLocalizedMessage();
                                errorCallback.onError(localizedMessage == null ? e.toString() : localizedMessage);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public Object apply_2(Object obj) {
        // Passes obj to the ToVoidFunction target and casts its return to Void, which leaves null
        // as the only non-failing result.
        return (Void) ((ToVoidFunction) target).apply(obj);
    }

    @Override
    public ListenableFuture apply(Object obj) {
        // Passes obj to the MultiFunction target and casts its return to ListenableFuture.
        return (ListenableFuture) ((MultiFunction) target).apply(obj);
    }

    @Override
    public void onComplete(Task task) {
        // Closes the barcode scanner once the task finishes, whether it succeeded or failed; a
        // null task throws before close is reached.
        BarcodeScanner scanner = (BarcodeScanner) target;
        Intrinsics.checkNotNullParameter(task, "it");
        scanner.close();
    }

    @Override
    public void onFailure(Exception e) {
        Function1 callback = (Function1) target;
        // The callback receives the localized message, or the exception's toString when that
        // message is null.
        String localizedMessage = e.getLocalizedMessage();
        callback.invoke(localizedMessage == null ? e.toString() : localizedMessage);
    }
}
