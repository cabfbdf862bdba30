/*
 * Computes cut lists for welded table legs from a height, a width and a tubing size, using an X or
 * H layout chosen in a spinner. A click on the calculate button logs an event and shows a loaded
 * interstitial ad if one is ready. The results are computed after that ad is dismissed or fails to
 * show, or straight away when no ad is loaded. calculateResults validates the inputs, clears
 * resultsContainer and delegates to the X or H calculation, which writes one line per piece
 * through the addResult overloads. It then reveals the result and tip views.
 */
package com.talvatia.PocketWelderHelper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.HashMap;

public class TableLegsCalculatorFragment extends Fragment {

    private EditText inputHeight, inputWidth, inputTubingSize;
    private Spinner spinnerLegType;
    private LinearLayout resultsContainer;
    private TextView resultsHeader, resultsSubheader, tipsHeader, tipsContent1, tipsContent2, tipsContent3;
    /**
     * Null until a load succeeds, and null again after an ad is dismissed or a load fails. The
     * click handler uses it to decide whether to show an ad before calculating.
     */
    private InterstitialAd interstitialAd;

    /**
     * An interstitial load starts as soon as the view is created, so an ad may be ready by the
     * first click.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for the fragment
        View view = inflater.inflate(R.layout.fragment_table_legs_calculator, container, false);

        // Load the interstitial ad
        loadInterstitialAd();

        // Display Native Ad
        ((MainActivity) requireActivity()).tryDisplayNativeAd(view, R.id.native_ad_container, R.id.native_ad_view);

        // Initialize views
        inputHeight = view.findViewById(R.id.input_height);
        inputWidth = view.findViewById(R.id.input_width);
        inputTubingSize = view.findViewById(R.id.input_tubing_size);
        spinnerLegType = view.findViewById(R.id.spinner_leg_type);
        resultsHeader = view.findViewById(R.id.results_header);
        resultsSubheader = view.findViewById(R.id.results_subheader);
        resultsContainer = view.findViewById(R.id.results_container);

        tipsHeader = view.findViewById(R.id.tips_header);
        tipsContent1 = view.findViewById(R.id.tips_content1);
        tipsContent2 = view.findViewById(R.id.tips_content2);
        tipsContent3 = view.findViewById(R.id.tips_content3);

        Button calculateButton = view.findViewById(R.id.calculate_button);

        // Set up the spinner with leg types
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.leg_types, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLegType.setAdapter(adapter);

        // Handle calculate button click
        calculateButton.setOnClickListener(v -> {
            // Log calculate button click event
            MainActivity.logEvent("table_legs_calculate", new HashMap<>());

            // When an ad is ready, the calculation is deferred to the ad's callbacks, so results
            // appear only after the ad closes. On dismissal the field is cleared and a new load
            // starts, so a later click may show another ad.
            if (interstitialAd != null) {
                interstitialAd.show(requireActivity());
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        loadInterstitialAd(); // Load a new interstitial ad
                        calculateResults();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        calculateResults();
                    }
                });
            } else {
                calculateResults();
            }
        });

        return view;
    }

    /**
     * Blank or non-numeric text in any field becomes 0 through parseDouble and fails the check
     * below. Clearing resultsContainer first means each click replaces the earlier result lines
     * instead of adding to them.
     */
    private void calculateResults() {
        double height = parseDouble(inputHeight.getText().toString());
        double width = parseDouble(inputWidth.getText().toString());
        double tubingSize = parseDouble(inputTubingSize.getText().toString());
        String legType = spinnerLegType.getSelectedItem().toString();

        resultsContainer.removeAllViews();

        // The tubing size must be positive even for X legs, whose calculation does not use it. On
        // this error path, the header and tip views keep whatever visibility they already had.
        if (height <= 0 || width <= 0 || tubingSize <= 0) {
            addResult("Error: Please enter valid dimensions.");
            return;
        }

        // Selections must match these exact strings. Any other spinner entry adds no result lines,
        // but the headers below are still made visible.
        if ("X Legs".equals(legType)) {
            calculateXLegs(height, width);
        } else if ("H Legs".equals(legType)) {
            calculateHLegs(height, width, tubingSize);
        }

        // Show the results header and subheader
        resultsHeader.setVisibility(View.VISIBLE);
        resultsSubheader.setVisibility(View.VISIBLE);
        resultsContainer.setVisibility(View.VISIBLE);

        // Show tips
        tipsHeader.setVisibility(View.VISIBLE);
        tipsContent1.setVisibility(View.VISIBLE);
        tipsContent2.setVisibility(View.VISIBLE);
        tipsContent3.setVisibility(View.VISIBLE);
    }

