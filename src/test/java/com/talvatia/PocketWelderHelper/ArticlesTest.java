/*
 * Drives the articles list and the admin screens of MainActivity under Robolectric and checks what
 * lands in Firestore, in the Room queue and in the latest toast. Articles for the list are seeded
 * straight into Firestore. The admin tests switch the device id to ADMIN_ID before starting the
 * activity, so the admin button appears. Room calls go through bg, which runs them on a worker
 * while pump keeps the main looper turning. Queueing, sending and clearing finish asynchronously,
 * so those tests wait on a toast or a count instead of a single idle.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Articles list and detail, and the admin screens (add, submit, queue, send, clear, notify, ads). */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest extends AppTestSupport {

    /**
     * The device id for which MainActivity shows the admin button; tests that do not call
     * openAdmin keep the base class's DEVICE_ID.
     */
    private static final String ADMIN_ID = "e4ba66e9461f4efd";

    @Test
    public void listNewestFirstOpensDetailAndShares() throws Exception {
        // The older article is added first, so a list that kept insertion order would fail the
        // newest-first check below.
        addArticle("Old one", "Body old", new Date(1_000_000_000_000L));
        Date newest = new Date(1_700_000_000_000L);
        addArticle("Newest", "Body new", newest);
        MainActivity main = startMain();
        tapDrawerItem(main, R.id.nav_articles);

        RecyclerView list = main.findViewById(R.id.articles_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Newest", text(first, R.id.article_title));
        first.performClick();

        // Robolectric does not launch the activity started by the row click, so the test builds
        // ArticleDetailActivity itself from the recorded intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        idle();
        assertEquals("Newest", text(detail.getWindow().getDecorView(), R.id.article_detail_title));
        assertEquals("By Jo Welder", text(detail.getWindow().getDecorView(), R.id.article_detail_author));
        // The expected date is formatted with the same pattern and the default locale, so the
        // check holds in any locale.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(newest), text(detail.getWindow().getDecorView(), R.id.article_detail_date));
        assertEquals("mig, safety", text(detail.getWindow().getDecorView(), R.id.article_detail_tags));
        ShadowWebView web = shadowOf((android.webkit.WebView) detail.findViewById(R.id.article_webview));
        // The body is loaded into the WebView as data with a base URL, not fetched from a URL.
        assertEquals("Body new", web.getLastLoadDataWithBaseURL().data);

        detail.findViewById(R.id.article_share_button).performClick();
        // Sharing starts a chooser, and the real send intent is carried in its EXTRA_INTENT extra;
        // only the start of the shared text is fixed.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Newest\n\nBody new\n\n"));
    }

    @Test
    public void adminButtonOnlyOnAdminDevice() {
        MainActivity main = startMain();
        // The base class's DEVICE_ID is not the admin id, so the button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.admin_button).getVisibility());
    }

    @Test
    public void adminAddsAndSubmitsArticleWithThumbnail() throws Exception {
        MainActivity main = openAdmin();
        main.findViewById(R.id.add_new_article_button).performClick();
        idle();
        fillArticle(main, "Root pass", "Keep the keyhole open.", "pipe, tig");

        main.findViewById(R.id.submit_button).performClick();
        idle();

        List<DocumentSnapshot> docs = docs("articles");
        assertEquals(1, docs.size());
        DocumentSnapshot doc = docs.get(0);
        assertEquals("Root pass", doc.getString("title"));
        assertEquals("Alex Morgan", doc.getString("author"));
        // The comma-separated tags input is stored as a trimmed list.
        assertEquals(Arrays.asList("pipe", "tig"), doc.get("tags"));
        assertTrue(doc.get("date") instanceof Timestamp);
        // the thumbnail is stored in Storage under the article's id
        File stored = new File(Uri.parse(doc.getString("thumbnailUrl")).getPath());
        assertTrue(stored.getPath(), stored.getPath().endsWith("articleThumbs/" + doc.getId()));
        // Three bytes, matching what thumbnailFile writes, so the picked file itself was uploaded.
        assertEquals(3, stored.length());
        assertEquals("Article submitted!", ShadowToast.getTextOfLatestToast());
        // The form is emptied after a successful submit.
        assertEquals("", ((EditText) main.findViewById(R.id.title_input)).getText().toString());
    }

    @Test
    public void adminQueuesListsAndSendsNextOnce() throws Exception {
        MainActivity main = openAdmin();
        main.findViewById(R.id.add_new_article_button).performClick();
        idle();
        fillArticle(main, "Queued", "Sent later.", "flux");
        main.findViewById(R.id.queue_button).performClick();
        // Queueing writes to Room off the main thread, so the test waits for the toast rather than
        // relying on one idle.
        pump(() -> "Article added to queue.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, bg(() -> db().getAllArticles()).size());
        // Queueing alone must not reach Firestore.
        assertTrue(docs("articles").isEmpty());

        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        main.findViewById(R.id.view_queue_button).performClick();
        idle();
        RecyclerView queue = main.findViewById(R.id.article_queue_recycler_view);
        // The queue list fills asynchronously from Room.
        pump(() -> queue.getAdapter().getItemCount() == 1);
        assertEquals("Queued", text(queue.findViewHolderForAdapterPosition(0).itemView, R.id.article_title));

        main.findViewById(R.id.btn_send_next_article).performClick();
        pump(() -> "Article sent to Firebase!".equals(ShadowToast.getTextOfLatestToast()));
        // Sending moves the article out of Room and into Firestore.
        assertTrue(bg(() -> db().getAllArticles()).isEmpty());
        assertEquals("Queued", docs("articles").get(0).getString("title"));

        // the sent article is gone from the queue: a second tap sends nothing
        main.findViewById(R.id.btn_send_next_article).performClick();
        pump(() -> "No articles in the queue to send.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, docs("articles").size());
    }

    @Test
    public void adminWorkFinishesAfterLeavingTheScreen() throws Exception {
        // Each action is started and then back is pressed at once, so every piece of work must
        // still finish and show its toast after its screen is popped.
        MainActivity main = openAdmin();
        View screen = main.getWindow().getDecorView();
        click(screen, R.id.add_new_article_button);
        fillArticle(main, "Queued", "Sent later.", "flux");
        screen.findViewById(R.id.queue_button).performClick();
        back(main);
        pump(() -> "Article added to queue.".equals(ShadowToast.getTextOfLatestToast()));

        click(screen, R.id.add_new_article_button);
        fillArticle(main, "Root pass", "Keep the keyhole open.", "pipe");
        screen.findViewById(R.id.submit_button).performClick();
        back(main);
        // Submit shows its toast without any pumping, unlike the Room-backed actions.
        assertEquals("Article submitted!", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.view_queue_button);
        screen.findViewById(R.id.btn_send_next_article).performClick();
        back(main);
        pump(() -> "Article sent to Firebase!".equals(ShadowToast.getTextOfLatestToast()));
        // Two documents: the article submitted directly and the queued one that was sent.
        assertEquals(2, docs("articles").size());

        click(screen, R.id.manage_notifications_button);
        set(screen, R.id.notification_title, "New article");
        set(screen, R.id.notification_body, "Read it now");
        screen.findViewById(R.id.send_notification_button).performClick();
        back(main);
        assertEquals("Notification sent successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminClearsQueue() throws Exception {
        MainActivity main = openAdmin();
        // Two articles are put straight into Room, so that clearing has something to remove.
        bg(() -> db().insert(queued("A")));
        bg(() -> db().insert(queued("B")));
        main.findViewById(R.id.clear_database_button).performClick();
        // The lambda wraps bg's checked exception because BooleanSupplier cannot throw one.
        pump(() -> {
            try {
                return bg(() -> db().getAllArticles()).isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(bg(() -> db().getAllArticles()).isEmpty());
    }

    @Test
    public void adminComposesNotification() throws Exception {
        MainActivity main = openAdmin();
        main.findViewById(R.id.manage_notifications_button).performClick();
        idle();
        ((EditText) main.findViewById(R.id.notification_title)).setText("New article");
        ((EditText) main.findViewById(R.id.notification_body)).setText("Read it now");
        main.findViewById(R.id.send_notification_button).performClick();
        idle();

        List<DocumentSnapshot> docs = docs("notifications");
        assertEquals(1, docs.size());
        assertEquals("New article", docs.get(0).getString("title"));
        assertEquals("Read it now", docs.get(0).getString("body"));
        // No link field is written when none is entered.
        assertNull(docs.get(0).get("link"));
        assertEquals("Notification sent successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminAdsSwitch() {
        MainActivity main = openAdmin();
        SwitchCompat toggle = main.findViewById(R.id.switch_ads_toggle);
        // With fresh preferences the switch starts off; one click stores ads_removed as true and
        // relabels the switch.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        idle();
        assertTrue(main.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean("ads_removed", false));
        assertEquals("paid", toggle.getText().toString());
    }

    // ---- helpers ----

    private MainActivity openAdmin() {
        // Set before startMain, so the activity that starts sees the admin id.
        setDeviceId(ADMIN_ID);
        MainActivity main = startMain();
        View admin = main.findViewById(R.id.admin_button);
        assertEquals(View.VISIBLE, admin.getVisibility());
        admin.performClick();
        idle();
        Fragment shown = currentFragment(main);
        // The failure message names the fragment actually shown.
        assertTrue(String.valueOf(shown), shown instanceof AdminFragment);
        return main;
    }

    private static void back(MainActivity main) {
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /** Fills the add-article form and picks a thumbnail through the image picker. */
    private static void fillArticle(MainActivity main, String title, String content, String tags) throws Exception {
        ((EditText) main.findViewById(R.id.title_input)).setText(title);
        ((EditText) main.findViewById(R.id.content_input)).setText(content);
        ((EditText) main.findViewById(R.id.tags_input)).setText(tags);
        // The thumbnail button starts an ACTION_PICK for a result, and the test answers it as the
        // picker would.
        main.findViewById(R.id.upload_thumbnail_button).performClick();
        idle();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(thumbnailFile()));
        idle();
    }

    /**
     * A picked image as a plain file path: ImageView decodes content:/file: Uris through
     * ImageDecoder, which fails under Robolectric here without --add-opens java.base/java.io.
     */
    static Uri thumbnailFile() throws Exception {
        // A new file in the app's cache dir on each call; thumbnail tests check its three-byte
        // length.
        File f = File.createTempFile("thumb", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {1, 2, 3});
        }
        return Uri.parse(f.getPath());
    }

    /**
     * Builds a Room Article for the queue with its own thumbnail file path.
     */
    static Article queued(String title) throws Exception {
        Article a = new Article();
        a.setTitle(title);
        a.setContent("Content of " + title);
        a.setDate(new Date());
        a.setTags(Arrays.asList("tag"));
        a.setThumbnailUrl(thumbnailFile().toString());
        return a;
    }

    /**
     * Writes directly to the Firestore articles collection without waiting for the add to
     * complete.
     */
    private static void addArticle(String title, String content, Date date) {
        Map<String, Object> a = new HashMap<>();
        a.put("title", title);
        a.put("content", content);
        a.put("author", "Jo Welder");
        a.put("tags", Arrays.asList("mig", "safety"));
        a.put("date", new Timestamp(date));
        FirebaseFirestore.getInstance().collection("articles").add(a);
    }

    static List<DocumentSnapshot> docs(String collection) {
        return FirebaseFirestore.getInstance().collection(collection).get().getResult().getDocuments();
    }

    static ArticleDao db() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).articleDao();
    }

    /** Room refuses the main (test) thread: runs the call on a worker and waits for it. */
    static <T> T bg(Callable<T> call) throws Exception {
        // Waiting goes through pump rather than blocking on f.get, so main-looper tasks that the
        // call depends on can still run.
        Future<T> f = Executors.newSingleThreadExecutor().submit(call);
        pump(f::isDone);
        // Once done, get returns the result or rethrows the call's failure wrapped in an
        // ExecutionException.
        return f.get();
    }

    /** Runs the main looper until done, while background work goes on (fails after 10 s). */
    static void pump(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs posted main-thread work before checking, so callbacks that complete the
            // condition get a chance to run.
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The short sleep gives background threads time to make progress between polls.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting");
    }
}
