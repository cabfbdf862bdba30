/*
 * Shows recommended stick welding settings for a chosen electrode and rod diameter. onCreateView
 * inflates the layout, asks the host activity to show a native ad, wires the two spinners through
 * setupSpinners and hooks up the button. The electrode spinner's listener refills the diameter
 * spinner with the size list for that electrode, and the button passes both selected labels to
 * displaySettings. displaySettings looks the pair up in hard-coded branches keyed by the exact
 * label strings and shows one result card with amperage, polarity, position, penetration and
 * usage. The spinners must be set up before the button can be pressed, since the click handler
 * reads their selections directly.
 */
package com.talvatia.PocketWelderHelper;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment holding the stick welding lookup. Its state is the two spinners and the results
 * container found in onCreateView, plus four size arrays that decide which diameters each
 * electrode offers.
 */
public class StickWSFragment extends Fragment {

    /**
     * Set in onCreateView and read by setupSpinners and the click handler, so they are null until
     * the view has been created.
     */
    private Spinner electrodeSpinner, diameterSpinner;
    /**
     * Holds at most one result card at a time, because displaySettings empties it before adding a
     * new one.
     */
    private LinearLayout resultsContainer;
    /**
     * Each string is both the label shown in the diameter spinner and the exact case key that
     * displaySettings switches on. Changing its spelling, spacing or unit text without changing
     * the matching cases makes the lookup fall to its default.
     */
    private final String[] mildSteelDiameters = {"3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "5/32 in (4.0 mm)",
            "3/16 in (4.8 mm)", "7/32 in (5.6 mm)", "1/4 in (6.4 mm)"};
    /**
     * E6013 offers two sizes below 3/32 in that the other lists lack, eight sizes in total.
     */
    private final String[] e6013Diameters = {"1/16 in (1.6 mm)", "5/64 in (2.0 mm)", "3/32 in (2.4 mm)",
            "1/8 in (3.2 mm)", "5/32 in (4.0 mm)", "3/16 in (4.8 mm)", "7/32 in (5.6 mm)", "1/4 in (6.4 mm)"};
    /**
     * Ni-CL stops at 3/16 in and offers four sizes.
     */
    private final String[] niClDiameters = {"3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "5/32 in (4.0 mm)",
            "3/16 in (4.8 mm)"};
    /**
     * 308L offers only the three smallest of the shared sizes.
     */
    private final String[] e308LDiameters = {"3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "5/32 in (4.0 mm)"};

    private View adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it to container itself.
        View v = inflater.inflate(R.layout.fragment_stick_w_s, container, false);

        // Use MainActivity's ad loading method
        MainActivity activity = (MainActivity) requireActivity();
        // The cast on the line above requires the host activity to be MainActivity; any other host
        // throws ClassCastException. The ad call receives the whole inflated view plus the ids of
        // the ad container and ad view inside this layout.
        activity.tryDisplayNativeAd(v, R.id.native_ad_container, R.id.native_ad_view);


        // The spinners and container are looked up before setupSpinners runs, because it sets
        // adapters on these fields and would otherwise reach null.
        electrodeSpinner = v.findViewById(R.id.electrode_spinner);
        diameterSpinner = v.findViewById(R.id.diameter_spinner);
        resultsContainer = v.findViewById(R.id.results_container);


        // Installs both adapters and the electrode listener, so it must run after the lookups
        // above.
        setupSpinners();

        // The button is the only trigger for displaySettings. Changing the spinners alone does not
        // refresh the card, so a card on screen can describe an earlier selection until the button
        // is pressed again.
        Button getSettingsButton = v.findViewById(R.id.get_settings_button);
        // The handler reads the spinners at click time, so it uses the current selections rather
        // than values captured when the view was built.
        getSettingsButton.setOnClickListener(view -> {
            // The event is logged before the lookup, with an empty parameter map, so each press is
            // counted whatever the selection.
            MainActivity.logEvent("stick_weld_settings", new HashMap<>());
            // getSelectedItem returns the adapter entry: a CharSequence from the string array for
            // electrodes and a String for diameters. toString turns both into the plain keys that
            // displaySettings compares.
            String selectedElectrode = electrodeSpinner.getSelectedItem().toString();
            String selectedDiameter = diameterSpinner.getSelectedItem().toString();
            // For example, E7018 with "1/8 in (3.2 mm)" shows 110-165, AC/DCEP*, All, Medium and
            // "Low hydrogen, strong".
            displaySettings(selectedElectrode, selectedDiameter);
        });

        return v;
    }

