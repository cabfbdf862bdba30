/*
 * Shows suggested flux-core welding settings for a plate thickness picked from a spinner, with
 * gas-shielded and self-shielded results side by side. onCreateView fills the spinner from
 * thicknesses, builds both settings maps through initializeSettings and wires the button. Each
 * click passes the selected label to displaySettings, which clears both result containers and
 * inflates one card for each map that has that label as a key. Lookup is by exact string, so
 * spinner labels and map keys must match character for character, and any list position a setting
 * lacks is shown as "N/A" by getValueOrDefault.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FluxWSFragment extends Fragment {

    private Spinner thicknessSpinner;
    private Button getSettingsButton;
    private LinearLayout gasResultsContainer;
    private LinearLayout selfShieldedResultsContainer;

    /**
     * Serves both as the spinner's items and as the keys of both settings maps. Renaming a label
     * here without changing the matching put calls makes displaySettings find no entry and leave
     * that container empty.
     */
    private final String[] thicknesses = {"3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "3/8 in (9.5 mm)", "1/2 in (12.7 mm)", "5/8 in (15.9 mm)"};
    /**
     * Keyed by the thickness label. Each WeldSetting is read by position, so item 0 of wires,
     * speeds, voltage and amperage fills the first column of the gas card and item 1 fills the
     * second.
     */
    private HashMap<String, WeldSetting> gasShieldedSettings;
    /**
     * Every entry has an empty third list and a single voltage and amperage, which matches the
     * self card's one voltage field and one amperage field.
     */
    private HashMap<String, WeldSetting> selfShieldedSettings;
    /**
     * Kept so that populateNativeAdView can make the ad area visible once an ad is bound.
     */
    private View adContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flux_w_s, container, false);

        adContainer = view.findViewById(R.id.native_ad_container);
        ((MainActivity) requireActivity()).tryDisplayNativeAd(view, R.id.native_ad_container, R.id.native_ad_view);

        thicknessSpinner = view.findViewById(R.id.thickness_spinner);
        getSettingsButton = view.findViewById(R.id.get_settings_button);
        gasResultsContainer = view.findViewById(R.id.gas_results_container);
        selfShieldedResultsContainer = view.findViewById(R.id.self_shielded_results_container);

        // Items appear in array order, so position 0 is "3/32 in (2.4 mm)". With a non-empty
        // adapter the spinner starts on that first item, so getSelectedItem in the click handler
        // returns a value before the user picks anything.
        ArrayAdapter<String> thicknessAdapter = new ArrayAdapter<>(requireContext(),
                R.layout.spinner_item, thicknesses);
        thicknessAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        thicknessSpinner.setAdapter(thicknessAdapter);

        // Runs before the click listener is attached, so both maps exist by the time a click reads
        // them. Each onCreateView rebuilds both maps from scratch.
        initializeSettings();

        getSettingsButton.setOnClickListener(v -> {
            MainActivity.logEvent("flux_core_settings", new HashMap<>());

            String selectedThickness = thicknessSpinner.getSelectedItem().toString();
            displaySettings(selectedThickness);
        });

        return view;
    }

    private void initializeSettings() {
        gasShieldedSettings = new HashMap<>();
        selfShieldedSettings = new HashMap<>();

        // Gas shielded settings
        gasShieldedSettings.put("3/32 in (2.4 mm)", new WeldSetting(
                List.of("0.045 in\n(1.143 mm)"), List.of("175-185 ipm\n(4.45-4.71 m/min)"),List.of("CO2", "75% Argon/25% CO2"), List.of("19-21", "18-20"), List.of("110-125")
        ));

        // Wire and speed also hold only one item here. Besides the second amperage, the second
        // wire and speed columns therefore show "N/A", while the second voltage column shows
        // "20-21".
        gasShieldedSettings.put("1/8 in (3.2 mm)", new WeldSetting(
                List.of("0.045 in\n(1.143 mm)"), List.of("210-230 ipm\n(5.334-5.836 m/min)"),List.of("CO2", "75% Argon/25% CO2"), List.of("20-22", "20-21"), List.of("140-155")
        ));

        // Each displayed list has two items, so both gas columns are filled. Column 1 reads 0.045
        // in, 235-255 ipm, 21-23 and 155-170, and column 2 reads 0.052 in, 180-200 ipm, 21.5-22.5
        // and 190-220.
        gasShieldedSettings.put("3/16 in (4.8 mm)", new WeldSetting(
                List.of("0.045 in\n(1.143 mm)", "0.052 in\n(1.321 mm)"),
                List.of("235-255 ipm\n(5.969-6.452 m/min)", "180-200 ipm\n(4.572-5.08 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("21-23", "21.5-22.5"),
                List.of("155-170", "190-220")
        ));

        gasShieldedSettings.put("1/4 in (6.4 mm)", new WeldSetting(
                List.of("0.045 in\n(1.143 mm)", "0.052 in\n(1.321 mm)"),
                List.of("255-280 ipm\n(6.477-7.115 m/min)", "300-325 ipm\n(7.62-8.255 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("24-25", "23-24"),
                List.of("170-190", "260-280")
        ));

        gasShieldedSettings.put("3/8 in (9.5 mm)", new WeldSetting(
                List.of("0.052 in\n(1.321 mm)", "1/16 in\n(1.587 mm)"),
                List.of("350-400 ipm\n(8.89-10.16 m/min)", "120-130 ipm\n(3.05-3.30 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("29-30", "27-28"),
                List.of("300-375", "340-360")
        ));

        gasShieldedSettings.put("1/2 in (12.7 mm)", new WeldSetting(
                List.of("0.052 in\n(1.321 mm)", "1/16 in\n(1.587 mm)"),
                List.of("180-210 ipm\n(4.572-5.334 m/min)", "100-110 ipm\n(2.54-2.794 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("30-31", "29-30"),
                List.of("430-470", "450-500")
        ));

        gasShieldedSettings.put("5/8 in (15.9 mm)", new WeldSetting(
                List.of("1/16 in\n(1.587 mm)", "3/32 in\n(2.381 mm)"),
                List.of("230-250 ipm\n(5.842-6.35 m/min)", "140-160 ipm\n(3.556-4.064 m/min)"),
                List.of("CO2", "75% Argon/25% CO2"),
                List.of("31-32", "30-31"),
                List.of("490-525", "550-600")
        ));

        // Self-shielded settings
        selfShieldedSettings.put("3/32 in (2.4 mm)", new WeldSetting(
                List.of("0.030 in\n(0.76 mm)", "0.035 in\n(0.889 mm)", "0.045 in\n(1.143 mm)"),
                List.of("130-140 ipm\n(3.30-3.56 m/min)", "145-155 ipm\n(3.68-3.94 m/min)", "75-85 ipm\n(1.91-2.16 m/min)"),
                Collections.emptyList(),
                List.of("14-15"),
                List.of("110-125")
        ));

        // The self-shielded entries for the three thinnest plates list three wires and three
        // speeds. The self card has only two wire fields and two speed fields, so only items 0 and
        // 1 appear; here the 0.045 in wire at 85-95 ipm is not displayed.
        selfShieldedSettings.put("1/8 in (3.2 mm)", new WeldSetting(
                List.of("0.030 in\n(0.76 mm)", "0.035 in\n(0.889 mm)", "0.045 in\n(1.143 mm)"),
                List.of("160-170 ipm\n(4.07-4.30 m/min)", "175-185 ipm\n(4.45-4.71 m/min)", "85-95 ipm\n(2.16-2.41 m/min)"),
                Collections.emptyList(),
                List.of("14-15"),
                List.of("140-155")
        ));

        selfShieldedSettings.put("3/16 in (4.8 mm)", new WeldSetting(
                List.of("0.030 in\n(0.76 mm)", "0.045 in\n(1.143 mm)", "0.052 in\n(1.321 mm)"),
                List.of("185-195 ipm\n(4.72-4.96 m/min)", "205-215 ipm\n(5.21-5.46 m/min)", "190-220 ipm\n(4.83-5.60 m/min)"),
                Collections.emptyList(),
                List.of("15-16"),
                List.of("190-220")
        ));

        selfShieldedSettings.put("1/4 in (6.4 mm)", new WeldSetting(
                List.of("0.045 in\n(1.143 mm)", "0.052 in\n(1.321 mm)"),
                List.of("220-230 ipm\n(5.588-5.842 m/min)", "125-135 ipm\n(3.175-3.429 m/min)"),
                Collections.emptyList(),
                List.of("15-17"),
                List.of("170-190")
        ));

        selfShieldedSettings.put("3/8 in (9.5 mm)", new WeldSetting(
                List.of("0.052 in\n(1.321 mm)", "1/16 in\n(1.587 mm)"),
                List.of("245-255 ipm\n(6.222-6.478 m/min)", "165-175 ipm\n(4.191-4.447 m/min)"),
                Collections.emptyList(),
                List.of("16-18"),
                List.of("330-375")
        ));

        selfShieldedSettings.put("1/2 in (12.7 mm)", new WeldSetting(
                List.of("0.052 in\n(1.321 mm)", "1/16 in\n(1.587 mm)"),
                List.of("180-210 ipm\n(4.572-5.334 m/min)", "100-110 ipm\n(2.54-2.794 m/min)"),
                Collections.emptyList(),
                List.of("30-31"),
                List.of("430-470")
        ));

        selfShieldedSettings.put("5/8 in (15.9 mm)", new WeldSetting(
                List.of("1/16 in\n(1.587 mm)", "3/32 in\n(2.381 mm)"),
                List.of("230-250 ipm\n(5.842-6.35 m/min)", "140-160 ipm\n(3.556-4.064 m/min)"),
                Collections.emptyList(),
                List.of("30-31"),
                List.of("490-525")
        ));

    }

    /**
     * Views are removed first so that repeated clicks replace the previous cards instead of
     * stacking new ones under them. A label missing from a map leaves that container empty.
     */
    private void displaySettings(String thicknessKey) {
        gasResultsContainer.removeAllViews();
        selfShieldedResultsContainer.removeAllViews();

        WeldSetting gasSetting = gasShieldedSettings.get(thicknessKey);
        if (gasSetting != null) {
            // attachToRoot is false, so the inflated card itself is returned and can be filled
            // before addView. Passing true would return the container instead, with the card
            // already attached.
            View gasResultCard = getLayoutInflater().inflate(R.layout.fragment_flux_settings_data, gasResultsContainer, false);
            populateGasResultCard(gasResultCard, gasSetting);
            gasResultsContainer.addView(gasResultCard);
        }

        WeldSetting selfShieldedSetting = selfShieldedSettings.get(thicknessKey);
        if (selfShieldedSetting != null) {
            View selfResultCard = getLayoutInflater().inflate(R.layout.fragment_flux_ss_settings_data, selfShieldedResultsContainer, false);
            populateSelfResultCard(selfResultCard, selfShieldedSetting);
            selfShieldedResultsContainer.addView(selfResultCard);
        }
    }

    /**
     * The gas card has two columns each for wire, speed, voltage and amperage; a setting with one
     * amperage, as at 1/8 in, shows "N/A" in the second.
     */
    private void populateGasResultCard(View gasResultCard, WeldSetting gasSetting) {
        System.out.println("gas called: "+gasSetting.getWires());
        // Each id must exist in fragment_flux_settings_data. A missing one makes findViewById
        // return null, and the setText below then throws.
        TextView wireText1 = gasResultCard.findViewById(R.id.gas_wire1);
        TextView wireText2 = gasResultCard.findViewById(R.id.gas_wire2);
        TextView speedText1 = gasResultCard.findViewById(R.id.gas_speed1);
        TextView speedText2 = gasResultCard.findViewById(R.id.gas_speed2);
        TextView voltageText1 = gasResultCard.findViewById(R.id.gas_voltage1);
        TextView voltageText2 = gasResultCard.findViewById(R.id.gas_voltage2);
        TextView amperageText1 = gasResultCard.findViewById(R.id.gas_amperage1);
        TextView amperageText2 = gasResultCard.findViewById(R.id.gas_amperage2);

        wireText1.setText(getValueOrDefault(gasSetting.getWires(), 0));
        wireText2.setText(getValueOrDefault(gasSetting.getWires(), 1));
        speedText1.setText(getValueOrDefault(gasSetting.getSpeeds(), 0));
        speedText2.setText(getValueOrDefault(gasSetting.getSpeeds(), 1));
        voltageText1.setText(getValueOrDefault(gasSetting.getVoltage(), 0));
        voltageText2.setText(getValueOrDefault(gasSetting.getVoltage(), 1));

        amperageText1.setText(getValueOrDefault(gasSetting.getAmperage(), 0));
        amperageText2.setText(getValueOrDefault(gasSetting.getAmperage(), 1));

        // Nothing in this class hides the container again. Once shown, it stays visible even if a
        // later label finds no gas entry.
        gasResultsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the two-column wire and speed rows of the self-shielded card, and reads only item 0 of
     * voltage and amperage because that card has a single field for each.
     */
    private void populateSelfResultCard(View selfResultCard, WeldSetting selfShieldedSetting) {
        System.out.println("self called: "+selfShieldedSetting.getWires());
        TextView wireText1 = selfResultCard.findViewById(R.id.self_wire1);
        TextView wireText2 = selfResultCard.findViewById(R.id.self_wire2);
        TextView speedText1 = selfResultCard.findViewById(R.id.self_speed1);
        TextView speedText2 = selfResultCard.findViewById(R.id.self_speed2);
        TextView voltageText = selfResultCard.findViewById(R.id.self_voltage);
        TextView amperageText = selfResultCard.findViewById(R.id.self_amperage);

        wireText1.setText(getValueOrDefault(selfShieldedSetting.getWires(), 0));
        wireText2.setText(getValueOrDefault(selfShieldedSetting.getWires(), 1));
        speedText1.setText(getValueOrDefault(selfShieldedSetting.getSpeeds(), 0));
        speedText2.setText(getValueOrDefault(selfShieldedSetting.getSpeeds(), 1));
        voltageText.setText(getValueOrDefault(selfShieldedSetting.getVoltage(), 0));
        amperageText.setText(getValueOrDefault(selfShieldedSetting.getAmperage(), 0));

        selfShieldedResultsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the item at index when the list is non-null and long enough, otherwise "N/A". For a
     * one-item list and index 1, the test 1 > 1 is false, so the result is "N/A"; callers pass
     * only 0 and 1.
     */
    private String getValueOrDefault(List<String> list, int index) {
        return list != null && list.size() > index ? list.get(index) : "N/A";
    }
    /**
     * Reads the ads_removed flag from the private "app_prefs" preferences, which defaults to false
     * when it was never written. When the flag is true, the ad view is hidden and nothing is
     * bound. Otherwise the method shows the container, copies headline, body and call-to-action
     * text, and assigns the media view, then calls setNativeAd last so the ad is registered with
     * its views already in place.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        boolean adsRemoved = prefs.getBoolean("ads_removed", false);

        if (adsRemoved) {
            adView.setVisibility(View.GONE);
            return;
        }

        adContainer.setVisibility(View.VISIBLE);
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        Button cta = adView.findViewById(R.id.ad_call_to_action);
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        cta.setText(nativeAd.getCallToAction());
        adView.setMediaView(mediaView);

        adView.setNativeAd(nativeAd);
    }

    /**
     * Logs the screen view on every resume, including returns from other screens, and not only
     * when the fragment is first created.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Log the screen view event
        MainActivity.logScreenView("Flux-core Weld Settings", "FluxWSFragment");
    }
}
