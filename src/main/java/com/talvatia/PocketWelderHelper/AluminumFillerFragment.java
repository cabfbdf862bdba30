/*
 * Lets the user pick two aluminum base metals and shows the recommended filler rods for that pair,
 * or a not-compatible message. onViewCreated asks the host MainActivity to show a native ad, fills
 * both spinners from one shared list that starts with "SELECT", and wires the button to
 * calculateFillerRod. calculateFillerRod logs an analytics event and then tests the pair against
 * the alloy group lists in a fixed order of branches. It uses isMatch, which ignores which spinner
 * holds which metal. populateNativeAdView reads the same "app_prefs"/"ads_removed" flag that the
 * admin screen's switch writes, and hides the ad when that flag is set.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AluminumFillerFragment extends Fragment {

    /**
     * Both spinners get the same adapter, so they offer identical choices and a pair may be the
     * same alloy twice.
     */
    private Spinner spinnerBaseMetal1;
    private Spinner spinnerBaseMetal2;
    private TextView textViewResult;
    private View adContainer;




    // Lists to store different alloy groups
    private final List<String> castAlloys2xxx = Arrays.asList("201", "206", "224");
    /**
     * Groups are searched with List.contains, which uses String.equals, so entries must match the
     * spinner strings exactly, including the lowercase "c"/"a" prefixes and the "Alc-" forms.
     */
    private final List<String> castAlloysSiCu3xx = Arrays.asList("319", "333", "354", "355", "c355");
    private final List<String> castAlloysSi4xx = Arrays.asList("356", "a356", "357", "a357", "413", "443", "a444");
    private final List<String> magnesiumAlloys5xx = Arrays.asList("511", "512", "513", "514", "535");
    private final List<String> zincAlloys7xxx = Arrays.asList("7004", "7005", "7039", "710", "712");

    private final List<String> castAlloys6xxx = Arrays.asList("6009", "6010", "6070");
    private final List<String> wrought6xxxAlloys = Arrays.asList("6005", "6051", "6063", "6101", "6151", "6201", "6351", "6951");
    /**
     * Unlike the lists, this single alloy is compared with equals in calculateFillerRod, and only
     * when both spinners hold it.
     */
    private final String alloy5456 = "5456";
    private final String alloy5454 = "5454";
    private final List<String> alloys5154And5254 = Arrays.asList("5154", "5254");
    private final String alloy5086 = "5086";
    private final String alloy5083 = "5083";
    private final List<String> alloys5052And5652 = Arrays.asList("5052", "5652");
    private final List<String> alloys5005And5050 = Arrays.asList("5005", "5050");
    private final List<String> alloys3004 = Arrays.asList("3004", "Alc-3004");
    private final String alloy2219 = "2219";
    private final List<String> alloys2014And2036 = Arrays.asList("2014", "2036");
    private final List<String> alloys1100And3003 = Arrays.asList("1100", "3003", "Alc-3003");
    private final List<String> alloys1060Series = Arrays.asList("1060", "1070", "1080", "1350");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aluminum_filler, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field because populateNativeAdView makes this container visible when it binds
        // an ad.
        adContainer = view.findViewById(R.id.native_ad_container);
        // The cast ties this fragment to MainActivity as its host; any other host activity throws
        // a ClassCastException here.
        MainActivity mainActivity = (MainActivity) requireActivity();
        int adContainerId = R.id.native_ad_container;
        int adViewId = R.id.native_ad_view;
        mainActivity.tryDisplayNativeAd(view, adContainerId, adViewId);

        spinnerBaseMetal1 = view.findViewById(R.id.spinnerBaseMetal1);
        spinnerBaseMetal2 = view.findViewById(R.id.spinnerBaseMetal2);
        textViewResult = view.findViewById(R.id.textViewResult);

        // Initialize a list of all possible metals for the dropdowns
        List<String> allMetals = Arrays.asList(
                "SELECT",
                "201", "206", "224",
                "319", "333", "354", "355", "c355",
                "356", "a356", "357", "a357", "413", "443", "a444",
                "511", "512", "513", "514", "535",
                "7004", "7005", "7039", "710", "712",
                "6009", "6010", "6070", "6005", "6051", "6063", "6101", "6151", "6201", "6351", "6951",
                "5456", "5454", "5154", "5254", "5086", "5083", "5052", "5652", "5005", "5050", "3004", "Alc-3004",
                "2219", "2014", "2036", "1100", "3003", "Alc-3003",
                "1060", "1070", "1080", "1350"
        );

        // Create an adapter for the spinners using the list
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_item, allMetals);
        // simple_spinner_item styles the closed spinner, and this dropdown layout styles the open
        // list.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Set the adapter to both spinners
        spinnerBaseMetal1.setAdapter(adapter);
        spinnerBaseMetal2.setAdapter(adapter);

        Button buttonCalculate = view.findViewById(R.id.buttonCalculate);
        // The result is worked out only on this button press, not when a spinner selection
        // changes.
        buttonCalculate.setOnClickListener(v -> calculateFillerRod());
    }


    private void calculateFillerRod() {

        // The map is left empty, so only the event name "alum_filler" is logged.
        HashMap<String, String> eventParams = new HashMap<>();
        MainActivity.logEvent("alum_filler", eventParams);

        // Retrieve the selected items from the spinners
        String metal1 = spinnerBaseMetal1.getSelectedItem().toString();
        // Both selections start at "SELECT", which is in no group, so pressing the button before
        // choosing falls through to the default message.
        String metal2 = spinnerBaseMetal2.getSelectedItem().toString();

        // Stays as the result when no branch matches, for example 5086 with 6063, or either
        // spinner still on "SELECT".
        String result = "The two base metals are not compatible, please try again.";


        // Check combinations for all the lists
        if (isMatch(metal1, metal2, castAlloys2xxx, castAlloysSiCu3xx) ||
                isMatch(metal1, metal2, castAlloys2xxx, castAlloys2xxx)) {
            // Example: 201 with 319 matches castAlloys2xxx against castAlloysSiCu3xx, and 206 with
            // 224 matches castAlloys2xxx against itself; both give 4145 and 2319.
            result = "The recommended filler rod is:\n4145\n2319";
        } else if (isMatch(metal1, metal2, castAlloys2xxx, castAlloysSi4xx) ||
                isMatch(metal1, metal2, castAlloys2xxx, castAlloys6xxx) ||
                isMatch(metal1, metal2, castAlloys2xxx, wrought6xxxAlloys)) {
            // Example: metal1 = 6063 and metal2 = 224 matches the wrought 6xxx check through
            // isMatch's swapped clause, giving 4145 alone.
            result = "The recommended filler rod is:\n4145";
        } else if (isMatch(metal1, metal2, castAlloysSiCu3xx, castAlloysSiCu3xx) ||
                isMatch(metal1, metal2, castAlloysSiCu3xx, castAlloysSi4xx)) {
            // Example: 355 with a356 is a Si-Cu cast alloy paired with a Si cast alloy.
            result = "The recommended filler rod is:\n4145\n4047\n4043";
        } else if (isMatch(metal1, metal2, castAlloys6xxx, castAlloys6xxx)) {
            // Only pairs that are both in castAlloys6xxx, for example 6009 with 6070; a
            // castAlloys6xxx alloy with a 2xxx alloy was already caught two branches up.
            result = "The recommended filler rod is:\n4145\n4047\n4043";
        } else if (metal1.equals(metal2) && metal1.equals(alloy5454)) {
            // 5454 paired with any other alloy does not reach this branch and keeps the
            // not-compatible message.
            result = "The recommended filler rod is:\n5554\n4043\n5183";
        }

        // Display the result in the TextView and make it visible
        textViewResult.setText(result);
        // The view is made visible once the first result is shown; later presses only replace its
        // text.
        textViewResult.setVisibility(View.VISIBLE);
    }


    // Helper method to check if two metals from different groups match the condition
    private boolean isMatch(String metal1, String metal2, List<String> group1, List<String> group2) {
        // The check is symmetric: with groups (castAlloys2xxx, castAlloysSiCu3xx), metal1 = 319
        // and metal2 = 201 fail the first clause but pass the second.
        return (group1.contains(metal1) && group2.contains(metal2)) ||
                (group1.contains(metal2) && group2.contains(metal1));
    }




    /**
     * The keys "app_prefs" and "ads_removed" must stay the same as the ones AdminFragment's switch
     * writes, or the switch stops affecting ads here.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Check if ads are removed from SharedPreferences
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        boolean adsRemoved = sharedPreferences.getBoolean("ads_removed", false);

        // When ads are removed, only adView is hidden; adContainer keeps whatever visibility it
        // had.
        if (adsRemoved) {
            // Hide the ad view if ads are removed
            adView.setVisibility(View.GONE);
            return;
        }

        // Show the ad view if ads are not removed
        adContainer.setVisibility(View.VISIBLE);

        // Bind ad data to the views
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        headlineView.setText(nativeAd.getHeadline());

        TextView bodyView = adView.findViewById(R.id.ad_body);
        bodyView.setText(nativeAd.getBody());

        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        callToActionView.setText(nativeAd.getCallToAction());

        // The media view is registered on adView before setNativeAd, so the ad's media is bound
        // into it when the ad is attached.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onResume() {
        // Runs on every resume, including a return from the back stack, so each visit is logged as
        // a screen view.
        super.onResume();
        // Log screen view using the static method in MainActivity
        MainActivity.logScreenView("Aluminum Filler Chart", "AluminumFillerFragment");
    }



}
