/*
 * Shows MIG welding parameters for a chosen material and thickness, drawing on built-in tables
 * held in memory and on custom rows the user has saved to a database. onCreateView wires two
 * spinners and two buttons. Choosing a material swaps the thickness list. Pressing the settings
 * button looks up short-circuit and spray-arc entries keyed by the exact thickness label, then
 * queries saved custom settings on a single background thread and posts their rows back to the
 * main thread. Custom rows can be edited, which opens the add/edit screen, or deleted after a
 * confirmation dialog, while the ad helpers read flags and a daily press counter from the
 * "app_prefs" preferences.
 */
package com.talvatia.PocketWelderHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hosts the settings screen; its state lives in fields set during onCreateView and reused by the
 * click handlers and background tasks.
 */
public class MigWSFragment extends Fragment {

    /**
     * Outer ad frame found in onCreateView; populateNativeAdView makes it visible once an ad has
     * been filled in.
     */
    private View adContainer;
    /**
     * One worker thread, so database reads and deletes from this screen run one at a time in
     * submission order; it belongs to the fragment, not the view, and is shut down in onDestroy.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private boolean areAdsRemoved;


    private Spinner materialSpinner, thicknessSpinner;
    private Button getSettingsButton, addCustomSettingsButton;
    /**
     * Three result areas: the short-circuit card, the spray-arc card and the list of saved custom
     * rows; each is cleared before new content goes in, so a second lookup replaces rather than
     * appends.
     */
    private LinearLayout resultsContainer, customResultContainer, sprayArcResultsContainer;

    /**
     * These labels must match the switch cases in the material listener and the string checks in
     * displaySettings and isCustomSetting exactly, since a selection is resolved by string
     * equality.
     */
    private final String[] materials = {"Steel", "Stainless Steel", "Aluminum"};
    /**
     * Thickness labels double as map keys, and a label with no entry in a map just hides that
     * card; for example "22 ga (0.8 mm)" has only a short-circuit entry, while "1/2 in+ (12.7 mm)"
     * has only a spray-arc entry.
     */
    private final String[] steel_thicknesses = {
            "22 ga (0.8 mm)", "20 ga (0.9 mm)", "18 ga (1.2 mm)", "16 ga (1.6 mm)",
            "14 ga (2.0 mm)", "12 ga (2.6 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)",
            "1/4 in (6.4 mm)", "5/16 in (7.9 mm)", "3/8 in (9.5 mm)", "1/2 in+ (12.7 mm)"
    };
    /**
     * Labels up to 5/16 in have short-circuit entries, 3/8 in and thicker exist only in
     * sprayArcStainlessSettings, and 3/16 through 5/16 in appear in both maps, so those show two
     * cards.
     */
    private final String[] stainless_thicknesses = {
            "18 ga (1.2 mm)", "16 ga (1.6 mm)", "14 ga (2.0 mm)", "12 ga (2.6 mm)",
            "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "5/16 in (7.9 mm)",
            "3/8 in (9.5 mm)", "7/16 in (11.1 mm)", "1/2 in+ (12.7 mm)"
    };
    /**
     * Every aluminum label is keyed only in sprayArcAluminumSettings, so an aluminum lookup shows
     * just the spray-arc card.
     */
    private final String[] aluminum_thicknesses = {
            "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)",
            "5/16 in (7.9 mm)", "3/8 in (9.5 mm)", "7/16 in (11.1 mm)", "1/2 in+ (12.7 mm)"
    };

    // Predefined weld settings
    private HashMap<String, WeldSetting> steelSettings, stainlessSettings, sprayArcSteelSettings,
            sprayArcStainlessSettings, sprayArcAluminumSettings;
    /**
     * Result of the latest isCustomSetting check, written by displaySettings only when a
     * short-circuit entry was found.
     */
    private boolean isCustom;

    /**
     * Obtained in onCreateView and used only from executorService tasks, for custom-setting reads
     * and deletes.
     */
    private AppDatabaseWS db;  // Database instance

    /**
     * Keys in the "app_prefs" preferences that hold shouldShowAd's press counter and the day
     * string that counter belongs to.
     */
    private static final String PREF_MIG_COUNT = "button_press_count";
    private static final String PREF_MIG_LAST_DATE = "button_press_last_date";