    /**
     * Builds the electrode adapter from a string-array resource and the diameter adapter from
     * mildSteelDiameters, then links them so that a new electrode choice swaps the diameter list
     * in place. The diameter adapter is created once and changed afterwards, so the spinner keeps
     * the same adapter object.
     */
    private void setupSpinners() {
        ArrayAdapter<CharSequence> electrodeAdapter = ArrayAdapter.createFromResource(
                requireContext(), R.array.electrode_types, R.layout.spinner_item);
        // The closed spinner and its open list use separate row layouts: spinner_item for the
        // shown value and spinner_dropdown_item for the list rows.
        electrodeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        electrodeSpinner.setAdapter(electrodeAdapter);

        // The list is wrapped in a new ArrayList because List.of returns an unmodifiable list, and
        // the listener's clear and addAll would throw UnsupportedOperationException on it. The
        // mild steel sizes fill the spinner until the listener reports an electrode selection and
        // replaces them.
        ArrayAdapter<String> diameterAdapter = new ArrayAdapter<>(
                requireContext(), R.layout.spinner_item, new ArrayList<>(List.of(mildSteelDiameters)));
        diameterAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        diameterSpinner.setAdapter(diameterAdapter);

        // This listener is the only place the diameter list changes. It reaches the local
        // diameterAdapter through the closure rather than through a field.
        electrodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label is read from the adapter by position and matched as an exact,
                // case-sensitive string. The resource's spellings must therefore equal the case
                // labels below and those in displaySettings.
                String selectedElectrode = parent.getItemAtPosition(position).toString();
                ArrayList<String> newDiameters;

                // Maps an electrode label to its diameter list. The five mild steel electrodes
                // share mildSteelDiameters, so a size added to that list needs a case in all five
                // branches of displaySettings.
                switch (selectedElectrode) {
                    case "E6011": case "E6010": case "E7018": case "E7014": case "E7024":
                        // Each selection builds a fresh list from the array; addAll copies its
                        // elements into the adapter, so the field arrays are never touched.
                        newDiameters = new ArrayList<>(List.of(mildSteelDiameters));
                        break;
                    case "E6013":
                        newDiameters = new ArrayList<>(List.of(e6013Diameters));
                        break;
                    case "Ni-CL":
                        newDiameters = new ArrayList<>(List.of(niClDiameters));
                        break;
                    case "308L":
                        newDiameters = new ArrayList<>(List.of(e308LDiameters));
                        break;
                    default:
                        // An electrode label with no case gets an empty list, which leaves the
                        // diameter spinner with nothing to select.
                        newDiameters = new ArrayList<>();
                        break;
                }

                // clear and then addAll replace the contents of the same adapter. With the default
                // notify-on-change setting each call already notifies the spinner, and the
                // explicit notifyDataSetChanged refreshes once more after both.
                diameterAdapter.clear();
                diameterAdapter.addAll(newDiameters);
                diameterAdapter.notifyDataSetChanged();
            }

