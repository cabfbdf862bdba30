/*
 * Shows recommended TIG welding settings for a chosen material and thickness, with a native ad
 * slot above them. onCreateView binds the views, fills the material spinner and builds the lookup
 * tables. Each material selection rebuilds the thickness spinner from materialThicknessMap. The
 * button then passes both selected strings to displaySettings, which picks a per-material HashMap
 * and looks the thickness string up as a key. Lookups succeed only because every thickness label
 * offered for a material is spelled exactly like a key in that material's table, so edits to one
 * list must be mirrored in the other.
 */
package com.talvatia.PocketWelderHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.HashMap;
import java.util.Map;

/**
 * The five settings maps are filled once per view creation by initializeSettings. No map exists
 * for plain Steel because displaySettings reads stainlessSettings for it.
 */
public class TigWSFragment extends Fragment {
    private Spinner materialSpinner;
    private Spinner thicknessSpinner;
    private Button getSettingsButton;
    private LinearLayout resultsContainer;
    /**
     * Assigned in onCreateView. The ad itself is placed through MainActivity using the container
     * and view IDs.
     */
    private View adContainer;
    private HashMap<String, TigSetting> stainlessSettings;
    private HashMap<String, TigSetting> aluminumSettings;
    private HashMap<String, TigSetting> copperSettings;
    private HashMap<String, TigSetting> magnesiumSettings;
    private HashMap<String, TigSetting> titaniumSettings;

    /**
     * These labels are shown in the material spinner and also act as keys into
     * materialThicknessMap and as the strings compared in displaySettings, so all three must stay
     * spelled alike.
     */
    private final String[] materials = {"Steel", "Stainless Steel","Aluminum", "Copper", "Magnesium", "Titanium"};

