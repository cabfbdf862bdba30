/*
 * Checks scheduled alarms, their receivers and incoming push messages against the shadowed system
 * services, reusing static helpers from ArticlesTest for the local article queue and stored
 * documents. Alarm tests find a PendingIntent by the receiver class it targets, fire it with
 * send(), then wait for the local queue to shrink. Message tests pass a RemoteMessage to the
 * messaging service, take the posted Notification from the shadow NotificationManager and replay
 * its saved Intent into a freshly built activity. Tip tests seed the tip cache in shared
 * preferences before MainActivity starts.
 */
package com.talvatia.PocketWelderHelper;

import static com.talvatia.PocketWelderHelper.ArticlesTest.bg;
import static com.talvatia.PocketWelderHelper.ArticlesTest.db;
import static com.talvatia.PocketWelderHelper.ArticlesTest.docs;
import static com.talvatia.PocketWelderHelper.ArticlesTest.pump;
import static com.talvatia.PocketWelderHelper.ArticlesTest.queued;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowWebView;

/** Daily article alarm, daily tip alarm and Home's tip, FCM messages and their deep links. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTestSupport {

    /**
     * The application context serves both the app under test and these assertions, so system
     * services and preferences read here are the ones the app wrote.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void dailyArticleAlarmSubmitsNextQueuedArticleOnce() throws Exception {
        // Starting MainActivity is what registers the alarms checked below.
        startMain();
        ScheduledAlarm alarm = alarmFor(DailyArticleReceiver.class);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // hourOf also checks that the minute is 0, so the alarm fires at exactly 12:00 local time.
        assertEquals(12, hourOf(alarm));
        // Each insert runs through bg, off the main thread.
        bg(() -> db().insert(queued("First")));
        bg(() -> db().insert(queued("Second")));

        // Each firing submits only the head of the queue: after one send exactly one row remains,
        // only "First" is in Firestore, and "Second" is next.
        alarm.operation.send();
        pump(() -> queueSize() == 1);
        assertEquals(Arrays.asList("First"), titles());
        assertEquals("Second", bg(() -> db().getNextArticle()).getTitle());

        alarm.operation.send();
        pump(() -> queueSize() == 0);
        // titles() sorts the names, so the order of documents in Firestore does not matter.
        assertEquals(Arrays.asList("First", "Second"), titles());
    }

    @Test
    public void submissionReceiverUploadsTheQueuedThumbnail() throws Exception {
        bg(() -> db().insert(queued("Queued")));
        // The receiver is called directly, with no alarm or activity; the stored document's URL
        // pointing under articleThumbs/ shows the thumbnail went through upload.
        new ArticleSubmissionReceiver().onReceive(ctx, new Intent());
        pump(() -> queueSize() == 0);
        String url = docs("articles").get(0).getString("thumbnailUrl");
        assertTrue(url, url.contains("articleThumbs/"));
    }

    @Test
    public void tipAlarmScheduledOnceAndPostsTipWithShare() throws Exception {
        startMain();
        // The second start must not add a second tip alarm; the count below relies on scheduling
        // being idempotent.
        startMain();
        List<ScheduledAlarm> tipAlarms = alarmsFor(TipNotificationReceiver.class);
        assertEquals(1, tipAlarms.size());
        assertEquals(9, hourOf(tipAlarms.get(0)));

        tipAlarms.get(0).operation.send();
        idle();
        // Tip notifications use id 1, while the article message tests read id 0.
        Notification n = shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Daily Welding Tip", n.extras.getString(Notification.EXTRA_TITLE));
        String tip = n.extras.getString(Notification.EXTRA_TEXT);
        assertTrue(tip, Arrays.asList(WeldingTips.TIPS).contains(tip));
        assertEquals("Share", n.actions[0].title.toString());
        // The Share action opens a chooser; the real SEND intent sits in the chooser's
        // EXTRA_INTENT and carries the tip plus a fixed suffix.
        Intent chooser = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(tip + "\n -Shared from Pocket Welder Helper", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeShowsTipFromTipManagerCache() {
        // A fresh timestamp makes the home page show the cached tip rather than a built-in one.
        tipCache(System.currentTimeMillis());
        MainActivity main = startMain();
        assertEquals("Cached tip", text(main.findViewById(R.id.fragment_container), R.id.daily_tip_content));
    }

    @Test
    public void staleTipCacheFallsBackToBuiltInTips() {
        // 121 days is 121 x 24 x 60 x 60 x 1000 = 10,454,400,000 ms, beyond the int range, so the
        // leading long literal keeps the product from overflowing.
        tipCache(System.currentTimeMillis() - 121L * 24 * 60 * 60 * 1000);
        MainActivity main = startMain();
        String tip = text(main.findViewById(R.id.fragment_container), R.id.daily_tip_content);
        assertTrue(tip, Arrays.asList(WeldingTips.TIPS).contains(tip));
    }

    @Test
    public void fcmMessageNotificationOpensThatArticle() throws Exception {
        // The document is stored before the message arrives so the detail activity has something
        // to load.
        storeArticle("a1", "Gas lens basics");
        // straight from the notification: MainActivity has not run in this process
        setStatic(MainActivity.class, "firebaseAnalytics", null);
        Bundle data = new Bundle();
        data.putString("title", "New article");
        data.putString("body", "Gas lenses explained");
        data.putString("articleId", "a1");
        // These are plain data keys, so the service builds the notification itself from title,
        // body and articleId.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        Notification n = shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("New article", n.extras.getString(Notification.EXTRA_TITLE));
        // The intent saved in the notification's tap action is replayed into a new detail
        // activity, just as a tap would deliver it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, tap).setup().get();
        idle();
        View root = detail.getWindow().getDecorView();
        assertEquals("Gas lens basics", text(root, R.id.article_detail_title));
        assertEquals("By Jo Welder", text(root, R.id.article_detail_author));
        ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.article_webview));
        // The body keeps % and #, characters plain loadData would need encoded; the assertion
        // shows the HTML reaches the WebView unchanged through loadDataWithBaseURL.
        assertEquals("<p>Body 100% #1</p>", web.getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void secondArticleNotificationOpensTheSecondArticle() {
        // Both messages post under notification id 0, so the second replaces the first; if its
        // PendingIntent kept the first extras, the tap would still carry a1.
        for (String id : new String[] {"a1", "a2"}) {
            Bundle data = new Bundle();
            data.putString("title", "New article");
            data.putString("body", "Read " + id);
            data.putString("articleId", id);
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        }
        Notification n = shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("a2", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("articleId"));
    }

    /** The user closes the article before the server answers: nothing is loaded into it. */
    @Test
    public void articleClosedBeforeItLoads() {
        storeArticle("a3", "Tack welds");
        // Adding a thumbnail URL gives the detail page a second piece of data to load after its
        // views are gone.
        FirebaseFirestore.getInstance().collection("articles").document("a3").update("thumbnailUrl", "https://example.com/t.jpg");
        Intent open = new Intent(ctx, ArticleDetailActivity.class).putExtra("articleId", "a3");
        // The activity runs through its whole lifecycle to destroy before idle() lets any pending
        // load complete; the test passes if that later delivery throws nothing.
        Robolectric.buildActivity(ArticleDetailActivity.class, open).create().start().resume().pause().stop().destroy();
        idle();
    }

    @Test
    public void notificationWithoutArticleIdOpensEmptyDetail() {
        Bundle notification = new Bundle();
        // The gcm.n.* keys make RemoteMessage expose a notification payload instead of data, and
        // no articleId is set.
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.title", "Shop news");
        notification.putString("gcm.n.body", "No article here");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(notification));

        Notification n = shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Shop news", n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, tap).setup().get();
        idle();
        // With no article id, the detail screen opens and its title stays empty.
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.article_detail_title));
    }

    @Test
    public void deepLinkOpensArticleOverHome() {
        storeArticle("a2", "Stick restarts");
        Intent launch = new Intent(ctx, MainActivity.class).putExtra("articleId", "a2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        // The articles list must be on top when the detail activity is started over it.
        assertTrue(String.valueOf(currentFragment(main)), currentFragment(main) instanceof ArticlesFragment);
        Intent opened = null;
        // The loop drains every started intent, skipping any without a component or aimed at
        // another activity.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ArticleDetailActivity.class.getName())) {
                opened = i;
            }
        }
        assertNotNull(opened);
        assertEquals("a2", opened.getStringExtra("articleId"));

        // Back must pop the articles page and reveal Home, so the deep link pushed it onto the
        // back stack above Home.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(String.valueOf(currentFragment(main)), currentFragment(main) instanceof HomeFragment);
    }

    // ---- helpers ----

    private List<ScheduledAlarm> alarmsFor(Class<?> receiver) {
        // Alarms with no PendingIntent are dropped before their saved intent is read; the rest are
        // matched by the receiver class their intent targets.
        return shadowOf(ctx.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .filter(a -> a.operation != null && receiver.getName().equals(
                        shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .collect(Collectors.toList());
    }

    private ScheduledAlarm alarmFor(Class<?> receiver) {
        List<ScheduledAlarm> alarms = alarmsFor(receiver);
        // Exactly one alarm per receiver is required, so a duplicate registration fails here.
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }

    private static int hourOf(ScheduledAlarm alarm) {
        // The trigger time is read in the default time zone, so the hour returned is the local
        // clock hour.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(0, c.get(Calendar.MINUTE));
        return c.get(Calendar.HOUR_OF_DAY);
    }

    private static int queueSize() {
        try {
            // bg throws a checked exception, which is wrapped so this method can be used inside
            // the condition lambdas passed to pump.
            return bg(() -> db().getAllArticles()).size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static List<String> titles() {
        return docs("articles").stream().map(d -> d.getString("title")).sorted().collect(Collectors.toList());
    }

    private void tipCache(long fetchedAt) {
        // One cached tip as a JSON array, with the fetch time that decides whether the cache
        // counts as fresh.
        ctx.getSharedPreferences("WeldingTipsPrefs", Context.MODE_PRIVATE).edit()
                .putString("CachedTipsJson", "[\"Cached tip\"]")
                .putLong("LastFetchTimestamp", fetchedAt)
                .commit();
    }

    private static void storeArticle(String id, String title) {
        Map<String, Object> a = new HashMap<>();
        a.put("title", title);
        // The body holds % and # so the detail test can check these characters survive into the
        // WebView.
        a.put("content", "<p>Body 100% #1</p>");
        a.put("author", "Jo Welder");
        a.put("date", new Timestamp(new Date()));
        FirebaseFirestore.getInstance().collection("articles").document(id).set(a);
    }
}
