/*
 * Checks three pages reached through MainActivity, by drawer item or by page id. Each calculator
 * test fills the input fields, presses calculate and compares the exact result string, so the
 * number formatting and unit labels are tested along with the arithmetic. Inputs come in as text,
 * which is how the invalid-entry case can feed a non-numeric length.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The welding positions chart, the weight calculator and the two pulley calculator. */
@RunWith(RobolectricTestRunner.class)
public class NewPagesTest extends AppTestSupport {

    @Test
    public void weldingPositionsOpensFromDrawerWithItsChart() {
        MainActivity a = startMain();
        // Tapping the drawer item must replace the current fragment, which the test confirms by
        // type and by action bar title.
        tapDrawerItem(a, R.id.nav_charts_welding_positions);
        assertTrue(currentFragment(a) instanceof WeldingPositionsFragment);
        assertEquals("Welding Positions", title(a));
        ImageView chart = currentFragment(a).requireView().findViewById(R.id.positionChartImage);
        assertNotNull(chart.getDrawable());
        // A positive intrinsic width shows that an actual image was set on the chart view.
        assertTrue(chart.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void weightOfASteelPlateInPounds() {
        MainActivity a = startMain();
        // opened as Home's favourites open it; 10 x 5 x 0.5 in = 25 in³ x 0.2836 lb/in³ = 7.09 lb
        View v = openPage(a, "weight_calculator").requireView();
        assertEquals("Weight Calculator", title(a));
        set(v, R.id.input_length, "10");
        set(v, R.id.input_width, "5");
        set(v, R.id.input_thickness, "0.5");
        // No unit preference is stored in this test and both spinners stay at their first entries,
        // which the inches-and-pounds result depends on.
        click(v, R.id.calculate_button);
        assertEquals("Weight: 7.09 lb", text(v, R.id.result_text));
    }

    @Test
    public void weightInMillimetresGivesKilograms() {
        // The preference is written before startMain so the page reads millimetres when it is
        // created; commit writes synchronously, unlike apply.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("unit_preference", true).commit();
        MainActivity a = startMain();
        View v = openPage(a, "weight_calculator").requireView();
        // aluminium round bar 20 mm x 1000 mm: π x 10² x 1000 mm³ x 2.70 g/cm³ = 0.85 kg
        select(v, R.id.spinner_material, 2);
        // Shape index 1 is the round bar, which hides the width field and uses the diameter
        // instead.
        select(v, R.id.spinner_shape, 1);
        assertEquals(View.GONE, v.findViewById(R.id.input_width).getVisibility());
        set(v, R.id.input_length, "1000");
        set(v, R.id.input_diameter, "20");
        click(v, R.id.calculate_button);
        assertEquals("Weight: 0.85 kg", text(v, R.id.result_text));
    }

    @Test
    public void weightRejectsEmptyTextAndSolidTube() {
        MainActivity a = startMain();
        View v = openPage(a, "weight_calculator").requireView();
        // Shape index 2 is the tube, the shape that takes a wall thickness along with the
        // diameter.
        select(v, R.id.spinner_shape, 2);
        set(v, R.id.input_length, "abc");
        set(v, R.id.input_diameter, "2");
        set(v, R.id.input_thickness, "0.25");
        // The length "abc" cannot be parsed as a number, and the page reports it with the same
        // message it uses below for an impossible tube.
        click(v, R.id.calculate_button);
        assertEquals("Error: Please enter valid dimensions.", text(v, R.id.result_text));
        // a wall of half the diameter leaves no hole
        set(v, R.id.input_length, "10");
        set(v, R.id.input_thickness, "1");
        // The length is valid by now, so this error comes only from the wall: diameter 2 minus
        // twice the thickness of 1 leaves an inner diameter of 0.
        click(v, R.id.calculate_button);
        assertEquals("Error: Please enter valid dimensions.", text(v, R.id.result_text));
    }

    @Test
    public void twoPulleyBeltLengthAndDrivenSpeed() {
        MainActivity a = startMain();
        tapDrawerItem(a, R.id.nav_calc_two_pulley);
        assertEquals("Two Pulley Calculator", title(a));
        View v = currentFragment(a).requireView();
        // 2 x 20 + π x 12 / 2 + 4² / 80 = 59.05 in; 1750 x 4 / 8 = 875 RPM
        set(v, R.id.input_driver_diameter, "4");
        set(v, R.id.input_driven_diameter, "8");
        set(v, R.id.input_center_distance, "20");
        set(v, R.id.input_driver_rpm, "1750");
        // Both results appear in one TextView separated by a newline; the length keeps two
        // decimals while the speed is shown as a whole number.
        click(v, R.id.calculate_button);
        assertEquals("Belt length: 59.05 in\nDriven pulley speed: 875 RPM", text(v, R.id.result_text));
    }
}
