/*
 * Opens each page under the charts and guides group and checks what it shows. The filler pages
 * answer a pair of base metals chosen in two spinners. The tap drill and sheet metal pages are
 * checked by row count and by selected rows of the TableLayout built in code. The tip and tungsten
 * pages are checked by one expected text found anywhere in their view tree.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The charts and guides pages, opened from the drawer as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest extends AppTestSupport {

    /**
     * The group is tapped again on every call, so a single test can open several pages one after
     * another.
     */
    private View open(MainActivity a, int item, String title) {
        tapDrawerItem(a, R.id.nav_chart_guides);
        tapDrawerItem(a, item);
        assertEquals(title, title(a));
        return currentFragment(a).requireView();
    }

    /**
     * Both spinners are chosen by their visible label. Idling after the click runs any posted work
     * before the result text is read.
     */
    private static String filler(View v, String metal1, String metal2) {
        pick(v, R.id.spinnerBaseMetal1, metal1);
        pick(v, R.id.spinnerBaseMetal2, metal2);
        v.findViewById(R.id.buttonCalculate).performClick();
        idle();
        return text(v, R.id.textViewResult);
    }

    /** The cells of one row of a table built in code, joined with " | ". */
    private static String row(TableLayout table, int index) {
        // Row 0 is the header row. Every cell is cast to TextView.
        TableRow r = (TableRow) table.getChildAt(index);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < r.getChildCount(); i++) {
            sb.append(i == 0 ? "" : " | ").append(((TextView) r.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    /** Every text shown on a page, one per line. */
    private static String allText(View v) {
        // This walks the tree depth first. A TextView, which includes subclasses such as Button,
        // ends the walk for that branch. A view that is neither a TextView nor a group adds
        // nothing.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void aluminumFillerForTwoBaseMetals() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_charts_alum_filler, "Aluminum Filler Chart");
        // Each recommended rod is printed on its own line under the heading.
        assertEquals("The recommended filler rod is:\n4145\n4047\n4043", filler(v, "356", "319"));
    }

    @Test
    public void stainlessFillerForTwoBaseMetals() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_charts_stainless_filler, "Stainless Filler Chart");
        assertEquals("The recommended filler rod is: 308-L.", filler(v, "316L", "304L"));
    }

    @Test
    public void fillerPairWithoutRuleIsNotCompatible() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_charts_stainless_filler, "Stainless Filler Chart");
        // A pair with no matching rule gives the "not compatible" message instead of a rod.
        assertEquals("The two base metals are not compatible, please try again.", filler(v, "Mild Steel", "304"));
    }

    @Test
    public void tapDrillTableBuiltInCode() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_charts_tap_drill, "Tap Drill Chart");
        TableLayout table = v.findViewById(R.id.tableLayout);
        // There are 63 rows: the header plus 62 taps. Row 25 is the 1/4-20 entry.
        assertEquals(63, table.getChildCount());
        assertEquals("Tap Size | Drill Size | Probable % Thread", row(table, 0));
        assertEquals("1/4-20 | 7 | 70-75", row(table, 25));
    }

    @Test
    public void sheetMetalTableBuiltInCode() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_charts_sheet_thickness, "Sheet Metal Thickness");
        TableLayout table = v.findViewById(R.id.tableLayout);
        // There are 37 rows: the header plus 36 gauges. Row 14 is 16 gauge, with each cell holding
        // inches above millimetres.
        assertEquals(37, table.getChildCount());
        assertEquals("Ga | Steel\nin (mm) | Galvanized\nSteel\nin (mm) | Stainless\nSteel\nin (mm) | Aluminum\nin (mm) | Zinc\nin (mm)",
                row(table, 0));
        assertEquals("16 | 0.0598\n(1.52) | 0.0635\n(1.61) | 0.0625\n(1.59) | 0.0508\n(1.29) | 0.045\n(1.1)", row(table, 14));
    }

    @Test
    public void tipAndTungstenChartPages() {
        MainActivity a = startMain();
        // Each check passes if the text appears anywhere on the page, not in a particular cell.
        assertTrue(allText(open(a, R.id.nav_charts_acetylene_tip, "Acetylene Tip Chart")).contains("Acetylene (psi)"));
        assertTrue(allText(open(a, R.id.nav_charts_propylene_tip, "Propylene Tip Chart")).contains("Propylene (psi)"));
        assertTrue(allText(open(a, R.id.nav_charts_propane_tip, "Propane Tip Chart")).contains("Propane (psi)"));
        assertTrue(allText(open(a, R.id.nav_charts_tig_tungsten, "TIG Tungsten Chart")).contains("2% Thoriated"));
    }
}
