/*
 * Drives MainActivity under Robolectric to check the app shell: the first-launch explanation and
 * notification permission request, drawer groups and search, the favourite star, back navigation,
 * and the daily-open streak. Each test starts the activity with startMain and then reads the
 * outcome from views, Robolectric shadows and the SharedPreferences files "user_preferences",
 * "favorites_prefs" and "DailyOpenPrefs". The streak tests write their preferences before
 * startMain, so the activity reads the seeded values when it launches.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.Menu;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shell: first launch, drawer, favourites, back, daily streak, notification permission. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest extends AppTestSupport {

    @Test
    public void firstLaunchExplainsOnceAndAsksForNotifications() {
        MainActivity activity = startMain();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive click only queues its work, so idle() runs the main looper before the
        // stored flag and the permission request are checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The default passed here is true, so a false result proves the activity wrote the flag
        // rather than the key simply being absent.
        assertFalse(prefs("user_preferences").getBoolean("first_time_tooltip", true));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Clearing the recorded dialogs means a null on the second launch shows that no dialog
        // appeared then, not just that the first one is gone.
        ShadowDialog.reset();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerGroupsExpandAndItemOpensItsPage() {
        MainActivity activity = startMain();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        // Tapping a group header only expands that group: its MIG and stick children become
        // visible while an item from another group stays hidden.
        tapDrawerItem(activity, R.id.nav_weld_settings);
        assertTrue(menu.findItem(R.id.nav_weld_settings_mig).isVisible());
        assertTrue(menu.findItem(R.id.nav_weld_settings_stick).isVisible());
        assertFalse(menu.findItem(R.id.nav_calc_pipe_offset).isVisible());

        tapDrawerItem(activity, R.id.nav_weld_settings_mig);
        assertTrue(currentFragment(activity) instanceof MigWSFragment);
        assertEquals("MIG Weld Settings", title(activity));
    }

    @Test
    public void searchShowsOnlyMatchingTitles() {
        MainActivity activity = startMain();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        SearchView search = activity.findViewById(R.id.nav_search_view);

        // With submit false the drawer filters on the text change alone; "tip" matches both tip
        // charts and hides titles without it, such as Home.
        search.setQuery("tip", false);
        assertTrue(menu.findItem(R.id.nav_charts_propane_tip).isVisible());
        assertTrue(menu.findItem(R.id.nav_charts_acetylene_tip).isVisible());
        assertFalse(menu.findItem(R.id.nav_home).isVisible());
        assertFalse(menu.findItem(R.id.nav_calc_bend_calculator).isVisible());
    }

    @Test
    public void starTogglesTheFavouriteOfThePageShown() {
        MainActivity activity = startMain();
        openPage(activity, "pipe_offset");
        RoboMenuItem star = new RoboMenuItem(R.id.action_favorite);

        // A RoboMenuItem carrying the star's id is passed straight to onOptionsItemSelected; the
        // first press adds the key of the page now shown.
        activity.onOptionsItemSelected(star);
        Set<String> favorites = prefs("favorites_prefs").getStringSet("favorites", null);
        assertTrue(favorites.contains("pipe_offset"));
        // The set also holds "dxf_creator", which this test never toggles, so the star adds to the
        // stored favourites rather than replacing them.
        assertTrue(favorites.contains("dxf_creator"));

        // A second press on the same page removes only that page's key.
        activity.onOptionsItemSelected(star);
        assertFalse(prefs("favorites_prefs").getStringSet("favorites", null).contains("pipe_offset"));
    }

    @Test
    public void backRestoresThePreviousTitle() {
        MainActivity activity = startMain();
        openPage(activity, "pipe_offset");
        openPage(activity, "bend_calculator");
        assertEquals("Bend Calculator", title(activity));

        // idle() lets the back-stack pop and the title update run before the fragment and title
        // are read.
        activity.onBackPressed();
        idle();
        Fragment shown = currentFragment(activity);
        assertTrue(shown instanceof OffsetCalculatorFragment);
        assertEquals("Pipe Offset Calculator", title(activity));
    }

    @Test
    public void seventhDayInARowEarnsTheStreakBadge() {
        // Seeds a streak of 6 and a last open of yesterday, written as yyyyMMdd with Locale.US;
        // today's launch should raise both counters to 7 and show the badge toast.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        prefs("DailyOpenPrefs").edit()
                .putString("last_open_date",
                        new SimpleDateFormat("yyyyMMdd", Locale.US).format(yesterday.getTime()))
                .putInt("streak_count", 6)
                .putInt("daily_open_count", 6)
                .commit();

        startMain();
        assertEquals(7, prefs("DailyOpenPrefs").getInt("streak_count", 0));
        assertEquals(7, prefs("DailyOpenPrefs").getInt("daily_open_count", 0));
        assertEquals("7-day streak! You earned a new badge!", ShadowToast.getTextOfLatestToast());

        // A second launch on the same day leaves the open count at 7 and shows no toast, so each
        // day is counted once.
        ShadowToast.reset();
        startMain();
        assertEquals(7, prefs("DailyOpenPrefs").getInt("daily_open_count", 0));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aGapInDaysRestartsTheStreak() {
        // With the last open years in the past, the streak of 6 restarts at 1, which counts
        // today's open.
        prefs("DailyOpenPrefs").edit()
                .putString("last_open_date", "20200101").putInt("streak_count", 6).commit();

        startMain();
        assertEquals(1, prefs("DailyOpenPrefs").getInt("streak_count", 0));
    }
}
