/*
 * Checks what a plain launch of MainActivity shows: HomeFragment under the app title, every
 * top-level drawer entry visible, and group children such as MIG settings hidden until their group
 * is tapped.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void startsToHomeWithTitleAndDrawerPages() {
        MainActivity activity = startMain();

        assertTrue(currentFragment(activity) instanceof HomeFragment);
        assertEquals("Pocket Welder Helper", title(activity));
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The top-level entries are listed by id; a child item is checked separately below because
        // groups start collapsed.
        for (int id : new int[] {R.id.nav_home, R.id.quote_gen, R.id.nav_weld_settings,
                R.id.nav_chart_guides, R.id.nav_projects, R.id.nav_calculators, R.id.nav_settings}) {
            assertTrue(menu.findItem(id).isVisible());
        }
        assertFalse(menu.findItem(R.id.nav_weld_settings_mig).isVisible());
    }
}
