/*
 * Builds the notification channels in separate steps: each create method returns a channel with a
 * fixed id, name and importance, HIGH for the three loud ones and LOW for their silent twins. Each
 * configure method sets a description, and the last three helpers add vibration and lights, set
 * the default notification sound, or strip sound and vibration. Nothing here registers a channel
 * with NotificationManager; callers compose these steps and pass the result on. Sound, vibration
 * and importance must be set before registration, because once a channel exists the system keeps
 * its own settings for it.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

/**
 * The six notification channels: tasks, approvals and business, each with sound and alerts and as a
 * silent twin. The ids are the ones showLocalNotification posts to.
 */
public final class ChannelSetup {
    /** Outlined API 26 guard: the channel class exists on every version that reaches here. */
    public static void prepare() {
    }

    /**
     * Creates the silent tasks channel (LOW); it pairs with configureGeneral.
     */
    public static NotificationChannel createGeneralChannel() {
        return new NotificationChannel("hoxi_tasks_silent", "Tasks (silent)", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Creates the loud approvals channel (HIGH); it pairs with configureAlert.
     */
    public static NotificationChannel createAlertChannel() {
        return new NotificationChannel("hoxi_approvals", "Approvals", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createSilentChannel() {
        return new NotificationChannel("hoxi_approvals_silent", "Approvals (silent)", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Creates the loud tasks channel (HIGH); it pairs with configureRequest.
     */
    public static NotificationChannel createRequestChannel() {
        return new NotificationChannel("hoxi_tasks", "Tasks", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createStatusChannel() {
        return new NotificationChannel("hoxi_business_silent", "Business (silent)", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Creates the loud business channel (HIGH); it pairs with configureSession.
     */
    public static NotificationChannel createSessionChannel() {
        return new NotificationChannel("hoxi_business", "Business", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureGeneral(NotificationChannel channel) {
        channel.setDescription("Task updates without sound");
    }

    public static void configureAlert(NotificationChannel channel) {
        channel.setDescription("Approval requests");
    }

    public static void configureSilent(NotificationChannel channel) {
        channel.setDescription("Approval updates without sound");
    }

    public static void configureRequest(NotificationChannel channel) {
        channel.setDescription("Task requests");
    }

    public static void configureStatus(NotificationChannel channel) {
        channel.setDescription("Business updates without sound");
    }

    public static void configureSession(NotificationChannel channel) {
        channel.setDescription("Customer and business messages");
    }

    /**
     * Turns on vibration and the notification light.
     */
    public static void enableAttention(NotificationChannel channel) {
        channel.enableVibration(true);
        channel.enableLights(true);
    }

    public static void enableAttentionSound(NotificationChannel channel) {
        // The sound is the device's default notification tone, tagged with notification usage so
        // it plays on the notification stream.
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
    }

    public static void applyDefaultStyle(NotificationChannel channel) {
        // Clears any sound and turns vibration off, so getSound() on the channel returns null.
        channel.setSound(null, null);
        channel.enableVibration(false);
    }
}
