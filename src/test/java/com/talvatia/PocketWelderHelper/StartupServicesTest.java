/*
 * Launches MainActivity under Robolectric and checks the services it starts: the in-app review
 * request, the messaging topic subscription, the App Check provider, the forced-update dialog and
 * the one-time upload of welding tips to Firestore. These services answer from background threads
 * that post back to the main looper, so pump runs the looper in a loop with short sleeps until a
 * condition holds or a timeout passes. Results are read back through SharedPreferences, ShadowLog,
 * ShadowDialog, reflection into FirebaseAppCheck and a Firestore query.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.TextView;

import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The services MainActivity starts: Firebase, billing, review, update checks and the tips upload. */
@RunWith(RobolectricTestRunner.class)
public class StartupServicesTest extends AppTestSupport {

    /**
     * The application context gives the helpers access to the app's preference files.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startupRunsEveryServiceAndReachesHomeUnpaid() throws Exception {
        // a fourth day of use, so the review request runs too
        app.getSharedPreferences("DailyOpenPrefs", Context.MODE_PRIVATE).edit()
                .putInt("daily_open_count", 3).commit();
        // Records the first uncaught exception from any thread; compareAndSet keeps the earliest
        // one if several threads fail.
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The previous handler is restored in the finally block so that later tests run with the
        // usual handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.compareAndSet(null, e));
        try {
            MainActivity activity = startMain();
            // Waits up to 10 s for both the review log entry and the queued topic; if either never
            // arrives, pump just returns and the assertions below report which one failed.
            pump(() -> logged("InAppReview") && topicQueued(), 10000);

            assertTrue(currentFragment(activity) instanceof HomeFragment);
            assertFalse(activity.isFinishing());
            assertTrue("review request answered", logged("InAppReview"));
            // without Play services the topic subscription stays queued, neither done nor failed
            assertTrue(topicQueued());
            assertFalse(app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                    .getBoolean("ads_removed", false));
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void releaseBuildAttestsWithPlayIntegrity() throws Exception {
        startMain();
        // The factory is read again after an ArticleDetailActivity is set up, so a second
        // activity's startup must also leave Play Integrity as the provider.
        assertTrue(appCheckFactory() instanceof PlayIntegrityAppCheckProviderFactory);
        Robolectric.buildActivity(ArticleDetailActivity.class).setup();
        assertTrue(appCheckFactory() instanceof PlayIntegrityAppCheckProviderFactory);
    }

    @Test
    public void updateRequiredDialogOnlyBelowMinSupportedVersion() throws Exception {
        MainActivity activity = startMain();
        // A condition that is never true makes pump run the looper for the full 300 ms, giving the
        // update check time to answer.
        pump(() -> false, 300);
        assertFalse(updateDialogShown());
        // the same installed version on a device below API 28
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 27 through reflection and restored in the finally block; with the
        // real installed version the dialog must still stay hidden.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            UpdateChecker.checkForUpdate(activity);
            pump(() -> false, 300);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertFalse(updateDialogShown());

        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
        // Reinstalling the package with versionCode 0 makes the installed version lower than any
        // positive minimum, so the relaunch must show "Update Required" within 3 s.
        info.versionCode = 0;
        shadowOf(pm).installPackage(info);
        ShadowDialog.reset();
        startMain();
        pump(this::updateDialogShown, 3000);
        assertTrue(updateDialogShown());
    }

    @Test
    public void firstStartUploadsEveryTipOnceAndSecondStartNone() throws Exception {
        startMain();
        // Both sides are sorted because the query returns documents in no order the test relies
        // on.
        assertEquals(sorted(Arrays.asList(WeldingTips.TIPS)), tipsStored());

        startMain();
        // After the second launch the count still equals TIPS.length, so that start uploaded no
        // duplicates.
        assertEquals(WeldingTips.TIPS.length, tipsStored().size());
    }

    private static Object appCheckFactory() throws Exception {
        // Reads the private "factory" field of the FirebaseAppCheck instance through reflection.
        Field f = FirebaseAppCheck.class.getDeclaredField("factory");
        f.setAccessible(true);
        return f.get(FirebaseAppCheck.getInstance());
    }

    private List<String> tipsStored() throws Exception {
        // The fixed 300 ms pump lets pending tip writes land before the collection is queried.
        pump(() -> false, 300);
        AtomicReference<QuerySnapshot> snap = new AtomicReference<>();
        FirebaseFirestore.getInstance().collection("weldingTips").get().addOnSuccessListener(snap::set);
        pump(() -> snap.get() != null, 3000);
        List<String> texts = new ArrayList<>();
        for (DocumentSnapshot doc : snap.get().getDocuments()) {
            texts.add(doc.getString("text"));
        }
        return sorted(texts);
    }

    private static List<String> sorted(List<String> list) {
        // Sorting a copy matters because Arrays.asList is backed by WeldingTips.TIPS, so sorting
        // it in place would reorder that array.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    private boolean updateDialogShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog counts only while it is showing and its AppCompat title view reads "Update
            // Required"; dialogs without that view give null and are skipped.
            TextView title = d.findViewById(androidx.appcompat.R.id.alertTitle);
            if (d.isShowing() && title != null && "Update Required".contentEquals(title.getText())) {
                return true;
            }
        }
        return false;
    }

    /** The messaging library's queue of topic operations, kept until Play services takes them. */
    private boolean topicQueued() {
        // The empty default makes a missing queue read as false; a queued entry containing "S!all"
        // counts as the pending subscription.
        return app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "").contains("S!all");
    }

    private static boolean logged(String tag) {
        // True once any log line with that tag has been written.
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }

    /** Runs the main looper until done() or the timeout; background threads keep running meanwhile. */
    private static void pump(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The 20 ms sleep gives background threads time to post results between looper runs.
            Thread.sleep(20);
        }
        // One last looper run after the timeout delivers anything posted during the final sleep.
        idle();
    }
}
