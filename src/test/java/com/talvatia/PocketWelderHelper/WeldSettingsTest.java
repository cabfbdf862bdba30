/*
 * Opens each weld-settings page from the drawer, picks spinner entries and checks the values
 * shown, then takes a custom MIG setting through add, display, edit and delete against the
 * AppDatabaseWS database. The fragments do their database work on background executors and post
 * results to the main looper, so three helpers wait for that work: await polls a condition,
 * drainMig flushes MigWSFragment's executor, and stored reads the rows on a separate thread. The
 * expected strings are copied from the settings tables and layouts, so any change to them needs
 * matching changes here.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MIG (with custom settings), flux, TIG and stick weld settings, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class WeldSettingsTest extends AppTestSupport {

    /**
     * Children stay hidden until their group is expanded, so the group header is tapped first; the
     * title check confirms the right page opened before its root view is returned.
     */
    private View open(MainActivity a, int item, String title) {
        tapDrawerItem(a, R.id.nav_weld_settings);
        tapDrawerItem(a, item);
        assertEquals(title, title(a));
        return currentFragment(a).requireView();
    }

    private static String selected(View root, int spinnerId) {
        // String.valueOf turns a null selection into "null", so a missing selection fails the
        // comparison instead of throwing.
        return String.valueOf(((Spinner) root.findViewById(spinnerId)).getSelectedItem());
    }

    /** Work on the fragments' background threads ends on the main looper: run both until done. */
    private static void await(BooleanSupplier done) {
        // Polls every 10 ms for up to 5 s, failing the test once the deadline passes.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Each pass runs the main looper so that results posted by background work can change
            // the state the condition reads.
            idle();
        }
    }

    /** Runs MigWSFragment's queued database work (one worker thread, in order) and its results. */
    private static void drainMig(MainActivity a) throws Exception {
        // The private "executorService" field is read by reflection; get() on an empty task
        // returns only after every task queued before it has finished, and idle() then delivers
        // what those tasks posted.
        Field f = MigWSFragment.class.getDeclaredField("executorService");
        f.setAccessible(true);
        ((ExecutorService) f.get(currentFragment(a))).submit(() -> { }).get();
        idle();
    }

    private static List<CustomWeldSetting> stored() throws Exception {
        AppDatabaseWS db = AppDatabaseWS.getDatabase(RuntimeEnvironment.getApplication());
        // Each call queries on a new single-thread executor and blocks on the result.
        return Executors.newSingleThreadExecutor().submit(() -> db.customWeldSettingDao().getAllSettings()).get();
    }

    @Test
    public void migSettingsForMaterialAndThickness() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_weld_settings_mig, "MIG Weld Settings");
        // For Stainless Steel at 1/4 in, each transfer mode fills its own container, and its card
        // is the first child.
        pick(v, R.id.material_spinner, "Stainless Steel");
        pick(v, R.id.thickness_spinner, "1/4 in (6.4 mm)");
        click(v, R.id.get_settings_button);

        View shortCircuit = ((LinearLayout) v.findViewById(R.id.results_container)).getChildAt(0);
        assertEquals("Short Circuit Transfer", text(shortCircuit, R.id.title));
        // The speed text holds the ipm range, a line break, then the m/min range, and it is
        // compared exactly.
        assertEquals("400-425 ipm\n(10.16-10.80 m/min)", text(shortCircuit, R.id.speed1));
        assertEquals("Helium/Argon/CO2", text(shortCircuit, R.id.gas1));
        assertEquals("160-170", text(shortCircuit, R.id.amperage));
        View spray = ((LinearLayout) v.findViewById(R.id.spray_arc_results_container)).getChildAt(0);
        assertEquals("Spray Arc Transfer", text(spray, R.id.title));
        assertEquals("98% Argon/2% O2", text(spray, R.id.gas1));
        assertEquals("180-190", text(spray, R.id.amperage));

        // Aluminum has spray arc data only: shown under that title, no short circuit card
        pick(v, R.id.material_spinner, "Aluminum");
        pick(v, R.id.thickness_spinner, "1/4 in (6.4 mm)");
        click(v, R.id.get_settings_button);
        // The short-circuit container is GONE rather than empty for Aluminum, while the spray card
        // still fills.
        assertEquals(View.GONE, v.findViewById(R.id.results_container).getVisibility());
        spray = ((LinearLayout) v.findViewById(R.id.spray_arc_results_container)).getChildAt(0);
        assertEquals("Spray Arc Transfer", text(spray, R.id.title));
        assertEquals("100% Argon", text(spray, R.id.gas1));
    }

    @Test
    public void customMigSettingAddedShownEditedDeleted() throws Exception {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_weld_settings_mig, "MIG Weld Settings");
        // The add button swaps the page for the form fragment, so the form's view is taken from
        // currentFragment afterwards.
        click(v, R.id.add_custom_settings_button);

        View form = currentFragment(a).requireView();
        ((EditText) form.findViewById(R.id.input_title)).setText("Shop 16 ga");
        pick(form, R.id.spinner_weld_type, "MIG");
        pick(form, R.id.spinner_material, "Steel");
        pick(form, R.id.spinner_thickness, "16 ga (1.6 mm)");
        pick(form, R.id.spinner_wire_size, "0.035 in (0.9 mm)");
        pick(form, R.id.spinner_gas, "CO2");
        ((EditText) form.findViewById(R.id.input_speeds)).setText("200 ipm");
        ((EditText) form.findViewById(R.id.input_voltage)).setText("18");
        click(form, R.id.save_custom_settings_button);
        // Saving finishes off the main thread before the page returns to MigWSFragment, so await
        // polls until it does.
        await(() -> currentFragment(a) instanceof MigWSFragment);

        // Shown for its thickness, once, however often the button is pressed
        View mig = currentFragment(a).requireView();
        LinearLayout custom = mig.findViewById(R.id.custom_results_container);
        pick(mig, R.id.thickness_spinner, "16 ga (1.6 mm)");
        // Pressing the button twice must still give one row, so each press replaces the custom
        // rows instead of appending to them.
        click(mig, R.id.get_settings_button);
        click(mig, R.id.get_settings_button);
        // The custom rows load on the fragment's executor, so it is drained before the children
        // are counted.
        drainMig(a);
        assertEquals(1, custom.getChildCount());
        View row = custom.getChildAt(0);
        assertEquals("Shop 16 ga", text(row, R.id.custom_title));
        assertEquals("0.035 in (0.9 mm)", text(row, R.id.custom_wire_size));
        assertEquals("CO2", text(row, R.id.custom_gas));
        assertEquals("18", text(row, R.id.custom_voltage));

        // Edit: the form comes back filled with the stored setting
        click(row, R.id.button_edit);
        // Waiting until the speeds field holds "200 ipm" shows the stored row has been loaded into
        // the form, not merely that the form opened.
        await(() -> currentFragment(a) instanceof AddCustomWeldSettingsFragment
                && "200 ipm".equals(text(currentFragment(a).requireView(), R.id.input_speeds)));
        View edit = currentFragment(a).requireView();
        idle();
        assertEquals("Shop 16 ga", text(edit, R.id.input_title));
        assertEquals("MIG", selected(edit, R.id.spinner_weld_type));
        assertEquals("Steel", selected(edit, R.id.spinner_material));
        assertEquals("0.035 in (0.9 mm)", selected(edit, R.id.spinner_wire_size));
        assertEquals("CO2", selected(edit, R.id.spinner_gas));
        assertEquals("16 ga (1.6 mm)", selected(edit, R.id.spinner_thickness));
        ((EditText) edit.findViewById(R.id.input_voltage)).setText("19");
        // After changing the voltage to 19 and saving, the table still holds one row, so editing
        // updates the setting in place.
        click(edit, R.id.save_custom_settings_button);
        await(() -> currentFragment(a) instanceof MigWSFragment);
        List<CustomWeldSetting> rows = stored();
        assertEquals(1, rows.size());
        assertEquals("19", rows.get(0).getVoltage());
        assertEquals("16 ga (1.6 mm)", rows.get(0).getThickness());
        assertEquals("CO2", rows.get(0).getGas());

        // Delete after the confirmation
        View mig2 = currentFragment(a).requireView();
        LinearLayout custom2 = mig2.findViewById(R.id.custom_results_container);
        pick(mig2, R.id.thickness_spinner, "16 ga (1.6 mm)");
        click(mig2, R.id.get_settings_button);
        drainMig(a);
        assertEquals("19", text(custom2.getChildAt(0), R.id.custom_voltage));
        assertEquals("Shop 16 ga", text(custom2.getChildAt(0), R.id.custom_title));
        click(custom2.getChildAt(0), R.id.button_delete);
        // The latest dialog is the delete confirmation; until its positive button is pressed the
        // row is still stored.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, stored().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(); // the dialog delivers its click through the main looper; then the delete runs
        drainMig(a);
        // After the delete the container holds a single placeholder TextView rather than no
        // children.
        assertEquals(1, custom2.getChildCount());
        assertEquals("No custom weld settings added yet.", String.valueOf(
                ((android.widget.TextView) custom2.getChildAt(0)).getText()));
        assertTrue(stored().isEmpty());
    }

    @Test
    public void customSettingMissingFieldsIsNotSaved() throws Exception {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_weld_settings_mig, "MIG Weld Settings");
        click(v, R.id.add_custom_settings_button);
        View form = currentFragment(a).requireView();
        pick(form, R.id.spinner_weld_type, "MIG");
        pick(form, R.id.spinner_material, "Steel");
        // Title, thickness and the other fields are left unset, so saving is refused: a toast
        // appears, the form stays open and nothing is stored.
        click(form, R.id.save_custom_settings_button);

        assertEquals("Please select all required fields.", ShadowToast.getTextOfLatestToast());
        assertTrue(currentFragment(a) instanceof AddCustomWeldSettingsFragment);
        assertTrue(stored().isEmpty());
    }

    @Test
    public void customStickSettingSaved() throws Exception {
        MainActivity a = startMain();
        click(open(a, R.id.nav_weld_settings_mig, "MIG Weld Settings"), R.id.add_custom_settings_button);
        View form = currentFragment(a).requireView();
        // Choosing Stick brings an electrode spinner in place of material, and the chosen
        // electrode is stored in materialOrElectrodeType.
        pick(form, R.id.spinner_weld_type, "Stick");
        pick(form, R.id.spinner_electrode_type, "E6013");
        pick(form, R.id.spinner_thickness, "5/64 in (2.0 mm)");
        click(form, R.id.save_custom_settings_button);
        await(() -> currentFragment(a) instanceof MigWSFragment);
        assertEquals("E6013", stored().get(0).getMaterialOrElectrodeType());
        assertEquals("5/64 in (2.0 mm)", stored().get(0).getThickness());
    }

    @Test
    public void fluxSettingsForThickness() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_weld_settings_flux, "Flux-core Weld Settings");
        // At 3/16 in both the gas-shielded and the self-shielded cards are filled, each in its own
        // container.
        pick(v, R.id.thickness_spinner, "3/16 in (4.8 mm)");
        click(v, R.id.get_settings_button);

        View gas = ((LinearLayout) v.findViewById(R.id.gas_results_container)).getChildAt(0);
        assertEquals("0.052 in\n(1.321 mm)", text(gas, R.id.gas_wire2));
        assertEquals("21.5-22.5", text(gas, R.id.gas_voltage2));
        assertEquals("155-170", text(gas, R.id.gas_amperage1));
        View self = ((LinearLayout) v.findViewById(R.id.self_shielded_results_container)).getChildAt(0);
        assertEquals("0.030 in\n(0.76 mm)", text(self, R.id.self_wire1));
        assertEquals("15-16", text(self, R.id.self_voltage));
        assertEquals("190-220", text(self, R.id.self_amperage));
    }

    @Test
    public void tigSettingsForMaterialAndThickness() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_weld_settings_tig, "TIG Weld Settings");
        pick(v, R.id.material_spinner, "Magnesium");
        // The magnesium thickness label ".081 in" has no metric part, unlike the other labels, and
        // must match exactly.
        pick(v, R.id.thickness_spinner, ".081 in");
        click(v, R.id.get_settings_button);

        View r = ((LinearLayout) v.findViewById(R.id.results_container)).getChildAt(0);
        assertEquals("50", text(r, R.id.amperage));
        assertEquals("AC (high frequency)", text(r, R.id.polarity));
        assertEquals("17 ipm (0.43 mpm)", text(r, R.id.speed));
        assertEquals("3/32 in (2.4 mm)", text(r, R.id.filler));

        // Each row of the aluminum and copper tables is offered
        pick(v, R.id.material_spinner, "Aluminum");
        pick(v, R.id.thickness_spinner, "3/8 in (9.5 mm)");
        click(v, R.id.get_settings_button);
        assertEquals("240-270", text(v.findViewById(R.id.results_container), R.id.amperage));
        pick(v, R.id.material_spinner, "Copper");
        pick(v, R.id.thickness_spinner, "3/8 in (9.5 mm)");
        click(v, R.id.get_settings_button);
        assertEquals("280-320", text(v.findViewById(R.id.results_container), R.id.amperage));
    }

    @Test
    public void stickSettingsForElectrodeAndDiameter() {
        MainActivity a = startMain();
        View v = open(a, R.id.nav_weld_settings_stick, "Stick Weld Settings");
        Spinner electrodes = v.findViewById(R.id.electrode_spinner);
        // The electrode spinner offers exactly eight entries.
        assertEquals(8, electrodes.getCount());
        pick(v, R.id.electrode_spinner, "E6013");
        pick(v, R.id.diameter_spinner, "1/16 in (1.6 mm)");
        click(v, R.id.get_settings_button);

        View r = ((LinearLayout) v.findViewById(R.id.results_container)).getChildAt(0);
        assertEquals("20-45", text(r, R.id.amperage));
        // The trailing asterisk is part of the shown polarity text.
        assertEquals("AC/DCEP/DCEN*", text(r, R.id.polarity));
        assertEquals("General", text(r, R.id.usage));
    }
}
