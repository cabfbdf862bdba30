/*
 * Turns incoming FCM messages into a notification that opens ArticleDetailActivity for an article
 * id. The title and body start as defaults, then the notification payload replaces them, and
 * finally the data payload keys override them. Only the data payload supplies the article id. When
 * FCM issues a new token, the service writes it to the signed-in user's document in the Firestore
 * "users" collection.
 */
package com.talvatia.PocketWelderHelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void sendNotification(String title, String messageBody, String articleId) {
        System.out.println("MFBMS articleID: " + articleId);
        // Create an intent to open the specific article
        Intent intent = new Intent(this, ArticleDetailActivity.class);
        // articleId is null when the data payload lacks it; the extra is still added with that
        // null value.
        intent.putExtra("articleId", articleId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the newest article id; FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        // This channel id must match the channel created below or the notification is not shown on
        // Android versions that use channels.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default_channel_id")
                .setSmallIcon(R.drawable.welder)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent); // Attach the PendingIntent

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Create notification channel
        NotificationChannel channel = new NotificationChannel(
                "default_channel_id", "Default Channel", NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription("Channel for app notifications");
        // Creating a channel whose id already exists does not make a second channel, so repeating
        // this on every message is harmless.
        notificationManager.createNotificationChannel(channel);

        // The fixed id 0 means each new notification replaces the one before it.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FCM", "Message received: " + remoteMessage.getData());

        // These defaults are kept only when neither payload supplies a value.
        String title ="New Article";
        String body ="Check out the latest article!";
        String articleId = null;

        if (remoteMessage.getNotification() != null) {
            Log.d("FCM", "remoteMessage.getNotification() not null");
            Log.d("FCM", "article: " + remoteMessage.getNotification());
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();

            Log.d("FCM", "getNotification deets: " + title + ", " + body + ", " );
        }
        // Data payload values take precedence over the notification payload
        if (!remoteMessage.getData().isEmpty()) {
            Log.d("FCM", "remoteMessage.getData() not empty");
            // getOrDefault keeps the earlier value only when the key is absent; a data payload
            // with only articleId leaves the notification title and body in place.
            title = remoteMessage.getData().getOrDefault("title", title);
            body = remoteMessage.getData().getOrDefault("body", body);
            articleId = remoteMessage.getData().get("articleId");

            Log.d("FCM", "deets: " + title + ", " + body + ", " + articleId);
        }
        sendNotification(title, body, articleId);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FCM", "New token received");

        String uid = FirebaseAuth.getInstance().getUid();
        // Firestore update fails when the user document does not exist yet; that failure is only
        // logged.
        if (uid != null) {
            FirebaseFirestore.getInstance().collection("users")
                    .document(uid)
                    .update("fcmToken", token)
                    .addOnSuccessListener(aVoid -> Log.d("FCM", "Token saved successfully"))
                    .addOnFailureListener(e -> Log.e("FCM", "Error saving token", e));
        } else {
            Log.e("FCM", "User is not authenticated. Token not saved.");
        }
    }

}
