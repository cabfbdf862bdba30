package com.talvatia.PocketWelderHelper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.room.RoomDatabase;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.provider.FirebaseInitProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared start of the app for the tests: the system's part (FirebaseInitProvider, which
 * Robolectric does not start from the manifest, and the device's ANDROID_ID, which a phone always
 * has), MainActivity as a phone starts it, and the reset of the process-wide singletons that
 * outlive a test.
 */
public abstract class AppTestSupport {

    /** A device id that is not the admin device's. */
    protected static final String DEVICE_ID = "0123456789abcdef";

    @Before
    public void startFirebase() {
        setDeviceId(DEVICE_ID);
        // The authority must match the provider's manifest entry: the application id followed by
        // ".firebaseinitprovider".
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.talvatia.PocketWelderHelper.firebaseinitprovider");
    }

    /**
     * Each static cleared here would otherwise carry one test's app, stores or files into the next
     * test.
     */
    @After
    public void clearSingletons() throws Exception {
        FirebaseApp.clearInstancesForTest();
        // This method is not public, so it is reached by reflection; if the library renames it,
        // every test fails here with NoSuchMethodException.
        Method m = FirebaseMessaging.class.getDeclaredMethod("clearStoreForTest");
        m.setAccessible(true);
        m.invoke(null);
        // the topic store too, or the next test's subscriptions land in this test's preferences
        Method topics = Class.forName("com.google.firebase.messaging.TopicsStore")
                .getDeclaredMethod("clearCaches");
        topics.setAccessible(true);
        topics.invoke(null);
        FirebaseFirestore.clearForTest();
        // FileProvider keeps each authority's roots for the process; every test has its own dirs.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // the Room singletons stay open on an earlier test's files
        closeDatabase(AppDatabaseWS.class);
        closeDatabase(QuoteDb.class);
        setStatic(TipManager.class, "cachedTips", null);
    }

    /**
     * Static fields only: the null receiver makes f.set throw on an instance field.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static void closeDatabase(Class<? extends RoomDatabase> type) throws Exception {
        // Each database class must keep its singleton in a static field named INSTANCE, or this
        // throws NoSuchFieldException.
        Field instance = type.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        RoomDatabase db = (RoomDatabase) instance.get(null);
        // A test that never opened this database leaves INSTANCE null.
        if (db != null) {
            db.close();
        }
        instance.set(null, null);
    }

    protected static void setDeviceId(String id) {
        // Call before startMain; an activity that is already running has read the old id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, id);
    }

    /** Starts MainActivity through create, start, resume and the first layout. */
    protected MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted to the main looper during setup.
        idle();
        return activity;
    }

    /** Taps a drawer item as a user would, with the drawer open. */
    protected void tapDrawerItem(MainActivity activity, int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so no animation has to finish before the tap.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Goes through the navigation view's item-selected listener, just as a tap does.
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Opens a page by its id, as Home's favourites do, and returns the fragment shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T openPage(MainActivity activity, String pageId) {
        activity.navigateToPage(pageId);
        idle();
        // Unchecked: a wrong T fails with a ClassCastException at the caller's assignment, not
        // here.
        return (T) currentFragment(activity);
    }

    protected static Fragment currentFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected static String title(MainActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void set(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static void select(View root, int spinnerId, int position) {
        ((Spinner) root.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /** Selects the spinner entry with this text; fails when the spinner does not offer it. */
    protected static void pick(View root, int spinnerId, String value) {
        Spinner spinner = root.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Compares by toString, so items that are not Strings match by their displayed text.
            if (value.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                select(root, spinnerId, i);
                return;
            }
        }
        throw new AssertionError(value + " is not offered");
    }

    /** Forgets the activities started so far, so the next one read is the next one started. */
    protected static void drainStarted(Activity activity) {
        // Each call removes the intent it returns; the loop stops at null.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) { }
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected static void idle() {
        // Runs only the tasks already queued on the main looper; background threads are not waited
        // for.
        ShadowLooper.idleMainLooper();
    }
}