    /**
     * With height 30 and width 40, the long piece is sqrt(900+1600) = 50 and the short piece is
     * sqrt(400+225) = 25. angle1 = atan(30/40) = 36.87 degrees and angle2 = atan(20/15) = 53.13
     * degrees. For positive inputs the two angles sum to 90 before rounding.
     */
    private void calculateXLegs(double height, double width) {
        double longPiece = Math.sqrt(Math.pow(height, 2) + Math.pow(width, 2));
        double shortPiece = Math.sqrt(Math.pow(width / 2, 2) + Math.pow(height / 2, 2));
        double angle1 = Math.toDegrees(Math.atan(height / width));
        double angle2 = Math.toDegrees(Math.atan((width / 2) / (height / 2)));

        // Round angles to 2 decimal places
        angle1 = Math.round(angle1 * 100.0) / 100.0;
        // Multiplying by 100, rounding and dividing keeps two decimals: 36.8699 becomes 3687 and
        // then 36.87. Lengths are rounded only when formatted in addResult.
        angle2 = Math.round(angle2 * 100.0) / 100.0;

        // Long pieces get only angle1, so both of their ends use the same angle. Short pieces get
        // angle1 at one end and angle2 at the other.
        addResult("Long Piece", 2, longPiece, angle1);
        addResult("Short Piece", 4, shortPiece, angle1, angle2);
    }

    /**
     * With height 30, width 40 and tubing 1.5, the result is four vertical pieces of 28.50 and two
     * horizontal pieces of 37.00. A tubing size at least equal to the height gives a zero or
     * negative vertical length, which is printed as computed.
     */
    private void calculateHLegs(double height, double width, double tubingSize) {
        double verticalPiece = height - tubingSize;  // Subtract tubing size from height
        double horizontalPiece = width - (2 * tubingSize); // Subtract tubing size from width on both sides

        addResult("Vertical Pieces", 4, verticalPiece);
        addResult("Horizontal Pieces", 2, horizontalPiece);
    }

    /**
     * The overloads differ only in the text they build. This one puts the length in parentheses
     * after the description, while the angled ones put the length first and add the cut angles.
     * Each overload appends a new TextView, so lines appear in call order. String.format uses the
     * device's default locale, so the decimal separator may be a comma.
     */
    private void addResult(String description, int count, double length) {
        TextView resultView = new TextView(getContext());
        resultView.setText(count + " x " + description + " (" + String.format("%.2f", length) + " inches)");
        resultsContainer.addView(resultView);
    }

    private void addResult(String description, int count, double length, double angle1) {
        TextView resultView = new TextView(getContext());
        resultView.setText(count + " x " + String.format("%.2f", length) + " in/mm (" + description + ") cut ends at " + angle1 + " degrees");
        resultsContainer.addView(resultView);
    }

    private void addResult(String description, int count, double length, double angle1, double angle2) {
        TextView resultView = new TextView(getContext());
        resultView.setText(count + " x " + String.format("%.2f", length) + " in/mm (" + description + ") cut one end at " + angle1 + " degrees, one end at " + angle2 + " degrees");
        resultsContainer.addView(resultView);
    }

    /**
     * Shows the message exactly as given; this overload is used for the validation error.
     */
    private void addResult(String message) {
        TextView resultView = new TextView(getContext());
        resultView.setText(message);
        resultsContainer.addView(resultView);
    }

    /**
     * Returns 0 for any text Double.parseDouble rejects, including an empty field. This lets the
     * caller treat missing input the same as a non-positive value.
     */
    private double parseDouble(String input) {
        try {
            return Double.parseDouble(input);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The field is set only when the load callback runs, so a click before then computes the
     * results directly. requireContext throws if the fragment is not attached, and this method is
     * also called from the dismissal callback.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(requireContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", 0);
        boolean adsRemoved = prefs.getBoolean("ads_removed", false);

        if(adsRemoved) {
            adView.setVisibility(View.GONE); // Hide any existing ad view
            return;
        }

        // Set the headline and body text
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        headlineView.setText(nativeAd.getHeadline());

        TextView bodyView = adView.findViewById(R.id.ad_body);
        bodyView.setText(nativeAd.getBody());

        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        callToActionView.setText(nativeAd.getCallToAction());

        // Set the media content
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set the native ad
        adView.setNativeAd(nativeAd);
    }

    /**
     * Runs on each resume, so every return to this screen counts as another screen view.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Log screen view for analytics
        MainActivity.logScreenView("Table Legs Calculator", "TableLegsCalculator");
    }
}