    /**
     * Both spinners share the same item and drop-down layouts. The listener is what fills the
     * thickness spinner, so until a material is selected the thickness spinner has no adapter.
     */
    private void setupMaterialSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_item, materials);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        materialSpinner.setAdapter(adapter);

        materialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is the label string from the materials array, because the adapter is
                // built from that array.
                String selectedMaterial = (String) adapterView.getItemAtPosition(position);
                // This runs on every selection, including the first one of position 0 ("Steel")
                // that the spinner reports after it is laid out. Each run replaces the thickness
                // adapter, so the thickness choice resets to the first entry whenever the material
                // changes.
                setupThicknessSpinner(selectedMaterial); // Update thickness options based on material
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With a null adapter the thickness spinner has no selected item.
                thicknessSpinner.setAdapter(null); // Clear the thickness spinner
            }
        });
    }


    /**
     * Double-brace initialization: an anonymous HashMap subclass whose instance initializer runs
     * the put calls. Each key must match a label in materials, and each array's strings must match
     * keys in that material's settings map. For example, Aluminum offers "3/8 in (9.5 mm)" and
     * aluminumSettings holds that exact key, while the Steel list leaves out 3/8 in because
     * stainlessSettings has no entry for it.
     */
    private final Map<String, String[]> materialThicknessMap = new HashMap<String, String[]>() {{
        put("Aluminum", new String[]{"1/16 in (1.6 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "3/8 in (9.5 mm)", "1/2 in+ (12.7 mm)"});
        put("Stainless Steel", new String[]{"1/16 in (1.6 mm)", "3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "1/2 in+ (12.7 mm)"});
        put("Steel", new String[]{"1/16 in (1.6 mm)", "3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "1/2 in+ (12.7 mm)"});
        put("Copper", new String[]{"1/16 in (1.6 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "3/8 in (9.5 mm)", "1/2 in+ (12.7 mm)"});
        // Magnesium has nine options, mixing decimal-inch sheet gauges with fractional plate
        // sizes, and magnesiumSettings holds a key for each of them.
        put("Magnesium", new String[]{".040 in", ".064 in", ".081 in", ".102 in", ".128 in", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "3/8 in (9.5 mm)", "1/2 in+ (12.7 mm)"});
        put("Titanium", new String[]{"1/16 in (1.6 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)"});
    }};



    /**
     * Every label in materials has an entry here, so thicknessOptions is non-null for any value
     * the material spinner can produce.
     */
    private void setupThicknessSpinner(String selectedMaterial) {
        String[] thicknessOptions = materialThicknessMap.get(selectedMaterial);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_item, thicknessOptions);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        thicknessSpinner.setAdapter(adapter);
    }

    /**
     * Inflates the layout and binds views before any listener can fire. setupMaterialSpinner runs
     * before initializeSettings, but the tables are read only on button clicks, which come after
     * this method returns.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tig_w_s, container, false);

        // The ad container is looked up before the form views, and MainActivity is handed the
        // whole inflated view with both IDs to find the ad slot in.
        adContainer = view.findViewById(R.id.native_ad_container);
        ((MainActivity) requireActivity()).tryDisplayNativeAd(view, R.id.native_ad_container, R.id.native_ad_view);

        // Initialize views
        materialSpinner = view.findViewById(R.id.material_spinner);
        thicknessSpinner = view.findViewById(R.id.thickness_spinner);
        getSettingsButton = view.findViewById(R.id.get_settings_button);
        resultsContainer = view.findViewById(R.id.results_container);

        // The adapter must be attached here so that the first selection callback can populate the
        // thickness spinner.
        setupMaterialSpinner();

        // Initialize settings data
        initializeSettings();

        // Each click logs an analytics event with an empty parameter map, then reads the current
        // label of each spinner. Both spinners must have adapters by then, because getSelectedItem
        // is dereferenced directly.
        getSettingsButton.setOnClickListener(v -> {
            MainActivity.logEvent("tig_weld_settings", new HashMap<>());
            displaySettings(
                    materialSpinner.getSelectedItem().toString(),
                    thicknessSpinner.getSelectedItem().toString()
            );
        });

        return view;
    }

    /**
     * Creates fresh maps on each call, so a recreated view rebuilds its tables rather than adding
     * to the old ones. Each key is a thickness label, and each value is a TigSetting built from
     * eight strings read in displaySettings through its getters.
     */
    private void initializeSettings() {
        stainlessSettings = new HashMap<>();
        aluminumSettings = new HashMap<>();
        copperSettings = new HashMap<>();
        magnesiumSettings = new HashMap<>();
        titaniumSettings = new HashMap<>();

        // Stainless Steel settings
        stainlessSettings.put("1/16 in (1.6 mm)", new TigSetting("1/16 in (1.6 mm)", "50-90", "Argon (Ar)", "11 cfh (5.19 lpm)", "12 ipm (0.3 mpm)", "DCEN", "4-6", "1/16 in (1.6 mm)"));
        // The stainless table also serves Steel, so its six keys cover both materials' thickness
        // lists.
        stainlessSettings.put("3/32 in (2.4 mm)", new TigSetting("3/32 in (2.4 mm)", "80-110", "Argon (Ar)", "11 cfh (5.19 lpm)", "10 ipm (0.25 mpm)", "DCEN", "4-6", "3/32 in (2.4 mm)"));
        stainlessSettings.put("1/8 in (3.2 mm)", new TigSetting("1/8 in (3.2 mm)", "100-140", "Argon (Ar)", "11 cfh (5.19 lpm)", "8 ipm (0.2 mpm)", "DCEN", "4-6", "1/8 in (3.2 mm)"));
        stainlessSettings.put("3/16 in (4.8 mm)", new TigSetting("3/16 in (4.8 mm)", "150-200", "Argon (Ar)", "13 cfh (6.14 lpm)", "8 ipm (0.2 mpm)", "DCEN", "4-6", "3/16 in (4.8 mm)"));
        stainlessSettings.put("1/4 in (6.4 mm)", new TigSetting("1/4 in (6.4 mm)", "175-225", "Argon (Ar)", "13 cfh (6.14 lpm)", "5 ipm (0.13 mpm)", "DCEN", "8", "1/4 in (6.4 mm)"));
        stainlessSettings.put("1/2 in+ (12.7 mm)", new TigSetting("1/2 in+ (12.7 mm)", "325-425", "Argon (Ar)", "15 cfh (7.08 lpm)", "5 ipm (0.13 mpm)", "DCEN", "8", "1/2 in+ (12.7 mm)"));

        // Aluminum settings
        aluminumSettings.put("1/16 in (1.6 mm)", new TigSetting("1/16 in (1.6 mm)", "65-75", "Argon (Ar)", "15 cfh (7.08 lpm)", "12 ipm (0.3 mpm)", "AC (high frequency)", "4-6", "1/16 in (1.6 mm)"));
        aluminumSettings.put("1/8 in (3.2 mm)", new TigSetting("1/8 in (3.2 mm)", "115-135", "Argon (Ar)", "17 cfh (8.02 lpm)", "12 ipm (0.3 mpm)", "AC (high frequency)", "6-7", "1/8 in (3.2 mm)"));
        aluminumSettings.put("3/16 in (4.8 mm)", new TigSetting("3/16 in (4.8 mm)", "125-150", "Argon (Ar)", "21 cfh (9.91 lpm)", "11 ipm (0.28 mpm)", "AC (high frequency)", "7-8", "3/16 in (4.8 mm)"));
        aluminumSettings.put("1/4 in (6.4 mm)", new TigSetting("1/4 in (6.4 mm)", "190-220", "Argon (Ar)", "25 cfh (11.8 lpm)", "10 ipm (0.25 mpm)", "AC (high frequency)", "8-12", "1/4 in (6.4 mm)"));
        // For thick aluminum the speed field holds a pass count instead of a travel speed, so that
        // text is what the speed view shows.
        aluminumSettings.put("3/8 in (9.5 mm)", new TigSetting("3/8 in (9.5 mm)", "240-270", "Argon (Ar)", "29 cfh (13.69 lpm)", "2 Passes", "AC (high frequency)", "10", "3/8 in (9.5 mm)"));
        aluminumSettings.put("1/2 in+ (12.7 mm)", new TigSetting("1/2 in+ (12.7 mm)", "320-350", "Argon (Ar)", "31 cfh (14.63 lpm)", "3 Passes", "AC (high frequency)", "10", "1/2 in+ (12.7 mm)"));

        // Magnesium settings
        magnesiumSettings.put(".040 in", new TigSetting(".040 in", "45", "Argon (Ar)", "13 cfh (6.14 lpm)", "20 ipm (0.5 mpm)", "AC (high frequency)", "8-10", "1/16 in (1.6 mm)"));
        magnesiumSettings.put(".064 in", new TigSetting(".064 in", "60", "Argon (Ar)", "13 cfh (6.14 lpm)", "20 ipm (0.5 mpm)", "AC (high frequency)", "4-6", "3/32 in (2.4 mm)"));
        magnesiumSettings.put(".081 in", new TigSetting(".081 in", "50", "Argon (Ar)", "13 cfh (6.14 lpm)", "17 ipm (0.43 mpm)", "AC (high frequency)", "4-6", "3/32 in (2.4 mm)"));
        magnesiumSettings.put(".102 in", new TigSetting(".102 in", "100", "Argon (Ar)", "19 cfh (8.97 lpm)", "17 ipm (0.43 mpm)", "AC (high frequency)", "6-7", "1/8 in (3.2 mm)"));
        magnesiumSettings.put(".128 in", new TigSetting(".128 in", "115", "Argon (Ar)", "19 cfh (8.97 lpm)", "17 ipm (0.43 mpm)", "AC (high frequency)", "6-8", "1/8 in (3.2 mm)"));
        magnesiumSettings.put("3/16 in (4.8 mm)", new TigSetting("3/16 in (4.8 mm)", "120", "Argon (Ar)", "19 cfh (8.97 lpm)", "24 ipm (0.61 mpm)", "AC (high frequency)", "6-8", "5/32 in (4.0 mm)"));
        magnesiumSettings.put("1/4 in (6.4 mm)", new TigSetting("1/4 in (6.4 mm)", "260", "Argon (Ar)", "24 cfh (11.33 lpm)", "Multiple Passes", "AC (high frequency)", "8-12", "3/16 in (4.8 mm)"));
        magnesiumSettings.put("3/8 in (9.5 mm)", new TigSetting("3/8 in (9.5 mm)", "300", "Argon (Ar)", "30 cfh (14.16 lpm)", "Multiple Passes", "AC (high frequency)", "10-12", "1/4 in (6.4 mm)"));
        magnesiumSettings.put("1/2 in+ (12.7 mm)", new TigSetting("1/2 in+ (12.7 mm)", "350", "Argon (Ar)", "35 cfh (16.52 lpm)", "Multiple Passes", "AC (high frequency)", "12-14", "1/4 in (6.4 mm)"));

        // Copper settings
        copperSettings.put("1/16 in (1.6 mm)", new TigSetting("1/16 in (1.6 mm)", "110-140", "Argon (Ar)", "15 cfh (7.08 lpm)", "12 ipm (0.3 mpm)", "DCEN (Electrode Negative)", "4-6", "1/16 in (1.6 mm)"));
        copperSettings.put("1/8 in (3.2 mm)", new TigSetting("1/8 in (3.2 mm)", "175-225", "Argon (Ar)", "15 cfh (7.08 lpm)", "11 ipm (0.28 mpm)", "DCEN (Electrode Negative)", "4-6", "1/8 in (3.2 mm)"));
        copperSettings.put("3/16 in (4.8 mm)", new TigSetting("3/16 in (4.8 mm)", "190-225", "Argon-Helium Mix (Ar-He)", "30 cfh (14.16 lpm)", "10 ipm (0.25 mpm)", "DCEN (Electrode Negative)", "8-10", "3/16 in (4.8 mm)"));
        copperSettings.put("1/4 in (6.4 mm)", new TigSetting("1/4 in (6.4 mm)", "225-260", "Argon-Helium Mix (Ar-He)", "30 cfh (14.16 lpm)", "9 ipm (0.23 mpm)", "DCEN (Electrode Negative)", "8-10", "1/4 in (6.4 mm)"));
        copperSettings.put("3/8 in (9.5 mm)", new TigSetting("3/8 in (9.5 mm)", "280-320", "Argon-Helium Mix (Ar-He)", "40 cfh (18.88 lpm)", "Multiple Passes", "DCEN (Electrode Negative)", "8-10", "1/4 in (6.4 mm)"));
        copperSettings.put("1/2 in+ (12.7 mm)", new TigSetting("1/2 in+ (12.7 mm)", "375-525", "Argon-Helium Mix (Ar-He)", "40 cfh (18.88 lpm)", "Multiple Passes", "DCEN (Electrode Negative)", "8-10", "3/8 in (9.5 mm)"));

        // Titanium settings
        titaniumSettings.put("1/16 in (1.6 mm)", new TigSetting("1/16 in (1.6 mm)", "90-150", "Argon (Ar)", "15 cfh (7 lpm)", "10 ipm (0.25 mpm)", "DCSP (Straight Polarity)", "4-6", "NONE"));
        // The map key is the thickness label from the spinner; the first constructor argument is a
        // separate value, and here it differs from the key.
        titaniumSettings.put("1/8 in (3.2 mm)", new TigSetting("3/32 in (2.4 mm)", "190-250", "Argon (Ar)", "15 cfh (7 lpm)", "9 ipm (0.23 mpm)", "DCSP (Straight Polarity)", "5-7", "1/16 in (1.6 mm)"));
        titaniumSettings.put("3/16 in (4.8 mm)", new TigSetting("3/32 in (2.4 mm)", "220-280", "Argon (Ar)", "20 cfh (10 lpm)", "8 ipm (0.20 mpm)", "DCSP (Straight Polarity)", "6-8", "1/8 in (3.2 mm)"));
        titaniumSettings.put("1/4 in (6.4 mm)", new TigSetting("1/8 in (3.2 mm)", "275-340", "Argon (Ar)", "30 cfh (15 lpm)", "8 ipm (0.20 mpm)", "DCSP (Straight Polarity)", "8, 10", "1/8 in (3.2 mm)"));

    }


    /**
     * Builds a fresh result card for each request. The material string picks a table, and the
     * thickness string is the key. Example: "Aluminum" with "1/4 in (6.4 mm)" selects
     * aluminumSettings, and that entry's eight strings fill the card. If no table or key matches,
     * the container is left empty and hidden.
     */
    private void displaySettings(String material, String thickness) {
        // Clears any earlier card before the new one is inflated, so an unmatched lookup never
        // leaves stale results visible.
        resultsContainer.removeAllViews();

        // attachToRoot is false, so the card is added to the container only after the lookup
        // succeeds.
        View resultView = getLayoutInflater().inflate(R.layout.fragment_tig_settings_data, resultsContainer, false);

        TextView tungstenView = resultView.findViewById(R.id.tungsten);
        TextView amperageView = resultView.findViewById(R.id.amperage);
        TextView gasView = resultView.findViewById(R.id.gas);
        TextView gasflowView = resultView.findViewById(R.id.gas_flow);
        TextView speedView = resultView.findViewById(R.id.speed);
        TextView polarityView = resultView.findViewById(R.id.polarity);
        TextView cupView = resultView.findViewById(R.id.cup);
        TextView fillerView = resultView.findViewById(R.id.filler);

        // Stays null for a material that none of the branches name, which leads to the
        // hidden-results path.
        TigSetting settings = null;

        // Retrieve settings based on selected material and thickness
        if ("Stainless Steel".equals(material)) {
            settings = stainlessSettings.get(thickness);
        } else if ("Steel".equals(material)) {
            // Steel deliberately shares the stainless table, so both materials produce identical
            // results for the same thickness.
            settings = stainlessSettings.get(thickness);
        } else if ("Aluminum".equals(material)) {
            settings = aluminumSettings.get(thickness);
        } else if ("Copper".equals(material)) {
            settings = copperSettings.get(thickness);
        } else if ("Magnesium".equals(material)) {
            settings = magnesiumSettings.get(thickness);
        } else if ("Titanium".equals(material)) {
            settings = titaniumSettings.get(thickness);
        }

        // Each TextView is filled from its matching getter before the card is attached.
        if (settings != null) {
            tungstenView.setText(settings.getTungsten());
            amperageView.setText(settings.getAmperage());
            gasView.setText(settings.getGas());
            gasflowView.setText(settings.getGasflow());
            speedView.setText(settings.getSpeed());
            polarityView.setText(settings.getPolarity());
            cupView.setText(settings.getCup());
            fillerView.setText(settings.getFiller());

            // Clears the container a second time before adding, so it holds exactly one card.
            resultsContainer.removeAllViews();
            resultsContainer.addView(resultView);
            resultsContainer.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the container's space from the layout, not just its contents.
            resultsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early without binding anything when the "ads_removed" flag in "app_prefs" is true,
     * leaving the ad view hidden. Otherwise it fills the text assets and registers the media view
     * before setNativeAd, because the ad view tracks only the assets registered before the ad is
     * attached.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Hide the ad if ads are removed
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        boolean adsRemoved = prefs.getBoolean("ads_removed", false);
        if (adsRemoved) {
            adView.setVisibility(View.GONE);
            return;
        }

        ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(nativeAd.getBody());
        ((Button) adView.findViewById(R.id.ad_call_to_action)).setText(nativeAd.getCallToAction());

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning to this screen counts as another view.
        MainActivity.logScreenView("Tig Weld Settings", "TigWeldSettings");
    }
}
