/*
 * Posts a daily welding tip notification when its broadcast arrives. onReceive calls goAsync so
 * the receiver stays alive until TipManager's callback delivers a tip. Both callback paths build
 * the same notification through showNotification and then finish the pending result, so the
 * broadcast ends only after the notification is posted. The notification has a Share action that
 * opens a chooser with the tip text and an attribution line.
 */
package com.talvatia.PocketWelderHelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

/**
 * The channel ID is fixed, so every notification from this receiver shares one user-controllable
 * channel.
 */
public class TipNotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID   = "DailyTipsChannel";
    private static final String CHANNEL_NAME = "Daily Welding Tips";

    /**
     * goAsync must be called before any asynchronous work starts, and finish must be called
     * exactly once on the returned result. Each callback below does that after posting.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // 1) Tell the system we need a bit more time
        final PendingResult pendingResult = goAsync();

        // 2) Ask TipManager for the next tip (it’ll try memory cache → stored cache → static)
        TipManager.getNextTip(context, new OnTipReadyListener() {
            @Override
            public void onTipReady(String tip) {
                // 3) Show the notification
                showNotification(context, tip);
                // 4) Signal to the system that we’re done
                pendingResult.finish();
            }

            // On error, a tip taken from WeldingTips replaces the one that could not be fetched,
            // so the user still gets a notification and the receiver still finishes.
            @Override
            public void onError(Exception e) {
                // Fallback (just in case TipManager's failed)
                String fallback = WeldingTips.getDailyTip();
                Log.e("TipReceiver", "Couldn’t fetch remote tip", e);
                showNotification(context, fallback);
                pendingResult.finish();
            }
        });

    }

    /**
     * Creates or refreshes the channel, then posts the notification. A fixed notification ID of 1
     * means each new tip replaces the previous one rather than stacking. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses a single share PendingIntent and swaps in the latest tip's text,
     * and FLAG_IMMUTABLE keeps other apps from altering that intent.
     */
    private void showNotification(Context context, String tip) {
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create the notification channel
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Daily welding tips to improve your skills.");
        // Creating a channel that already exists changes nothing except its name and description,
        // so calling this on every broadcast is harmless.
        nm.createNotificationChannel(channel);

        // Build the notification itself
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.welder)
                .setContentTitle("Daily Welding Tip")
                .setContentText(tip)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // Share action
        Intent shareIntent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Pocket Welder Helper Tip")
                .putExtra(Intent.EXTRA_TEXT, tip + "\n -Shared from Pocket Welder Helper");
        PendingIntent sharePI = PendingIntent.getActivity(
                context, 0,
                Intent.createChooser(shareIntent, "Share tip via"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(android.R.drawable.ic_menu_share, "Share", sharePI);

        // Notify!
        nm.notify(1, builder.build());
    }
}