    /**
     * Builds the view, binds the spinners, fills the default tables and attaches the listeners;
     * initializeSettings runs before the settings button gets its handler, because displaySettings
     * reads the maps it fills.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mig_w_s, container, false);

        adContainer = view.findViewById(R.id.native_ad_container);
        // The cast requires the host activity to be MainActivity; the ad call receives the freshly
        // inflated view plus the ids of the ad container and ad view inside it.
        MainActivity activity = (MainActivity) requireActivity();
        activity.tryDisplayNativeAd(view, R.id.native_ad_container, R.id.native_ad_view);

        materialSpinner = view.findViewById(R.id.material_spinner);
        thicknessSpinner = view.findViewById(R.id.thickness_spinner);
        getSettingsButton = view.findViewById(R.id.get_settings_button);
        addCustomSettingsButton = view.findViewById(R.id.add_custom_settings_button);
        resultsContainer = view.findViewById(R.id.results_container);
        sprayArcResultsContainer = view.findViewById(R.id.spray_arc_results_container);
        customResultContainer = view.findViewById(R.id.custom_results_container);

        // The handle is kept in a field so the background tasks in loadCustomSettings and the
        // delete dialog can reach it.
        db = AppDatabaseWS.getDatabase(getContext());

        ArrayAdapter<String> materialAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, materials);
        materialAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        materialSpinner.setAdapter(materialAdapter);

        // The adapter is backed by a mutable ArrayList copy because the material listener calls
        // clear and addAll on it, which an adapter over an array or a List.of list would reject
        // with an exception; steel thicknesses come first to match the first entry of materials.
        ArrayAdapter<String> thicknessAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, new ArrayList<>(List.of(steel_thicknesses)));
        thicknessAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        thicknessSpinner.setAdapter(thicknessAdapter);

        materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label picks the thickness array; a label with no case falls through
                // to an empty list, which leaves the thickness spinner with nothing to select.
                String selectedMaterial = parent.getItemAtPosition(position).toString();
                List<String> thicknessesList;
                switch (selectedMaterial) {
                    case "Steel":
                        thicknessesList = new ArrayList<>(List.of(steel_thicknesses));
                        break;
                    case "Stainless Steel":
                        thicknessesList = new ArrayList<>(List.of(stainless_thicknesses));
                        break;
                    case "Aluminum":
                        thicknessesList = new ArrayList<>(List.of(aluminum_thicknesses));
                        break;
                    default:
                        thicknessesList = new ArrayList<>();
                        break;
                }
                // Update the thickness spinner adapter
                thicknessAdapter.clear();
                // Contents are swapped inside the adapter the spinner already holds, so no new
                // setAdapter call is needed to show the new thicknesses.
                thicknessAdapter.addAll(thicknessesList);
                thicknessAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        // Fills the five lookup maps; because it runs on every onCreateView, coming back to this
        // screen rebuilds them from scratch.
        initializeSettings();

        // Opens the add screen with no arguments, so it starts blank; addToBackStack lets Back
        // return to this screen.
        addCustomSettingsButton.setOnClickListener(v -> {
            AddCustomWeldSettingsFragment addCustomFragment = new AddCustomWeldSettingsFragment();
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, addCustomFragment)
                    .addToBackStack(null)
                    .commit();
            });

        getSettingsButton.setOnClickListener(v -> {
            // Logs an analytics event with an empty parameter map before reading the current
            // spinner labels.
            MainActivity.logEvent("mig_weld_settings", new HashMap<>());

            String material = materialSpinner.getSelectedItem().toString();
            String thickness = thicknessSpinner.getSelectedItem().toString();

            // Both steps key on the thickness label; custom rows are matched only on weld type
            // "MIG" and thickness, so a saved row shows up for every material whose list contains
            // that label.
            displaySettings(material, thickness, "MIG");
            loadCustomSettings("MIG", thickness);  // Fetch and show stored custom settings
        });

        return view;
    }

    /**
     * By their contents, the five lists in each WeldSetting hold wire sizes, feed speeds, gases,
     * voltages and amperage. Wire and speed lists run in parallel by index, and voltages run in
     * parallel with gases, as the inline notes below state. Keys are the exact thickness labels
     * from the arrays above; a label missing from a map means that process has no card for it.
     */
    private void initializeSettings() {
        steelSettings = new HashMap<>();
        stainlessSettings = new HashMap<>();

        sprayArcSteelSettings = new HashMap<>();
        sprayArcStainlessSettings = new HashMap<>();
        sprayArcAluminumSettings = new HashMap<>();

        // Settings for Steel
        steelSettings.put("22 ga (0.8 mm)", new WeldSetting(
                List.of("0.030 in\n(0.8 mm)"),
                List.of("90-100 ipm\n(2.29-2.54 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("16-17", "15-16"),
                List.of("40-55")
        ));
        // With two wires, each speed string belongs to the wire at the same index: 0.030 in runs
        // at 120-135 ipm and 0.035 in at 105-115 ipm.
        steelSettings.put("20 ga (0.9 mm)", new WeldSetting(
                List.of("0.030 in\n(0.8 mm)", "0.035 in\n(0.9 mm)"),
                List.of("120-135 ipm\n(3.05-3.43 m/min)", "105-115 ipm\n(2.67-2.92 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("17-18", "15-16"),
                List.of("50-60")
        ));
        // Three wires and three speeds is the most displaySettings can show, since its card has
        // only three wire rows and three speed rows.
        steelSettings.put("18 ga (1.2 mm)", new WeldSetting(
                List.of("0.030 in\n(0.8 mm)", "0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("150-175 ipm\n(3.81-4.45 m/min)", "140-160 ipm\n(3.56-4.06 m/min)", "70 ipm\n(1.78 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("18-19", "16-17"),
                List.of("70-80")
        ));
        steelSettings.put("16 ga (1.6 mm)", new WeldSetting(
                List.of("0.030 in\n(0.8 mm)", "0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("220-250 ipm\n(5.59-6.35 m/min)", "180-220 ipm\n(4.57-5.59 m/min)", "90-110 ipm\n(2.29-2.79 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("19-20", "17-18"),
                List.of("90-110")
        ));
        steelSettings.put("14 ga (2.0 mm)", new WeldSetting(
                List.of("0.030 in\n(0.8 mm)", "0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("250-340 ipm\n(6.35-8.64 m/min)", "240-260 ipm\n(6.10-6.60 m/min)", "120-130 ipm\n(3.05-3.30 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("20-21", "17-18"),
                List.of("120-130")
        ));
        steelSettings.put("12 ga (2.6 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("280-300 ipm\n(7.11-7.62 m/min)", "140-150 ipm\n(3.56-3.81 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("21-22", "18-19"),
                List.of("140-150")
        ));

        // --- Settings for 1/8 in (3.2 mm)
        steelSettings.put("1/8 in (3.2 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("280-300 ipm\n(7.11-7.62 m/min)", "160-175 ipm\n(4.06-4.45 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("21-22", "18-19"),
                List.of("140-150")
        ));
        // Spray-arc entries carry one gas and one voltage, so displaySettings hides the second gas
        // row and the second voltage row on that card.
        sprayArcSteelSettings.put("1/8 in (3.2 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("320-340 ipm\n(8.13-8.64 m/min)", "160-175 ipm\n(4.06-4.45 m/min)"),
                List.of("98% Argon/2% O2"),
                List.of("23-24"),
                List.of("160-170")
        ));

        // --- Settings for 3/16 in (4.8 mm) ---
        steelSettings.put("3/16 in (4.8 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("320-340 ipm\n(8.13-8.64 m/min)", "160-175 ipm\n(4.06-4.45 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("21-22", "18-19"), // gas1: CO2, gas2: 75% Argon/25% CO2
                List.of("160-170")
        ));
        sprayArcSteelSettings.put("3/16 in (4.8 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("360-380 ipm\n(9.14-9.65 m/min)", "185-195 ipm\n(4.70-4.95 m/min)"),
                List.of("98% Argon/2% O2"),
                List.of("24-25"),
                List.of("180-190")
        ));

        // --- Settings for 1/4 in (6.4 mm) ---
        steelSettings.put("1/4 in (6.4 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("360-380 ipm\n(9.14-9.65 m/min)", "185-195 ipm\n(4.70-4.95 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("23-24", "21-22"), // gas1: CO2, gas2: 75% Argon/25% CO2
                List.of("180-190")
        ));
        sprayArcSteelSettings.put("1/4 in (6.4 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("400-420 ipm\n(10.16-10.67 m/min)", "210-220 ipm\n(5.33-5.59 m/min)"),
                List.of("98% Argon/2% O2"),
                List.of("24-25"),
                List.of("200-210")
        ));

        // --- Settings for 5/16 in (7.9 mm) ---
        steelSettings.put("5/16 in (7.9 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("400-420 ipm\n(10.16-10.67 m/min)", "210-220 ipm\n(5.33-5.59 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("23-24", "21-22"), // gas1: CO2, gas2: 75% Argon/25% CO2
                List.of("200-210")
        ));
        sprayArcSteelSettings.put("5/16 in (7.9 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("420-520 ipm\n(10.67-13.21 m/min)", "220-270 ipm\n(5.59-6.86 m/min)"),
                List.of("98% Argon/2% O2"),
                List.of("25-26"),
                List.of("220-250")
        ));

        // --- Settings for 3/8 in (9.5 mm) ---
        steelSettings.put("3/8 in (9.5 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "0.045 in\n(1.2 mm)"),
                List.of("420-520 ipm\n(10.67-13.21 m/min)", "220-270 ipm\n(5.59-6.86 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("24-25", "23-24"), // gas1: CO2, gas2: 75% Argon/25% CO2
                List.of("220-250")
        ));
        // A single wire here means the spray-arc card hides its second and third wire and speed
        // rows.
        sprayArcSteelSettings.put("3/8 in (9.5 mm)", new WeldSetting(
                List.of("0.045 in\n(1.2 mm)"),
                List.of("375 ipm\n(9.53 m/min)"),
                List.of("98% Argon/2% O2"),
                List.of("26-27"),
                List.of("300")
        ));

        //--- Settings for 1/2 inch (sprayArc only) ---
        sprayArcSteelSettings.put("1/2 in+ (12.7 mm)", new WeldSetting(
                List.of("0.045 in\n(1.2 mm)"),
                List.of("390 ipm\n(9.91 m/min)"),
                List.of("98% Argon/2% O2"),
                List.of("29-30"),
                List.of("315")
        ));

        // Settings for Stainless Steel
        // Top-level Map for Short Circuit Transfer (Stainless)
        stainlessSettings.put("18 ga (1.2 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)"),
                List.of("120-150 ipm\n(3.05-3.81 m/min)"),
                List.of("Helium/Argon/CO2"),
                List.of("19-20"),
                List.of("50-60")
        ));

        // Stainless short-circuit entries list one wire, one gas and one voltage, so only the
        // first row of each group is shown.
        stainlessSettings.put("16 ga (1.6 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)"),
                List.of("180-205 ipm\n(4.57-5.21 m/min)"),
                List.of("Helium/Argon/CO2"),
                List.of("19-20"),
                List.of("70-80")
        ));

        stainlessSettings.put("14 ga (2.0 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)"),
                List.of("230-275 ipm\n(5.84-6.99 m/min)"),
                List.of("Helium/Argon/CO2"),
                List.of("20-21"),
                List.of("90-110")
        ));

        stainlessSettings.put("12 ga (2.6 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)"),
                List.of("300-325 ipm\n(7.62-8.26 m/min)"),
                List.of("Helium/Argon/CO2"),
                List.of("20-21"),
                List.of("120-130")
        ));

        stainlessSettings.put("3/16 in (4.8 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)"),
                List.of("350-375 ipm\n(8.89-9.53 m/min)"),
                List.of("Helium/Argon/CO2"),
                List.of("20-21"),
                List.of("140-150")
        ));

        // --- Spray Arc Option for 3/16 in (4.8 mm) ---
        sprayArcStainlessSettings.put("3/16 in (4.8 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)"),
                List.of("400-425 ipm\n(10.16-10.80 m/min)"),
                List.of("98% Argon/2% O2"),
                List.of("21-22"),
                List.of("160-170")
        ));

        stainlessSettings.put("1/4 in (6.4 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)"),
                List.of("400-425 ipm\n(10.16-10.80 m/min)"),
                List.of("Helium/Argon/CO2"),
                List.of("20-21"),
                List.of("160-170")
        ));

        // Top-level Map for Spray Arc Transfer (Stainless)
        sprayArcStainlessSettings.put("1/4 in (6.4 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)"),
                List.of("450-475 ipm\n(11.43-12.07 m/min)"),
                List.of("98% Argon/2% O2"),
                List.of("24-25"),
                List.of("180-190")
        ));

        stainlessSettings.put("5/16 in (7.9 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)"),
                List.of("450-475 ipm\n(11.43-12.07 m/min)"),
                List.of("Helium/Argon/CO2"),
                List.of("21-22"),
                List.of("180-190")
        ));

        sprayArcStainlessSettings.put("5/16 in (7.9 mm)", new WeldSetting(
                List.of("0.045 in\n(1.2 mm)"),
                List.of("250-300 ipm\n(6.35-7.62 m/min)"),
                List.of("98% Argon/2% O2"),
                List.of("24-25"),
                List.of("200-210")
        ));

        // --- 3/8 in (9.5mm) ---
        sprayArcStainlessSettings.put("3/8 in (9.5 mm)", new WeldSetting(
                List.of("1/16 in\n(1.6 mm)"),
                List.of("140-170 ipm\n(3.56-4.32 m/min)"),
                List.of("98% Argon/2% O2"),
                List.of("25-26"),
                List.of("250-275")
        ));

        // --- 7/16 in (11.1mm) ---
        sprayArcStainlessSettings.put("7/16 in (11.1 mm)", new WeldSetting(
                List.of("1/16 in\n(1.6 mm)"),
                List.of("170-200 ipm\n(4.32-5.08 m/min)"),
                List.of("98% Argon/2% O2"),
                List.of("26-27"),
                List.of("275-300")
        ));

        // --- 1/2 in+ (12.7mm) ---
        sprayArcStainlessSettings.put("1/2 in+ (12.7 mm)", new WeldSetting(
                List.of("1/16 in\n(1.6 mm)"),
                List.of("170-200 ipm\n(4.32-5.08 m/min)"),
                List.of("98% Argon/2% O2"),
                List.of("26-27"),
                List.of("275-300")
        ));

        // Settings for Aluminum
        // Note: Aluminum typically uses only Spray Arc Transfer, so no steelSettings for Aluminum

        sprayArcAluminumSettings.put("1/8 in (3.2 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "3/64 in\n(1.2 mm)"),   // wire1: 0.035, wire2: 3/64
                List.of("350-400 ipm\n(8.89-10.16 m/min)", "240-270 ipm\n(6.10-6.86 m/min)"),  // speed1 and speed2 corresponding
                List.of("100% Argon"),
                List.of("21-22"),
                List.of("110-130")
        ));

        sprayArcAluminumSettings.put("3/16 in (4.8 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "3/64 in\n(1.2 mm)"),   // wire1: 0.035, wire2: 3/64
                List.of("425-450 ipm\n(10.80-11.43 m/min)", "300-325 ipm\n(7.62-8.26 m/min)"), // speed1 and speed2 corresponding
                List.of("100% Argon"),
                List.of("23-24"),
                List.of("140-150")
        ));

        sprayArcAluminumSettings.put("1/4 in (6.4 mm)", new WeldSetting(
                List.of("0.035 in\n(0.9 mm)", "3/64 in\n(1.2 mm)"),   // wire1: 0.035, wire2: 3/64
                List.of("350-375 ipm\n(8.89-9.53 m/min)", "170-185 ipm\n(4.32-4.70 m/min)"),  // speed1 and speed2 corresponding
                List.of("100% Argon"),
                List.of("24-25"),
                List.of("180-210")
        ));

        // The wire pair shifts here to 3/64 in and 1/16 in, so speed index 0 now belongs to the
        // 3/64 in wire rather than 0.035 in.
        sprayArcAluminumSettings.put("5/16 in (7.9 mm)", new WeldSetting(
                List.of("3/64 in\n(1.2 mm)", "1/16 in\n(1.6 mm)"),     // wire1: 3/64, wire2: 1/16
                List.of("400-425 ipm\n(10.16-10.80 m/min)", "200-210 ipm\n(5.08-5.33 m/min)"), // speed1 and speed2 corresponding
                List.of("100% Argon"),
                List.of("26-27"),
                List.of("200-230")
        ));

        sprayArcAluminumSettings.put("3/8 in (9.5 mm)", new WeldSetting(
                List.of("3/64 in\n(1.2 mm)", "1/16 in\n(1.6 mm)"),     // wire1: 3/64, wire2: 1/16
                List.of("450-480 ipm\n(11.43-12.19 m/min)", "220-230 ipm\n(5.59-5.84 m/min)"), // speed1 and speed2 corresponding
                List.of("100% Argon"),
                List.of("26-28"),
                List.of("220-250")
        ));

        sprayArcAluminumSettings.put("7/16 in (11.1 mm)", new WeldSetting(
                List.of("1/16 in\n(1.6 mm)"),
                List.of("240-270 ipm\n(6.10-6.86 m/min)"),
                List.of("100% Argon"),
                List.of("28-29"),
                List.of("280")
        ));

        sprayArcAluminumSettings.put("1/2 in+ (12.7 mm)", new WeldSetting(
                List.of("1/16 in\n(1.6 mm)"),
                List.of("290-300 ipm\n(7.37-7.62 m/min)"),
                List.of("100% Argon"),
                List.of("29-30"),
                List.of("300")
        ));
    }

    /**
     * Looks up the short-circuit and spray-arc entries for the material and thickness and builds
     * one card for each entry that exists. Only weldType "MIG" selects anything; any other value
     * leaves both entries null and hides both containers. Example: Steel with "1/8 in (3.2 mm)"
     * finds both maps and shows two cards, while Steel with "22 ga (0.8 mm)" finds only the
     * short-circuit map and shows one.
     */
    @SuppressLint("SetTextI18n")
    private void displaySettings(String material, String thickness, String weldType) {
        // Clear previous results
        resultsContainer.removeAllViews();
        // Both containers are emptied first, so a lookup that finds nothing leaves no card from
        // the previous press behind.
        sprayArcResultsContainer.removeAllViews();

        // Inflate the layout for the result item
        View resultItem = getLayoutInflater().inflate(R.layout.fragment_mig_settings_data, resultsContainer, false);
        // Cards are inflated fresh on every call, so rows hidden with GONE for a shorter entry
        // never carry over to the next lookup; passing the container with attach false gives the
        // card its layout params without adding it yet.
        View sprayArcResultItem = getLayoutInflater().inflate(R.layout.fragment_mig_settings_data, sprayArcResultsContainer, false);

        // Find and populate views
        TextView titleTextView = resultItem.findViewById(R.id.title);
        TextView wire1TextView = resultItem.findViewById(R.id.wire1);
        TextView wire2TextView = resultItem.findViewById(R.id.wire2);
        TextView wire3TextView = resultItem.findViewById(R.id.wire3);
        TextView speed1TextView = resultItem.findViewById(R.id.speed1);
        TextView speed2TextView = resultItem.findViewById(R.id.speed2);
        TextView speed3TextView = resultItem.findViewById(R.id.speed3);
        TextView gas1TextView = resultItem.findViewById(R.id.gas1);
        TextView gas2TextView = resultItem.findViewById(R.id.gas2);
        TextView voltage1TextView = resultItem.findViewById(R.id.voltage1);
        TextView voltage2TextView = resultItem.findViewById(R.id.voltage2);
        TextView amperageTextView = resultItem.findViewById(R.id.amperage);

        TextView sprayArcTitleTextView = sprayArcResultItem.findViewById(R.id.title);
        TextView sprayArcWire1TextView = sprayArcResultItem.findViewById(R.id.wire1);
        TextView sprayArcWire2TextView = sprayArcResultItem.findViewById(R.id.wire2);
        TextView sprayArcWire3TextView = sprayArcResultItem.findViewById(R.id.wire3);
        TextView sprayArcSpeed1TextView = sprayArcResultItem.findViewById(R.id.speed1);
        TextView sprayArcSpeed2TextView = sprayArcResultItem.findViewById(R.id.speed2);
        TextView sprayArcSpeed3TextView = sprayArcResultItem.findViewById(R.id.speed3);
        TextView sprayArcGas1TextView = sprayArcResultItem.findViewById(R.id.gas1);
        TextView sprayArcGas2TextView = sprayArcResultItem.findViewById(R.id.gas2);
        TextView sprayArcVoltage1TextView = sprayArcResultItem.findViewById(R.id.voltage1);
        TextView sprayArcVoltage2TextView = sprayArcResultItem.findViewById(R.id.voltage2);
        TextView sprayArcAmperageTextView = sprayArcResultItem.findViewById(R.id.amperage);

        // Both stay null unless the branch below finds a map entry, and a null entry makes its
        // container disappear.
        WeldSetting setting = null;
        WeldSetting sprayArcSetting = null;

        // Fetch the appropriate settings
        if ("MIG".equals(weldType)) {
            if ("Steel".equals(material)) {
                setting = steelSettings.get(thickness);
                sprayArcSetting = sprayArcSteelSettings.get(thickness);
            } else if ("Stainless Steel".equals(material)) {
                setting = stainlessSettings.get(thickness);
                sprayArcSetting = sprayArcStainlessSettings.get(thickness);
            } else if ("Aluminum".equals(material)) {
                // Assuming Aluminum only uses Spray Arc
                sprayArcSetting = sprayArcAluminumSettings.get(thickness);
            }
        }

        // --- Update Short Circuit Transfer Settings ---
        if (setting != null) {
            // Populate wire information
            if (!setting.getWires().isEmpty()) {
                // The first row of each group is filled when present but never hidden; with an
                // empty list it keeps whatever text the layout gives it.
                wire1TextView.setText(setting.getWires().get(0));
            }
            // Worked case for Steel "20 ga (0.9 mm)": two wires fill rows 1 and 2 and hide row 3,
            // two gases and two voltages show both rows, and the single amperage "50-60" is shown
            // as is.
            if (setting.getWires().size() > 1) {
                wire2TextView.setText(setting.getWires().get(1));
            } else {
                wire2TextView.setVisibility(View.GONE);
            }
            if (setting.getWires().size() > 2) {
                wire3TextView.setText(setting.getWires().get(2));
            } else {
                wire3TextView.setVisibility(View.GONE);
            }

            // Populate speed information
            if (!setting.getSpeeds().isEmpty()) {
                speed1TextView.setText(setting.getSpeeds().get(0));
            }
            if (setting.getSpeeds().size() > 1) {
                speed2TextView.setText(setting.getSpeeds().get(1));
            } else {
                speed2TextView.setVisibility(View.GONE);
            }
            if (setting.getSpeeds().size() > 2) {
                speed3TextView.setText(setting.getSpeeds().get(2));
            } else {
                speed3TextView.setVisibility(View.GONE);
            }

            // Populate gas information
            if (!setting.getGases().isEmpty()) {
                gas1TextView.setText(setting.getGases().get(0));
            }
            if (setting.getGases().size() > 1) {
                gas2TextView.setText(setting.getGases().get(1));
            } else {
                gas2TextView.setVisibility(View.GONE);
            }

            // Populate voltage information
            if (!setting.getVoltage().isEmpty()) {
                voltage1TextView.setText(setting.getVoltage().get(0));
            }
            if (setting.getVoltage().size() > 1) {
                voltage2TextView.setText(setting.getVoltage().get(1));
            } else {
                voltage2TextView.setVisibility(View.GONE);
            }

            // Amperage
            amperageTextView.setText(setting.getAmperage().isEmpty() ? "N/A" : setting.getAmperage().get(0));

            // Determine if the displayed setting is custom or default
            isCustom = isCustomSetting(material, thickness, weldType, setting);

            // Set title based on whether it's a custom setting or default
            if (isCustom) {
                // A custom match also recolors the title with the custom_setting_color resource;
                // the default title keeps the layout's color, which is reliable because the card
                // is new on each call.
                titleTextView.setText("Short Circuit Transfer (Custom)");
                titleTextView.setTextColor(getResources().getColor(R.color.custom_setting_color));
            } else {
                titleTextView.setText("Short Circuit Transfer");
            }

            // --- Add Default Settings Container to Results ---
            resultsContainer.removeAllViews();
            // Clearing again right before adding keeps exactly one short-circuit card in the
            // container.
            resultsContainer.addView(resultItem);
            resultsContainer.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the space this area took in the layout, not just its content.
            resultsContainer.setVisibility(View.GONE);
        }

        // --- Update Spray Arc Transfer Settings ---
        if (sprayArcSetting != null) {
            // Populate wire information
            if (!sprayArcSetting.getWires().isEmpty()) {
                // Filled by the same rules as the short-circuit card, but reading from
                // sprayArcSetting and writing to the views of the second card.
                sprayArcWire1TextView.setText(sprayArcSetting.getWires().get(0));
            }
            if (sprayArcSetting.getWires().size() > 1) {
                sprayArcWire2TextView.setText(sprayArcSetting.getWires().get(1));
            } else {
                sprayArcWire2TextView.setVisibility(View.GONE);
            }
            if (sprayArcSetting.getWires().size() > 2) {
                sprayArcWire3TextView.setText(sprayArcSetting.getWires().get(2));
            } else {
                sprayArcWire3TextView.setVisibility(View.GONE);
            }

            // Populate speed information
            if (!sprayArcSetting.getSpeeds().isEmpty()) {
                sprayArcSpeed1TextView.setText(sprayArcSetting.getSpeeds().get(0));
            }
            if (sprayArcSetting.getSpeeds().size() > 1) {
                sprayArcSpeed2TextView.setText(sprayArcSetting.getSpeeds().get(1));
            } else {
                sprayArcSpeed2TextView.setVisibility(View.GONE);
            }
            if (sprayArcSetting.getSpeeds().size() > 2) {
                sprayArcSpeed3TextView.setText(sprayArcSetting.getSpeeds().get(2));
            } else {
                sprayArcSpeed3TextView.setVisibility(View.GONE);
            }

            // Populate gas information
            if (!sprayArcSetting.getGases().isEmpty()) {
                sprayArcGas1TextView.setText(sprayArcSetting.getGases().get(0));
            }
            if (sprayArcSetting.getGases().size() > 1) {
                sprayArcGas2TextView.setText(sprayArcSetting.getGases().get(1));
            } else {
                sprayArcGas2TextView.setVisibility(View.GONE);
            }

            // Populate voltage information
            if (!sprayArcSetting.getVoltage().isEmpty()) {
                sprayArcVoltage1TextView.setText(sprayArcSetting.getVoltage().get(0));
            }
            if (sprayArcSetting.getVoltage().size() > 1) {
                sprayArcVoltage2TextView.setText(sprayArcSetting.getVoltage().get(1));
            } else {
                sprayArcVoltage2TextView.setVisibility(View.GONE);
            }

            // Amperage
            sprayArcAmperageTextView.setText(sprayArcSetting.getAmperage().isEmpty() ? "N/A" : sprayArcSetting.getAmperage().get(0));

            // Set title
            sprayArcTitleTextView.setText("Spray Arc Transfer");

            // --- Add Spray Arc Settings Container to Results ---
            sprayArcResultsContainer.removeAllViews();
            // The spray-arc title is always the plain label, because custom status is checked only
            // for the short-circuit card.
            sprayArcResultsContainer.addView(sprayArcResultItem);
            sprayArcResultsContainer.setVisibility(View.VISIBLE);
        } else {
            sprayArcResultsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reports whether the displayed entry differs from the built-in short-circuit entry for the
     * material, or from the spray-arc entry for aluminum. When no built-in entry exists it returns
     * true; otherwise the result is the negation of WeldSetting.equals, so what counts as a
     * difference depends on how that class defines equality.
     */
    private boolean isCustomSetting(String material, String thickness, String weldType, WeldSetting currentSetting) {
        WeldSetting defaultSetting = null;

        if ("Steel".equals(material)) {
            defaultSetting = steelSettings.get(thickness);
        } else if ("Stainless Steel".equals(material)) {
            defaultSetting = stainlessSettings.get(thickness);
        } else if ("Aluminum".equals(material)) {
            // Assuming Aluminum uses Spray Arc settings directly
            defaultSetting = sprayArcAluminumSettings.get(thickness);
        }

        // If there's no predefined default for this combination, treat it as custom
        if (defaultSetting == null) {
            // For a thickness absent from the chosen map, such as Steel "1/2 in+ (12.7 mm)" in
            // steelSettings, this branch reports custom.
            return true;
        }

        // Compare currentSetting with defaultSetting
        return !defaultSetting.equals(currentSetting);
    }

    /**
     * Fills a Google Mobile Ads native ad view unless the "ads_removed" flag in "app_prefs" is
     * true, in which case the ad view is hidden and the ad is never attached. Text assets and the
     * media view are bound first and setNativeAd comes last, so the ad is registered against views
     * that are already populated.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Check if ads are removed before displaying
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        boolean areAdsRemoved = prefs.getBoolean("ads_removed", false);

        if (areAdsRemoved) {
            adView.setVisibility(View.GONE);
            return;
        }

        // Show ad container
        adContainer.setVisibility(View.VISIBLE);

        // Populate the NativeAdView with ad assets
        ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(nativeAd.getBody());
        ((Button) adView.findViewById(R.id.ad_call_to_action)).setText(nativeAd.getCallToAction());

        // Get and set the MediaView for media content
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // setMediaView registers which child shows the ad's image or video; the media itself is
        // supplied when setNativeAd runs.
        adView.setMediaView(mediaView);

        adView.setNativeAd(nativeAd);
    }

    /**
     * Runs the database query on the worker thread, then builds one row per saved setting whose
     * thickness equals the selected label and posts each row to the main thread. Rows are inflated
     * on the worker thread but only added to the container inside runOnUiThread. A null or empty
     * result clears the container and shows the placeholder; rows that exist but none matching the
     * thickness leave the container cleared with no placeholder.
     */
    private void loadCustomSettings(String weldType, String selectedThickness) {
        executorService.execute(() -> {
            // Only settings stored under weldType come back from the query; the thickness filter
            // is applied in the loop below.
            List<CustomWeldSetting> customSettings = db.customWeldSettingDao().getSettingsByType(weldType);

            // Ensure we can access the context and activity safely
            Activity activity = getActivity();
            Context context = getContext();

            if (activity == null || context == null) {
                Log.e("MigWSFragment", "Activity or Context is null. Cannot proceed.");
                return;
            }

            if (customSettings != null && !customSettings.isEmpty()) {
                Log.d("MigWSFragment", "Custom settings found: " + customSettings.size());
                // Rows from an earlier press are removed before this press's rows are added.
                activity.runOnUiThread(customResultContainer::removeAllViews);

                // Iterate through each setting and find matches
                for (CustomWeldSetting setting : customSettings) {
                    // Objects.equals treats a null thickness as unequal to any label, so a saved
                    // setting without a thickness never matches a chosen label.
                    if (Objects.equals(selectedThickness, setting.getThickness())) {

                        // Store setting details in final variables
                        final String title = setting.getTitle();
                        final String materialOrElectrode = setting.getMaterialOrElectrodeType();
                        final String thickness = setting.getThickness();
                        final String wireSize = setting.getWireSize();
                        final String gas = setting.getGas();
                        final String speeds = setting.getSpeeds();
                        final String voltage = setting.getVoltage();

                        // Inflate the layout for each custom setting
                        View settingView = LayoutInflater.from(context).inflate(R.layout.item_custom_weld_setting, customResultContainer, false);

                        // Populate the views with the setting data
                        TextView titleTextView = settingView.findViewById(R.id.custom_title);
                        TextView materialOrElectrodeTextView = settingView.findViewById(R.id.custom_material_or_electrode);
                        TextView thicknessTextView = settingView.findViewById(R.id.custom_thickness);
                        TextView wireSizeTextView = settingView.findViewById(R.id.custom_wire_size);
                        TextView gasTextView = settingView.findViewById(R.id.custom_gas);
                        TextView speedTextView = settingView.findViewById(R.id.custom_speed);
                        TextView voltageTextView = settingView.findViewById(R.id.custom_voltage);

                        // Set data to the TextViews
                        titleTextView.setText(title != null ? title : "Custom Setting");
                        // The title falls back to "Custom Setting", and material and thickness
                        // fall back to "N/A" only when null; wire size and gas also fall back when
                        // empty, because TextUtils.isEmpty covers both cases.
                        materialOrElectrodeTextView.setText(materialOrElectrode != null ? materialOrElectrode : "N/A");
                        thicknessTextView.setText(thickness != null ? thickness : "N/A");
                        wireSizeTextView.setText(!TextUtils.isEmpty(wireSize) ? wireSize : "N/A");
                        gasTextView.setText(!TextUtils.isEmpty(gas) ? gas : "N/A");

                        // Display the speeds/voltage if available, else N/A
                        if (speeds != null && !speeds.isEmpty()) {
                            speedTextView.setText(speeds);
                        } else {
                            speedTextView.setText("N/A");
                        }

                        if (voltage != null && !voltage.isEmpty()) {
                            voltageTextView.setText(voltage);
                        } else {
                            voltageTextView.setText("N/A");
                        }

                        // Initialize buttons
                        Button editButton = settingView.findViewById(R.id.button_edit);
                        Button deleteButton = settingView.findViewById(R.id.button_delete);

                        // Final reference for the specific setting to avoid lambda conflicts
                        final CustomWeldSetting selectedSetting = setting;

                        // Handle Edit button click
                        editButton.setOnClickListener(editView -> {
                            // Navigate to the edit screen
                            AddCustomWeldSettingsFragment addCustomWeldSettingsFragment = new AddCustomWeldSettingsFragment();
                            // The row's id is passed under the "settingId" key, which is the only
                            // difference between this navigation and the plain add button's.
                            Bundle bundle = new Bundle();
                            bundle.putInt("settingId", selectedSetting.getId());
                            addCustomWeldSettingsFragment.setArguments(bundle);
                            // Click listeners already run on the main thread, so runOnUiThread
                            // runs the transaction immediately here.
                            activity.runOnUiThread(() -> {
                                getParentFragmentManager().beginTransaction()
                                        .replace(R.id.fragment_container, addCustomWeldSettingsFragment)
                                        .addToBackStack(null)
                                        .commit();
                            });
                        });

                        // Handle Delete button click
                        deleteButton.setOnClickListener(deleteView -> {
                            // The dialog uses the context captured when the row was built; the
                            // delete happens only after "Yes", and "No" just closes the dialog.
                            new AlertDialog.Builder(context)
                                    .setTitle("Delete Custom Setting")
                                    .setMessage("Are you sure you want to delete this custom setting?")
                                    .setPositiveButton("Yes", (dialog, which) -> {
                                        // The delete goes to the same single worker, so it cannot
                                        // overlap a query from loadCustomSettings, and the UI
                                        // update waits until the delete call returns.
                                        executorService.execute(() -> {
                                            // Delete from the database
                                            db.customWeldSettingDao().delete(selectedSetting);

                                            // Only this row's view is removed rather than
                                            // reloading the list; when it was the last child, the
                                            // placeholder takes its place.
                                            activity.runOnUiThread(() -> {
                                                // Remove the view from the container
                                                customResultContainer.removeView(settingView);

                                                // Notify user
                                                Toast.makeText(context, "Custom setting deleted.", Toast.LENGTH_SHORT).show();

                                                // Check if there are no more custom settings
                                                if (customResultContainer.getChildCount() == 0) {
                                                    displayNoCustomSettingsPlaceholder();
                                                }
                                            });
                                        });
                                    })
                                    .setNegativeButton("No", null)
                                    .show();
                        });

                        // Add the inflated view to the container on the UI thread
                        activity.runOnUiThread(() -> {
                            // Each addView is posted separately, and posts from one thread run in
                            // order, so they always land after the removeAllViews posted before
                            // the loop.
                            customResultContainer.setVisibility(View.VISIBLE);
                            customResultContainer.addView(settingView);
                        });
                    }
                }
            } else {
                // If no custom settings are available, show a placeholder
                activity.runOnUiThread(() -> {
                    // Clearing before adding the placeholder stops repeated presses from stacking
                    // several placeholder lines.
                    customResultContainer.removeAllViews();
                    displayNoCustomSettingsPlaceholder();
                });
            }
        });  // End of executorService.execute
    }


    /**
     * Appends a grey line of text to the custom container without clearing it, so callers either
     * clear it first or call this only when the container has no children. It runs inside posted
     * UI tasks that may execute after the fragment is detached, hence the null checks.
     */
    private void displayNoCustomSettingsPlaceholder() {
        FragmentActivity activity = getActivity();
        Context context = getContext();

        if (activity == null || context == null) {
            Log.e("MigWSFragment", "Activity or Context is null. Cannot display placeholder.");
            return;
        }

        TextView placeholder = new TextView(context);
        placeholder.setText("No custom weld settings added yet.");
        // setTextSize with a plain number uses scaled pixels, while setPadding takes raw pixels,
        // so the padding of 16 does not scale with screen density.
        placeholder.setTextSize(16);
        placeholder.setPadding(16, 16, 16, 16);
        placeholder.setTextColor(Color.parseColor("#888888"));  // Grey text for placeholder

        customResultContainer.addView(placeholder);
    }

    /**
     * Splits a comma-separated string into trimmed parts, and null or empty input gives an empty
     * list. Example: "0.030, 0.035 ,0.045" gives "0.030", "0.035" and "0.045". String.split drops
     * trailing empty parts, so "a,b," yields two items, but an empty middle part survives, so
     * "a,,b" yields three with an empty string in the middle.
     */
    private List<String> parseList(String csvString) {
        if (TextUtils.isEmpty(csvString)) {
            return new ArrayList<>();
        }
        String[] parts = csvString.split(",");
        List<String> result = new ArrayList<>();
        for (String part : parts) {
            result.add(part.trim());
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
            // Runs on every resume, including coming back from the add or edit screen through
            // Back, so each return is logged as a new screen view.
            MainActivity.logScreenView("Mig Weld Settings", "MigWSFragment");

    }

    @Override
    public void onDestroy() {
        // Shutdown is tied to onDestroy rather than onDestroyView because the executor is a
        // fragment field and outlives the view when the view is rebuilt from the back stack.
        super.onDestroy();
        executorService.shutdown(); // Queued work still runs; the worker thread then ends
    }

    /**
     * Counts presses per calendar day in "app_prefs" and returns true on every second press of
     * that day. Days are compared as yyyyMMdd strings in the device's default time zone. Trace:
     * the first press of a day stores 1 and returns false, the second stores 2 and returns true,
     * and the third stores 3 and returns false.
     */
    private boolean shouldShowAd() {
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // Locale.US fixes the digit characters, so the stored day string compares equal whatever
        // the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String todayDate = sdf.format(new Date());
        // The empty default never equals a formatted day, so the first run ever takes the new-day
        // branch.
        String lastDate = prefs.getString(PREF_MIG_LAST_DATE, "");
        int count = prefs.getInt(PREF_MIG_COUNT, 0);

        if (!todayDate.equals(lastDate)) {
            // It's a new day => set count to 1 (first press)
            prefs.edit()
                    .putString(PREF_MIG_LAST_DATE, todayDate)
                    .putInt(PREF_MIG_COUNT, 1)
                    .apply();
            // The first press of the day doesn't show ads
            return false;
        } else {
            // Same day => increment count
            count++;
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so a quick second press already reads the new count.
            prefs.edit().putInt(PREF_MIG_COUNT, count).apply();
            // Show ad every 2nd press of the day
            return (count % 2 == 0);
        }
    }
}
