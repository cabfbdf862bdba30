/*
 * Suggests tube cut lengths and miter notes for a welded wall-art frame of the shape picked in a
 * spinner, from a wall width, a height and a tubing size. onCreateView starts loading an
 * interstitial ad and sets the button handler. Each click shows a loaded interstitial first and
 * runs calculateDesign once the ad is dismissed or fails to show, or runs it at once when no ad is
 * ready. calculateDesign parses the three fields, dispatches on the shape label to a per-shape
 * method, and renders a single card through formatCutLengths and addResultCard. interstitialAd is
 * shared by the load callback and the click handler, and null means that no ad is ready.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class GeometricWallArtCalculator extends Fragment {

    private Spinner shapeSpinner;
    private TextView designTips;
    private EditText inputWallWidth, inputWallHeight, inputTubingSize;
    private LinearLayout resultsContainer;
    private TextView resultHeader;
    /**
     * Set by the success callback in loadInterstitialAd, and cleared after a dismissal or a failed
     * load. The click handler reads it to choose between showing an ad and calculating directly.
     */
    private InterstitialAd interstitialAd;
    private View adContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_geometric_wall_art_calculator, container, false);

        adContainer = view.findViewById(R.id.native_ad_container);
        // Starts the first load as soon as the view exists, so an ad may be ready before the first
        // click. Loading is asynchronous, and this call returns at once.
        loadInterstitialAd();
        ((MainActivity) requireActivity()).tryDisplayNativeAd(view, R.id.native_ad_container, R.id.native_ad_view);

        // Initialize UI components
        shapeSpinner = view.findViewById(R.id.shape_spinner);
        inputWallWidth = view.findViewById(R.id.input_wall_width);
        inputWallHeight = view.findViewById(R.id.input_wall_height);
        inputTubingSize = view.findViewById(R.id.input_tubing_size);
        Button calculateButton = view.findViewById(R.id.calculate_button);
        resultHeader = view.findViewById(R.id.result_header);
        resultsContainer = view.findViewById(R.id.results_container);
        designTips = view.findViewById(R.id.design_tips);

        calculateButton.setOnClickListener(v -> {
            MainActivity.logEvent("geometric_wall_art_calculate", new HashMap<>());
            // The callback is attached right after show(). While an ad is showing, this callback
            // is the only path to calculateDesign, so results appear only after the ad closes or
            // fails to show.
            if (interstitialAd != null) {
                interstitialAd.show(requireActivity());
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The field is cleared before reloading, so a click made while the new ad
                        // loads calculates directly instead of showing the ad that was just
                        // closed.
                        interstitialAd = null;
                        loadInterstitialAd();
                        calculateDesign();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        calculateDesign(); // Allow calculation if ad fails to show
                    }
                });
            } else {
                calculateDesign();
            }
        });

        return view;
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // A later successful load replaces the field. A failed load sets it to null, so the next
        // click skips the ad.
        InterstitialAd.load(requireContext(),
                "YOUR_INTERSTITIAL_AD_UNIT_ID", // Interstitial Ad Unit ID
                adRequest, new InterstitialAdLoadCallback() {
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

    private void calculateDesign() {
        // The label must equal one of the case strings exactly. Any other label reaches the
        // default branch, and the method returns with nothing shown.
        String selectedShape = shapeSpinner.getSelectedItem().toString();
        String widthStr = inputWallWidth.getText().toString();
        String heightStr = inputWallHeight.getText().toString();
        String tubingSizeStr = inputTubingSize.getText().toString();

        // Empty fields stop the calculation with no message, and so does text that is not a
        // number.
        if (widthStr.isEmpty() || heightStr.isEmpty() || tubingSizeStr.isEmpty()) {
            return; // Don't proceed if fields are empty
        }

        // Double.parseDouble also accepts signed values and the words "NaN" and "Infinity". Zero,
        // negative or non-finite dimensions therefore reach the shape methods unchecked and appear
        // in the formatted lengths.
        double wallWidth, wallHeight, tubingSize;
        try {
            wallWidth = Double.parseDouble(widthStr);
            wallHeight = Double.parseDouble(heightStr);
            tubingSize = Double.parseDouble(tubingSizeStr);
        } catch (NumberFormatException e) {
            return; // Don't proceed if a field is not a number
        }

        double[] cutLengths;
        String miterAngles;

        // Calculate cut lengths based on the selected shape
        switch (selectedShape) {
            case "Triangle":
                cutLengths = calculateTriangleCuts(wallWidth, wallHeight, tubingSize);
                miterAngles = "60° miter cuts at each corner.";
                break;
            case "Square":
                cutLengths = calculateSquareCuts(wallWidth, wallHeight, tubingSize);
                miterAngles = "45° miter cuts at each corner.";
                break;
            case "Rectangle":
                cutLengths = calculateRectangleCuts(wallWidth, wallHeight, tubingSize);
                miterAngles = "45° miter cuts at each corner.";
                break;
            case "Pentagon":
                cutLengths = calculatePentagonCuts(wallWidth, wallHeight, tubingSize);
                miterAngles = "36° miter cuts at each corner.";
                break;
            case "Hexagon":
                cutLengths = calculateHexagonCuts(wallWidth, wallHeight, tubingSize);
                miterAngles = "30° miter cuts at each corner.";
                break;
            case "Octagon":
                cutLengths = calculateOctagonCuts(wallWidth, wallHeight, tubingSize);
                miterAngles = "22.5° miter cuts at each corner.";
                break;
            case "Parallelogram":
                cutLengths = calculateParallelogramCuts(wallWidth, wallHeight, tubingSize);
                miterAngles = "Varied angles depending on slant; typically 45° and 135°.";
                break;
            case "Trapezoid":
                cutLengths = calculateTrapezoidCuts(wallWidth, wallHeight, tubingSize);
                miterAngles = "Custom angles based on slant; typically one pair of parallel angles.";
                break;
            case "Diamond":
                cutLengths = calculateDiamondCuts(wallWidth, wallHeight, tubingSize);
                miterAngles = "Varied angles; typically 60° and 120°.";
                break;
            default:
                return; // If the shape is not recognized, exit
        }

        // These lines run only after a shape has matched, so any early return leaves earlier
        // results on screen unchanged.
        resultHeader.setVisibility(View.VISIBLE);
        resultsContainer.setVisibility(View.VISIBLE);
        designTips.setVisibility(View.VISIBLE);

        // Clearing first keeps exactly one card on screen for each calculation.
        resultsContainer.removeAllViews();
        addResultCard("Shape: " + selectedShape, "Cut Lengths: " + formatCutLengths(cutLengths), miterAngles);
    }

    // Calculation methods for each shape
    private double[] calculateHexagonCuts(double width, double height, double tubingSize) {
        // Splits the sum of width and height into twelfths. For a 48 by 36 wall, (48 + 36) / 12
        // gives six cuts of 7.00.
        double side = (width + height) / 12.0;
        return new double[]{side, side, side, side, side, side};
    }

    private double[] calculateTriangleCuts(double width, double height, double tubingSize) {
        // For a 48 by 36 wall, (48 + 36) / 3 gives three cuts of 28.00.
        double side = (width + height) / 3.0;
        return new double[]{side, side, side};
    }

    private double[] calculateSquareCuts(double width, double height, double tubingSize) {
        // Uses only the smaller dimension. For a 48 by 36 wall, 36 / 4 gives four cuts of 9.00.
        double side = Math.min(width, height) / 4.0; // Ensure uniform square
        return new double[]{side, side, side, side};
    }

    private double[] calculateRectangleCuts(double width, double height, double tubingSize) {
        // Returns the cuts in the side order width, height, width, height. For a 48 by 36 wall
        // that is 24.00, 18.00, 24.00 and 18.00.
        double side1 = width / 2.0;
        double side2 = height / 2.0;
        return new double[]{side1, side2, side1, side2};
    }

    private double[] calculatePentagonCuts(double width, double height, double tubingSize) {
        // For a 48 by 36 wall, 36 / 5 gives five cuts of 7.20.
        double side = Math.min(width, height) / 5.0; // Ensure uniform pentagon
        return new double[]{side, side, side, side, side};
    }

    private double[] calculateOctagonCuts(double width, double height, double tubingSize) {
        // For a 48 by 36 wall, 36 / 8 gives eight cuts of 4.50.
        double side = Math.min(width, height) / 8.0; // Ensure uniform octagon
        return new double[]{side, side, side, side, side, side, side, side};
    }

    private double[] calculateParallelogramCuts(double width, double height, double tubingSize) {
        // Uses the same arithmetic as the rectangle, so both shapes list identical lengths for the
        // same inputs.
        double side1 = width / 2.0;
        double side2 = height / 2.0;
        return new double[]{side1, side2, side1, side2};
    }

    private double[] calculateTrapezoidCuts(double width, double height, double tubingSize) {
        // Two cuts come from the width and two equal cuts come from the height. For a 48 by 36
        // wall the result is 16.00, 24.00, 18.00 and 18.00.
        double side1 = width / 3.0;
        double side2 = width / 2.0;
        double side3 = height / 2.0;
        double side4 = height / 2.0;
        return new double[]{side1, side2, side3, side4};
    }

    private double[] calculateDiamondCuts(double width, double height, double tubingSize) {
        // Uses the same arithmetic as the square. For a 48 by 36 wall, each of the four cuts is
        // 9.00.
        double side = Math.min(width, height) / 4.0; // Ensure uniform diamond
        return new double[]{side, side, side, side};
    }

    // Helper method to format cut lengths into a readable string
    private String formatCutLengths(double[] cutLengths) {
        // Each length gets two decimals, a double-quote mark and a space, so {7.2, 7.2} becomes
        // 7.20" 7.20" with a trailing space. String.format uses the default locale, so some
        // locales print a comma as the decimal separator.
        StringBuilder formattedCuts = new StringBuilder();
        for (double length : cutLengths) {
            formattedCuts.append(String.format("%.2f", length)).append("\" ");
        }
        return formattedCuts.toString();
    }

    // Add result card to the results container
    private void addResultCard(String shape, String lengths, String miterAngles) {
        // result_card must contain result_title, result_length and result_miter; otherwise a
        // setText call below throws on a null view.
        View resultCard = getLayoutInflater().inflate(R.layout.result_card, resultsContainer, false);
        TextView titleText = resultCard.findViewById(R.id.result_title);
        TextView lengthText = resultCard.findViewById(R.id.result_length);
        TextView miterText = resultCard.findViewById(R.id.result_miter);

        titleText.setText(shape);
        lengthText.setText(lengths);
        miterText.setText(miterAngles);

        resultsContainer.addView(resultCard);
    }

    /**
     * When the ads_removed preference is true, the method hides the ad view and returns without
     * binding. Otherwise it shows adContainer, fills the headline, body and call-to-action text,
     * assigns the media view, and registers the ad with setNativeAd only after its views are set.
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
     * Logs the screen view each time the fragment resumes, and not only when it is first created.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Log the screen view event
        MainActivity.logScreenView("Geometric Wall Art", "GeometricWallArtCalculator");
    }
}
