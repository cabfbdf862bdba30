/*
 * Robolectric tests that open the pipe measurements screen through the drawer and check its
 * fitting tables cell by cell. openPipe navigates there and returns the screen's root view. row
 * forces a layout pass on one RecyclerView so its row views exist, then joins that row's TextViews
 * into a string that can be compared. rows reads the adapter's item count, which covers rows that
 * were never laid out. The millimetre test clicks the unit toggle in Settings first and only then
 * opens the pipe screen and reads it.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pipe fitting tables, in inches and, after Settings switches units, in mm. */
@RunWith(RobolectricTestRunner.class)
public class PipeTest extends AppTestSupport {

    /**
     * Asserting the toolbar title confirms that the drawer tap reached the pipe screen before any
     * table is read.
     */
    private View openPipe(MainActivity a) {
        tapDrawerItem(a, R.id.nav_pipe_measurements);
        assertEquals("Pipe Measurements", title(a));
        return currentFragment(a).requireView();
    }

    private static String firstRow(View page, int recyclerId) {
        return row(page, recyclerId, 0);
    }

    /** The cells of one row of a table, joined with " | ". */
    private static String row(View page, int recyclerId, int index) {
        // A RecyclerView has no row views until it is measured and laid out. The width is fixed at
        // 1080 px and the height is left unspecified, so the list can lay out more than a
        // screenful of rows and getChildAt can reach later indexes, such as 11.
        RecyclerView rv = page.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // Each row must be a ViewGroup whose direct children are all TextViews, or the casts fail.
        ViewGroup row = (ViewGroup) rv.getChildAt(index);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Cells 1.0, 1.32 and 1.05 give "1.0 | 1.32 | 1.05". The separator is left out before
            // the first cell.
            sb.append(i == 0 ? "" : " | ").append(((TextView) row.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    /**
     * The count comes from the adapter, so it needs no layout pass and includes rows off screen.
     */
    private static int rows(View page, int recyclerId) {
        return ((RecyclerView) page.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    @Test
    public void pipeTablesInInches() {
        MainActivity a = startMain();
        View v = openPipe(a);
        // size | O.D. | I.D. | wall | center to end
        assertEquals("1.0 | 1.32 | 1.05 | 0.133 | 1.0", firstRow(v, R.id.short90SRecyclerView));
        assertEquals(22, rows(v, R.id.short90SRecyclerView));
        assertEquals("1.5 | 1.9 | 1.5 | 0.2 | 1.5", firstRow(v, R.id.short90ERecyclerView));
        assertEquals(20, rows(v, R.id.short90ERecyclerView));
        // The long 90 and 45 degree E tables share their first four columns. Only center to end
        // differs: 1.5 against 0.62.
        assertEquals("0.5 | 0.84 | 0.546 | 0.147 | 1.5", firstRow(v, R.id.long90ERecyclerView));
        assertEquals("0.5 | 0.84 | 0.546 | 0.147 | 0.62", firstRow(v, R.id.elbow45ERecyclerView));
        // large end | small end | center to end
        assertEquals("2.0 | 1.0 | 3.0", firstRow(v, R.id.reducedRecyclerView));
        assertEquals(33, rows(v, R.id.reducedRecyclerView));
        // size | O.D. | I.D. | wall | center to center | back to face
        assertEquals("1.0 | 1.32 | 1.05 | 0.133 | 2.0 | 1.62", firstRow(v, R.id.short180SRecyclerView));
        assertEquals(18, rows(v, R.id.short180SRecyclerView));
        assertEquals("1.5 | 1.9 | 1.5 | 0.2 | 3.0 | 2.44", firstRow(v, R.id.short180ERecyclerView));
        assertEquals("0.5 | 0.84 | 0.622 | 0.109 | 3.0 | 1.88", firstRow(v, R.id.long180SRecyclerView));
        assertEquals("0.5 | 0.84 | 0.546 | 0.147 | 3.0 | 1.31", firstRow(v, R.id.long180ERecyclerView));
    }

    @Test
    public void pipeRowsPastTheFirstHoldTheirSizesDimensions() {
        View v = openPipe(startMain());
        // Index 4 of the short 90 S table is the 2.5 size, which shows that rows are looked up by
        // position and not only the first row.
        assertEquals("2.5 | 2.88 | 2.47 | 0.203 | 2.5", row(v, R.id.short90SRecyclerView, 4));
        assertEquals("6.0 | 6.63 | 5.76 | 0.432 | 18.0 | 12.31", row(v, R.id.long180ERecyclerView, 11));
    }

    @Test
    public void pipeTablesInMmAfterSettingsSwitchesUnits() {
        MainActivity a = startMain();
        tapDrawerItem(a, R.id.nav_settings);
        // The toggle is clicked on the Settings screen, and idle() is called before the drawer is
        // used again.
        currentFragment(a).requireView().findViewById(R.id.unit_toggle).performClick();
        idle();

        View v = openPipe(a);
        // Each inch value times 25.4, rounded to two places: 1.0 gives 25.4, 1.32 gives 33.528 →
        // 33.53, 1.05 gives 26.67 and 0.133 gives 3.3782 → 3.38.
        assertEquals("25.4 | 33.53 | 26.67 | 3.38 | 25.4", firstRow(v, R.id.short90SRecyclerView));
        assertEquals("50.8 | 25.4 | 76.2", firstRow(v, R.id.reducedRecyclerView));
        // Back to face 1.62 in × 25.4 = 41.148, shown as 41.15.
        assertEquals("25.4 | 33.53 | 26.67 | 3.38 | 50.8 | 41.15", firstRow(v, R.id.short180SRecyclerView));
    }
}
