/*
 * Drives each calculator page the way a user does. A test starts MainActivity, opens the page from
 * the drawer through open, fills inputs with set, presses calculate with click and reads the shown
 * texts back. The helpers startMain, tapDrawerItem, set, click, text and idle are inherited from
 * AppTestSupport, so each test relies only on the fragment view that open returns. The comment
 * above each group of inputs works out the expected numbers. Results that are built in code are
 * flattened by cards or lines into one string, so a whole list, including its order, is compared
 * in one assertion.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The calculator pages, opened from the drawer as a user does. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest extends AppTestSupport {

    /**
     * The group is tapped before the item. If the tap opened some other page, the title assertion
     * stops the test here. requireView throws if the fragment has no view, so callers never get
     * null.
     */
    private View open(MainActivity a, int group, int item, String title) {
        tapDrawerItem(a, group);
        tapDrawerItem(a, item);
        assertEquals(title, title(a));
        return currentFragment(a).requireView();
    }

    /** The texts of the result cards: title, quantity, length, miter of each. */
    private static String cards(View root) {
        // Children are read in display order, so the joined string also checks the order of the
        // cards. An empty container gives the empty string that the failing-input tests expect.
        LinearLayout results = root.findViewById(R.id.results_container);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < results.getChildCount(); i++) {
            View c = results.getChildAt(i);
            sb.append(text(c, R.id.result_title)).append(" | ").append(text(c, R.id.result_quantity)).append(" | ")
                    .append(text(c, R.id.result_length)).append(" | ").append(text(c, R.id.result_miter)).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void pipeOffsetStraightThenRolling() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_calculators, R.id.nav_calc_pipe_offset, "Pipe Offset Calculator");
        // The angle input stays hidden until rolling offset is chosen.
        assertEquals(View.GONE, v.findViewById(R.id.angle_input_layout).getVisibility());
        set(v, R.id.input_horizontal_offset, "3");
        set(v, R.id.input_vertical_offset, "4");
        click(v, R.id.btn_calculate);
        // A horizontal offset of 3 and a vertical offset of 4 form a 3-4-5 triangle, so the true
        // offset is exactly 5.00.
        assertEquals("True Offset: 5.00 inches", text(v, R.id.output_results));

        click(v, R.id.rb_rolling_offset);
        assertEquals(View.VISIBLE, v.findViewById(R.id.angle_input_layout).getVisibility());
        set(v, R.id.input_rotation_angle, "60");
        click(v, R.id.btn_calculate);
        // With a rotation of 60 the second line reads 10.00, which equals 5 divided by cos 60°, or
        // 0.5. The straight result is still the first line.
        assertEquals("True Offset: 5.00 inches\nRolling Offset: 10.00 inches", text(v, R.id.output_results));
    }

    @Test
    public void pipeOffsetNonNumericFieldAsksForNumbers() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_calculators, R.id.nav_calc_pipe_offset, "Pipe Offset Calculator");
        set(v, R.id.input_horizontal_offset, "3");
        set(v, R.id.input_vertical_offset, "four");
        click(v, R.id.btn_calculate);
        // A single non-numeric field replaces the whole output with the prompt, and no partial
        // result is shown.
        assertEquals("Please enter valid numbers in all fields.", text(v, R.id.output_results));
    }

    @Test
    public void bendLThenUWithPreviewAndHelp() throws Exception {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_calculators, R.id.nav_calc_bend_calculator, "Bend Calculator");
        // the tip shows once on the first visit
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog returns the last dialog that was built. A non-null value shows that
        // opening the page raised the tip without any tap.
        assertNotNull(tip);
        assertEquals("Flatten the Guesswork \uD83D\uDD27", String.valueOf(shadowOf(tip).getTitle()));
        // Dismissing this dialog keeps it as a reference, so the help dialog later can be shown to
        // be a new one.
        tip.dismiss();

        // L: 2 + 2 - 90·π·(0.125 + 0.40·0.125)/180 = 4 - 0.2749
        assertEquals("0.40", text(v, R.id.input_kfactor)); // the "Normal Bend" preset
        set(v, R.id.input_leg1, "2");
        set(v, R.id.input_leg2, "2");
        set(v, R.id.input_angle1, "90");
        set(v, R.id.input_thickness, "0.125");
        set(v, R.id.input_radius, "0.125");
        // The worked numbers are 90·π/180 = 1.5708, times (0.125 + 0.05) = 0.2749. Then 2 + 2 −
        // 0.2749 = 3.7251, which is printed as 3.725 to three places.
        click(v, R.id.calculate_button);
        assertEquals("Flat Length: 3.725 in\nBend Allowance: 0.275 in", text(v, R.id.result_text));
        BendPreviewView preview = v.findViewById(R.id.bend_preview);
        // Private fields of the preview are read back. In the L case the middle and second angle
        // stay 0.0, and floats print with one decimal, as in "2.0".
        assertEquals("2.0 0.0 2.0 90.0 0.0", dims(preview));

        // U: a middle shows the second angle row; 2 + 3 + 2 - 2·0.2749
        set(v, R.id.input_middle, "3");
        // Typing a middle length is enough to show the second angle row and relabel the first. No
        // calculate press is needed.
        assertEquals(View.VISIBLE, v.findViewById(R.id.row_angle2).getVisibility());
        assertEquals("Angle Leg 1 to Middle", text(v, R.id.label_angle1));
        set(v, R.id.input_angle2, "90");
        click(v, R.id.calculate_button);
        // The flat length is 7 − 2·0.2749 = 6.4502, printed as 6.450. Each bend gets its own
        // allowance line.
        assertEquals("Flat Length: 6.450 in\nBend Allowance 1: 0.275 in\nBend Allowance 2: 0.275 in",
                text(v, R.id.result_text));
        assertEquals("2.0 3.0 2.0 90.0 90.0", dims(preview));

        // equal angles of 60: leg 2 mirrors leg 1, so it runs across as far and the same way
        set(v, R.id.input_angle1, "60");
        set(v, R.id.input_angle2, "60");
        click(v, R.id.calculate_button);
        // Each recorded drawLine call appends four floats, x0, y0, x1 and y1. Indices 0 to 3 are
        // therefore the first line and 8 to 11 the third.
        List<Float> p = new ArrayList<>();
        // onDraw is called directly with a Canvas subclass that records only drawLine. No other
        // drawing call is captured.
        preview.onDraw(new Canvas() {
            @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                p.addAll(List.of(x0, y0, x1, y1));
            }
        });
        // This compares the horizontal run of the first and third segments within 0.01. It holds
        // when leg 2 mirrors leg 1 at equal angles.
        assertEquals(p.get(2) - p.get(0), p.get(10) - p.get(8), 0.01f);

        // the help item shows the tip again
        shadowOf(a).clickMenuItem(R.id.action_help);
        // The help dialog is shown through the main looper, so it must be idled before the latest
        // dialog is read.
        idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // assertNotSame proves that a fresh dialog was built, not the one dismissed earlier.
        assertNotSame(tip, again);
        assertEquals("Flatten the Guesswork \uD83D\uDD27", String.valueOf(shadowOf(again).getTitle()));
    }

    /**
     * This reads the five private float fields by reflection, in a fixed order and separated by
     * spaces. If a field is renamed, getDeclaredField throws NoSuchFieldException.
     */
    private static String dims(BendPreviewView p) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String name : new String[]{"leg1", "middle", "leg2", "angle1", "angle2"}) {
            Field f = BendPreviewView.class.getDeclaredField(name);
            f.setAccessible(true);
            sb.append(sb.length() == 0 ? "" : " ").append(f.getFloat(p));
        }
        return sb.toString();
    }

    @Test
    public void bendEmptyRequiredFieldIsRefused() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_calculators, R.id.nav_calc_bend_calculator, "Bend Calculator");
        set(v, R.id.input_leg1, "2");
        set(v, R.id.input_angle1, "90");
        set(v, R.id.input_thickness, "0.125");
        set(v, R.id.input_radius, "0.125");
        click(v, R.id.calculate_button);
        // The second leg is left empty, so the refusal comes as a toast and the result text stays
        // empty.
        assertEquals("Please fill in all required fields.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(v, R.id.result_text));
    }

    @Test
    public void tableLegsXThenH() {
        MainActivity a = startMain();
        // The table-legs page sits under the projects group, not the calculators group.
        View v = open(a, R.id.nav_projects, R.id.nav_calc_table_legs, "Table Legs Calculator");
        // X: diagonal of 30 by 40 is 50, half of it 25; atan(30/40) = 36.87°, atan(40/30) = 53.13°
        set(v, R.id.input_height, "30");
        set(v, R.id.input_width, "40");
        set(v, R.id.input_tubing_size, "2");
        click(v, R.id.calculate_button);
        // The two long pieces span the full diagonal of 50. The four short pieces are halves of
        // 25, cut at 36.87° on one end and 53.13° on the other.
        assertEquals("2 x 50.00 in/mm (Long Piece) cut ends at 36.87 degrees\n"
                + "4 x 25.00 in/mm (Short Piece) cut one end at 36.87 degrees, one end at 53.13 degrees\n", lines(v));
        // Both headers appear only once a result has been built.
        assertEquals(View.VISIBLE, v.findViewById(R.id.results_header).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.tips_header).getVisibility());

        // H: 30 - 2 upright, 24 - 2·2 across
        ((Spinner) v.findViewById(R.id.spinner_leg_type)).setSelection(1);
        set(v, R.id.input_width, "24");
        // The spinner selection 1 switches to H legs. The uprights are 30 − 2 = 28, and the cross
        // pieces are 24 − 2·2 = 20.
        click(v, R.id.calculate_button);
        assertEquals("4 x Vertical Pieces (28.00 inches)\n2 x Horizontal Pieces (20.00 inches)\n", lines(v));
    }

    @Test
    public void tableLegsEmptyFieldGivesError() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_projects, R.id.nav_calc_table_legs, "Table Legs Calculator");
        set(v, R.id.input_height, "30");
        set(v, R.id.input_width, "40");
        click(v, R.id.calculate_button);
        // With no tubing size the container holds a single error line, and the results header
        // stays hidden.
        assertEquals("Error: Please enter valid dimensions.\n", lines(v));
        assertEquals(View.GONE, v.findViewById(R.id.results_header).getVisibility());
    }

    /**
     * Each child of the container is cast to TextView, so a child of any other type would throw
     * ClassCastException.
     */
    private static String lines(View root) {
        LinearLayout results = root.findViewById(R.id.results_container);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < results.getChildCount(); i++) {
            sb.append(((TextView) results.getChildAt(i)).getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void infinityCubeCutList() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_projects, R.id.nav_calc_infinity_cube, "Infinity Cube Calculator");
        // edges 12 - 1; centre pieces 12 - (2·1 + 0.5)
        set(v, R.id.input_width, "12");
        set(v, R.id.input_tubing_size, "1");
        set(v, R.id.input_gap, "0.5");
        click(v, R.id.calculate_button);
        assertEquals(View.VISIBLE, v.findViewById(R.id.result_header).getVisibility());
        // The pieces are twelve edges of 12 − 1 = 11.0, then two sets of three centre pieces of 12
        // − 2.5 = 9.5 that differ only in miter rotation.
        assertEquals("Piece #1 | Quantity: 12 | Length: 11.0\" | 45° miters rotated 180°\n"
                + "Piece #2 | Quantity: 3 | Length: 9.5\" | 45° miters rotated 90° clockwise\n"
                + "Piece #3 | Quantity: 3 | Length: 9.5\" | 45° miters rotated 90° counterclockwise\n", cards(v));
    }

    @Test
    public void infinityCubeEmptyOrMalformedFieldShowsNothing() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_projects, R.id.nav_calc_infinity_cube, "Infinity Cube Calculator");
        set(v, R.id.input_width, "12");
        set(v, R.id.input_tubing_size, "1");
        // A missing gap gives no card, no header and no error text that the test asserts.
        click(v, R.id.calculate_button);
        assertEquals(View.GONE, v.findViewById(R.id.result_header).getVisibility());
        assertEquals("", cards(v));
        set(v, R.id.input_gap, ".");
        // A lone "." gets past the empty check but does not parse, and the header stays hidden.
        click(v, R.id.calculate_button);
        assertEquals(View.GONE, v.findViewById(R.id.result_header).getVisibility());
    }

    @Test
    public void trefoilKnotCutList() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_projects, R.id.nav_calc_trefoil_knot, "Trefoil Knot Calculator");
        // 10, 10 - 2·0.5, 10 - 4·0.5
        set(v, R.id.input_diameter, "10");
        set(v, R.id.input_tubing_size, "1");
        set(v, R.id.input_gap, "0.5");
        click(v, R.id.calculate_button);
        assertEquals(View.VISIBLE, v.findViewById(R.id.assembly_tips).getVisibility());
        // The lengths step down by twice the gap: 10.0, 9.0 and 8.0. The quantities are 3, 12 and
        // 3.
        assertEquals("Piece #1 | Quantity: 3 | Length: 10.0\" | 45° miters rotated 90° counterclockwise\n"
                + "Piece #2 | Quantity: 12 | Length: 9.0\" | 45° miters rotated 90° clockwise\n"
                + "Piece #3 | Quantity: 3 | Length: 8.0\" | 45° miters rotated 90° counterclockwise\n", cards(v));
    }

    @Test
    public void trefoilKnotEmptyOrMalformedFieldIsRefused() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_projects, R.id.nav_calc_trefoil_knot, "Trefoil Knot Calculator");
        set(v, R.id.input_diameter, "10");
        set(v, R.id.input_gap, " ");
        // A gap holding only a space counts as empty, even though the tubing size is also missing.
        click(v, R.id.calculate_button);
        assertEquals("Please fill in all required fields.", ShadowToast.getTextOfLatestToast());
        assertEquals("", cards(v));
        set(v, R.id.input_tubing_size, "1");
        set(v, R.id.input_gap, ".");
        // With every field filled, "." fails parsing and gets its own toast. No card is added.
        click(v, R.id.calculate_button);
        assertEquals("Please enter valid numbers in all fields.", ShadowToast.getTextOfLatestToast());
        assertEquals("", cards(v));
    }

    @Test
    public void geometricWallArtEveryShapeInTheSpinner() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_projects, R.id.nav_calc_geometric_art, "Geometric Wall Art");
        set(v, R.id.input_wall_width, "48");
        set(v, R.id.input_wall_height, "36");
        set(v, R.id.input_tubing_size, "1");
        Spinner shapes = v.findViewById(R.id.shape_spinner);
        // The spinner holds nine shapes. The loop below checks that every one gets a titled
        // result.
        assertEquals(9, shapes.getCount());
        // every entry of the layout's spinner is a shape the calculator knows
        for (int i = 0; i < shapes.getCount(); i++) {
            // Each selection is calculated at once, and the title echoes the spinner's label
            // exactly.
            shapes.setSelection(i);
            click(v, R.id.calculate_button);
            assertEquals("Shape: " + shapes.getItemAtPosition(i), text(v, R.id.result_title));
        }
        // trapezoid: 48/3, 48/2, 36/2, 36/2
        shapes.setSelection(7);
        // Index 7 is the trapezoid. Its cut lengths are 48/3 = 16, 48/2 = 24, and 36/2 = 18 twice,
        // each followed by a space.
        click(v, R.id.calculate_button);
        assertEquals("Shape: Trapezoid", text(v, R.id.result_title));
        assertEquals("Cut Lengths: 16.00\" 24.00\" 18.00\" 18.00\" ", text(v, R.id.result_length));
        assertEquals("Custom angles based on slant; typically one pair of parallel angles.", text(v, R.id.result_miter));
        // pentagon: 180/5, as 180/3, 180/4, 180/6 and 180/8 for the other regular shapes
        shapes.setSelection(3);
        // Index 3 is the pentagon, and 180/5 gives the 36° miter.
        click(v, R.id.calculate_button);
        assertEquals("36° miter cuts at each corner.", text(v, R.id.result_miter));
    }

    @Test
    public void geometricWallArtEmptyOrMalformedFieldShowsNothing() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_projects, R.id.nav_calc_geometric_art, "Geometric Wall Art");
        set(v, R.id.input_wall_width, "48");
        set(v, R.id.input_tubing_size, "1");
        click(v, R.id.calculate_button);
        // An empty height shows no header and no cards.
        assertEquals(View.GONE, v.findViewById(R.id.result_header).getVisibility());
        assertEquals("", cards(v));
        set(v, R.id.input_wall_height, "-");
        // A lone "-" does not parse, and the header stays hidden.
        click(v, R.id.calculate_button);
        assertEquals(View.GONE, v.findViewById(R.id.result_header).getVisibility());
    }
}