            // Does nothing: with no selection, the diameter list keeps whatever sizes it last
            // held.
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * Rebuilds the result card from scratch on each call. It clears the container, inflates a new
     * card, fills its five text views from the branch for the electrode and the case for the
     * diameter, then attaches and shows the card. Both arguments must be non-null, since equals is
     * called on electrode and a switch on a null String throws NullPointerException.
     */
    private void displaySettings(String electrode, String diameter) {
        // Removing the old views first keeps repeated presses from stacking cards.
        resultsContainer.removeAllViews();
        // Inflated against resultsContainer so that its layout params come from that parent, but
        // not attached until the texts are set.
        View resultView = getLayoutInflater().inflate(R.layout.fragment_stick_settings_data, resultsContainer, false);

        // All five views come from the card just inflated, so the texts written below belong only
        // to this call's card.
        TextView amperage = resultView.findViewById(R.id.amperage);
        TextView polarity = resultView.findViewById(R.id.polarity);
        TextView position = resultView.findViewById(R.id.position);
        TextView penetration = resultView.findViewById(R.id.penetration);
        TextView usage = resultView.findViewById(R.id.usage);

        // Populate data based on electrode and diameter selections
        if (electrode.equals("E6010")) {
            // E6010 and E6011 give the same amperage, position, penetration and usage for every
            // size. They differ only in polarity text: DCEP* here against AC/DCEP* for E6011.
            switch (diameter) {
                case "3/32 in (2.4 mm)":
                    amperage.setText("40-85");
                    polarity.setText("DCEP*");
                    position.setText("All");
                    penetration.setText("Deep");
                    usage.setText("Min. prep, high spatter");
                    break;
                case "1/8 in (3.2 mm)":
                    amperage.setText("75-125");
                    polarity.setText("DCEP*");
                    position.setText("All");
                    penetration.setText("Deep");
                    usage.setText("Min. prep, high spatter");
                    break;
                case "5/32 in (4.0 mm)":
                    amperage.setText("110-165");
                    polarity.setText("DCEP*");
                    position.setText("All");
                    penetration.setText("Deep");
                    usage.setText("Min. prep, high spatter");
                    break;
                case "3/16 in (4.8 mm)":
                    amperage.setText("140-210");
                    polarity.setText("DCEP*");
                    position.setText("All");
                    penetration.setText("Deep");
                    usage.setText("Min. prep, high spatter");
                    break;
                case "7/32 in (5.6 mm)":
                    amperage.setText("160-250");
                    polarity.setText("DCEP*");
                    position.setText("All");
                    penetration.setText("Deep");
                    usage.setText("Min. prep, high spatter");
                    break;
                case "1/4 in (6.4 mm)":
                    amperage.setText("210-315");
                    polarity.setText("DCEP*");
                    position.setText("All");
                    penetration.setText("Deep");
                    usage.setText("Min. prep, high spatter");
                    break;
                default:
                    // Unlike every other branch, an unmatched E6010 size sets the fields to empty
                    // text instead of N/A.
                    amperage.setText("");
                    polarity.setText("");
                    position.setText("");
                    penetration.setText("");
                    usage.setText("");
                    break;
            }
        }

        else if (electrode.equals("E6011")) {
            switch (diameter) {
                case "3/32 in (2.4 mm)":
                    amperage.setText("40-85");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Deep");
                    usage.setText("Min. prep, high spatter");
                    break;
                case "1/8 in (3.2 mm)":
                    amperage.setText("75-125");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Deep");
                    usage.setText("Min. prep, high spatter");
                    break;
                case "5/32 in (4.0 mm)":
                    amperage.setText("110-165");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Deep");
                    usage.setText("Min. prep, high spatter");
                    break;
                case "3/16 in (4.8 mm)":
                    amperage.setText("140-210");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Deep");
                    usage.setText("Min. prep, high spatter");
                    break;
                case "7/32 in (5.6 mm)":
                    amperage.setText("160-250");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Deep");
                    usage.setText("Min. prep, high spatter");
                    break;
                case "1/4 in (6.4 mm)":
                    amperage.setText("210-315");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Deep");
                    usage.setText("Min. prep, high spatter");
                    break;
                default:
                    amperage.setText("N/A");
                    polarity.setText("N/A");
                    position.setText("N/A");
                    penetration.setText("N/A");
                    usage.setText("N/A");
                    break;
            }
        }

        else if (electrode.equals("E6013")) {
            switch (diameter) {
                // The 1/16 in and 5/64 in cases exist only here, matching e6013Diameters.
                case "1/16 in (1.6 mm)":
                    amperage.setText("20-45");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("General");
                    break;
                case "5/64 in (2.0 mm)":
                    amperage.setText("35-60");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("General");
                    break;
                case "3/32 in (2.4 mm)":
                    amperage.setText("40-90");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("General");
                    break;
                case "1/8 in (3.2 mm)":
                    amperage.setText("80-130");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("General");
                    break;
                case "5/32 in (4.0 mm)":
                    amperage.setText("105-180");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("General");
                    break;
                case "3/16 in (4.8 mm)":
                    amperage.setText("150-230");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("General");
                    break;
                case "7/32 in (5.6 mm)":
                    amperage.setText("210-300");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("General");
                    break;
                case "1/4 in (6.4 mm)":
                    amperage.setText("250-350");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("General");
                    break;
                default:
                    amperage.setText("N/A");
                    polarity.setText("N/A");
                    position.setText("N/A");
                    penetration.setText("N/A");
                    usage.setText("N/A");
                    break;
            }
        }

        else if (electrode.equals("E7018")) {
            // E7018 and E7014 share amperage for every size except 3/32 in (65-100 against
            // 80-125), and they differ in usage text.
            switch (diameter) {
                case "3/32 in (2.4 mm)":
                    amperage.setText("65-100");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Medium");
                    usage.setText("Low hydrogen, strong");
                    break;
                case "1/8 in (3.2 mm)":
                    amperage.setText("110-165");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Medium");
                    usage.setText("Low hydrogen, strong");
                    break;
                case "5/32 in (4.0 mm)":
                    amperage.setText("150-210");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Medium");
                    usage.setText("Low hydrogen, strong");
                    break;
                case "3/16 in (4.8 mm)":
                    amperage.setText("200-275");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Medium");
                    usage.setText("Low hydrogen, strong");
                    break;
                case "7/32 in (5.6 mm)":
                    amperage.setText("260-340");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Medium");
                    usage.setText("Low hydrogen, strong");
                    break;
                case "1/4 in (6.4 mm)":
                    amperage.setText("320-400");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Medium");
                    usage.setText("Low hydrogen, strong");
                    break;
                default:
                    amperage.setText("N/A");
                    polarity.setText("N/A");
                    position.setText("N/A");
                    penetration.setText("N/A");
                    usage.setText("N/A");
                    break;
            }
        }

        else if (electrode.equals("E7014")) {
            switch (diameter) {
                case "3/32 in (2.4 mm)":
                    amperage.setText("80-125");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Medium");
                    usage.setText("Smooth, easy to use");
                    break;
                case "1/8 in (3.2 mm)":
                    amperage.setText("110-165");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Medium");
                    usage.setText("Smooth, easy to use");
                    break;
                case "5/32 in (4.0 mm)":
                    amperage.setText("150-210");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Medium");
                    usage.setText("Smooth, easy to use");
                    break;
                case "3/16 in (4.8 mm)":
                    amperage.setText("200-275");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Medium");
                    usage.setText("Smooth, easy to use");
                    break;
                case "7/32 in (5.6 mm)":
                    amperage.setText("260-340");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Medium");
                    usage.setText("Smooth, easy to use");
                    break;
                case "1/4 in (6.4 mm)":
                    amperage.setText("320-400");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Medium");
                    usage.setText("Smooth, easy to use");
                    break;
                default:
                    amperage.setText("N/A");
                    polarity.setText("N/A");
                    position.setText("N/A");
                    penetration.setText("N/A");
                    usage.setText("N/A");
                    break;
            }
        }

        else if (electrode.equals("E7024")) {
            // E7024 is the only electrode whose position is not All; every size gives "Flat,
            // horizontal, fillet". Its ranges are also the highest of any electrode at each size
            // it shares, for example 335-430 at 1/4 in against 320-400 for E7018.
            switch (diameter) {
                case "3/32 in (2.4 mm)":
                    amperage.setText("100-145");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("Flat, horizontal, fillet");
                    penetration.setText("Low");
                    usage.setText("Smooth, fast, easy");
                    break;
                case "1/8 in (3.2 mm)":
                    amperage.setText("140-190");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("Flat, horizontal, fillet");
                    penetration.setText("Low");
                    usage.setText("Smooth, fast, easy");
                    break;
                case "5/32 in (4.0 mm)":
                    amperage.setText("180-250");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("Flat, horizontal, fillet");
                    penetration.setText("Low");
                    usage.setText("Smooth, fast, easy");
                    break;
                case "3/16 in (4.8 mm)":
                    amperage.setText("230-305");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("Flat, horizontal, fillet");
                    penetration.setText("Low");
                    usage.setText("Smooth, fast, easy");
                    break;
                case "7/32 in (5.6 mm)":
                    amperage.setText("275-365");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("Flat, horizontal, fillet");
                    penetration.setText("Low");
                    usage.setText("Smooth, fast, easy");
                    break;
                case "1/4 in (6.4 mm)":
                    amperage.setText("335-430");
                    polarity.setText("AC/DCEP/DCEN*");
                    position.setText("Flat, horizontal, fillet");
                    penetration.setText("Low");
                    usage.setText("Smooth, fast, easy");
                    break;
                default:
                    amperage.setText("N/A");
                    polarity.setText("N/A");
                    position.setText("N/A");
                    penetration.setText("N/A");
                    usage.setText("N/A");
                    break;
            }
        }

        else if (electrode.equals("Ni-CL")) {
            switch (diameter) {
                // Ni-CL has cases only up to 3/16 in, matching niClDiameters. A larger size added
                // to niClDiameters would show "N/A" until a case is added here.
                case "3/32 in (2.4 mm)":
                    // Ni-CL's ranges are the narrowest of any electrode at every size it offers,
                    // for example 50-70 at 3/32 in against 40-85 for E6010.
                    amperage.setText("50-70");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("Cast Iron");
                    break;
                case "1/8 in (3.2 mm)":
                    amperage.setText("65-85");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("Cast Iron");
                    break;
                case "5/32 in (4.0 mm)":
                    amperage.setText("100-140");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("Cast Iron");
                    break;
                case "3/16 in (4.8 mm)":
                    amperage.setText("130-175");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("Cast Iron");
                    break;
                default:
                    amperage.setText("N/A");
                    polarity.setText("N/A");
                    position.setText("N/A");
                    penetration.setText("N/A");
                    usage.setText("N/A");
                    break;
            }
        }

        else if (electrode.equals("308L")) {
            switch (diameter) {
                // 308L has cases only up to 5/32 in, matching e308LDiameters.
                case "3/32 in (2.4 mm)":
                    amperage.setText("40-80");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("Stainless");
                    break;
                case "1/8 in (3.2 mm)":
                    amperage.setText("75-115");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("Stainless");
                    break;
                case "5/32 in (4.0 mm)":
                    amperage.setText("105-160");
                    polarity.setText("AC/DCEP*");
                    position.setText("All");
                    penetration.setText("Low");
                    usage.setText("Stainless");
                    break;
                default:
                    amperage.setText("N/A");
                    polarity.setText("N/A");
                    position.setText("N/A");
                    penetration.setText("N/A");
                    usage.setText("N/A");
                    break;
            }
        }

        else {
            // Reached when the electrode label matches none of the eight branches, such as a
            // resource entry with no case; every field then shows N/A text.
            amperage.setText("N/A");
            polarity.setText("N/A");
            position.setText(" N/A");
            penetration.setText(" N/A");
            usage.setText(" N/A");
        }

        // The card is attached only after all its texts are set. setVisibility runs on every
        // display, so the container shows even if it was hidden before.
        resultsContainer.addView(resultView);
        resultsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Binds a loaded native ad into an ad view unless the ads_removed flag is set. The flag is
     * read from the private app_prefs preferences on each call and defaults to false, so ads show
     * until that key is written as true.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        boolean adsRemoved = sharedPreferences.getBoolean("ads_removed", false);

        // When ads are removed, the view is hidden with GONE, which also frees its layout space,
        // and nothing is bound.
        if (adsRemoved) {
            adView.setVisibility(View.GONE);
            return;
        }

        // The asset views are looked up inside adView, so the ad layout must contain these ids.
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        // Populate the native ad views
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());

        // Set media view
        adView.setMediaView(mediaView);

        // setNativeAd comes after the media view is registered, so the SDK binds the ad to a view
        // whose media view is already set.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onResume() {
        // super.onResume runs first. A screen view is then logged each time the fragment resumes,
        // including on return from other screens or from the background.
        super.onResume();
        MainActivity.logScreenView("Stick Weld Settings", "StickWSFragment");
    }
}
