/*
 * Computes a cut list for an infinity-cube frame from the overall width, tubing size and gap, and
 * shows it as three result cards. The calculate button logs an event and then, if an interstitial
 * ad has loaded, shows it first and runs the calculation only once the ad is dismissed or fails to
 * show. With no ad loaded, it calculates at once. The interstitialAd field is shared between the
 * load callbacks and the button handler. It is filled asynchronously at view creation and again
 * after each dismissal. The native ad slot is handed to MainActivity.tryDisplayNativeAd.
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
import android.widget.TextView;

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

public class InfinityCubeCalculator extends Fragment {

    private EditText inputWidth, inputTubingSize, inputGap;
    private TextView resultHeader;
    private LinearLayout resultsContainer;
    private TextView assemblyTips;
    /**
     * Holds at most one loaded ad; null means none has loaded yet, the last load failed, or the
     * shown ad was used up.
     */
    private InterstitialAd interstitialAd;
    /**
     * Made visible only by populateNativeAdView when ads have not been removed.
     */
    private View adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_infinity_cube_calculator, container, false);
        adContainer = view.findViewById(R.id.native_ad_container);

        // Loading starts at view creation so that an ad may be ready by the first tap; until then
        // taps calculate right away.
        loadInterstitialAd();

        ((MainActivity) requireActivity()).tryDisplayNativeAd(view, R.id.native_ad_container, R.id.native_ad_view);

        inputWidth = view.findViewById(R.id.input_width);
        inputTubingSize = view.findViewById(R.id.input_tubing_size);
        inputGap = view.findViewById(R.id.input_gap);
        Button calculateButton = view.findViewById(R.id.calculate_button);
        resultHeader = view.findViewById(R.id.result_header);
        resultsContainer = view.findViewById(R.id.results_container);
        assemblyTips = view.findViewById(R.id.assembly_tips);

        calculateButton.setOnClickListener(v -> {
            MainActivity.logEvent("infinity_cube_calculate", new HashMap<>());

            if (interstitialAd != null) {
                interstitialAd.show(requireActivity());
                // The callback is attached right after show() and is what triggers the
                // calculation, so results appear only after the ad closes.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A shown interstitial cannot be shown again, so it is cleared and a new
                        // one requested before the results are built.
                        interstitialAd = null;
                        loadInterstitialAd();
                        calculateCutList();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // The ad stays in interstitialAd here, so the next tap tries to show the
                        // same ad again.
                        calculateCutList();
                    }
                });
            } else {
                calculateCutList();
            }
        });

        return view;
    }


    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The load completes asynchronously and writes the field from the callback; requireContext
        // needs the fragment attached at every call, including the reload after a dismissal.
        InterstitialAd.load(requireContext(),
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", // Interstitial Ad Unit ID
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    private void calculateCutList() {
        String widthStr = inputWidth.getText().toString();
        String tubingSizeStr = inputTubingSize.getText().toString();
        String gapStr = inputGap.getText().toString();

        // Empty or non-numeric fields abort with a console message only and nothing visible to
        // the user.
        if (widthStr.isEmpty() || tubingSizeStr.isEmpty() || gapStr.isEmpty()) {
            System.out.println("Error: One or more fields are empty.");
            return;
        }

        // parseDouble accepts surrounding spaces and exponent forms such as 1e2; negative or zero
        // values pass through unchecked.
        double width, tubingSize, gap;
        try {
            width = Double.parseDouble(widthStr);
            tubingSize = Double.parseDouble(tubingSizeStr);
            gap = Double.parseDouble(gapStr);
        } catch (NumberFormatException e) {
            System.out.println("Error: One or more fields are not numbers.");
            return;
        }

        // Example: width 24, tubing 1 and gap 0.5 give 24 - (2 * 1 + 0.5) = 21.5.
        double centerTubeLength = width - (2 * tubingSize + gap);

        // Display results
        resultHeader.setVisibility(View.VISIBLE);
        // The header, cards and tips stay hidden until the first calculation with valid input.
        resultsContainer.setVisibility(View.VISIBLE);
        assemblyTips.setVisibility(View.VISIBLE);

        // Clear previous results
        resultsContainer.removeAllViews();

        System.out.println("Cut list calculation completed.");

        // Lengths print with Double's default text form and no rounding, so width 24 and tubing 1
        // show as "Length: 23.0"".
        addResultCard("Piece #1", "Quantity: 12", "Length: " + (width - tubingSize) + "\"", "45° miters rotated 180°");
        // Pieces 2 and 3 share the center length and differ only in the direction of the miter
        // rotation.
        addResultCard("Piece #2", "Quantity: 3", "Length: " + centerTubeLength + "\"", "45° miters rotated 90° clockwise");
        addResultCard("Piece #3", "Quantity: 3", "Length: " + centerTubeLength + "\"", "45° miters rotated 90° counterclockwise");
    }

    /**
     * Inflating with resultsContainer as parent but not attached gives the card that container's
     * layout params before addView places it last.
     */
    private void addResultCard(String title, String quantity, String length, String miterInfo) {
        // Inflate the result card layout for each piece
        View card = getLayoutInflater().inflate(R.layout.result_card, resultsContainer, false);

        TextView resultTitle = card.findViewById(R.id.result_title);
        TextView resultQuantity = card.findViewById(R.id.result_quantity);
        TextView resultLength = card.findViewById(R.id.result_length);
        TextView resultMiter = card.findViewById(R.id.result_miter);

        // Set the content for the card
        resultTitle.setText(title);
        resultQuantity.setText(quantity);
        resultLength.setText(length);
        resultMiter.setText(miterInfo);

        // Add the card to the container
        resultsContainer.addView(card);
    }

    /**
     * Reads the ads_removed flag from app_prefs; if it is set, only the ad view is hidden,
     * otherwise the container is shown and the headline, body, button and media are bound before
     * setNativeAd.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        boolean adsRemoved = sharedPreferences.getBoolean("ads_removed", false);
        if (adsRemoved) {
            adView.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            // Set other ad assets.
            ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
            ((TextView) adView.findViewById(R.id.ad_body)).setText(nativeAd.getBody());
            ((Button) adView.findViewById(R.id.ad_call_to_action)).setText(nativeAd.getCallToAction());
            // Assign native ad object to the native view.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setNativeAd(nativeAd);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen logs another screen view.
        MainActivity.logScreenView("Infinity Cube Calculator", "InfinityCubeCalculator");
    }
}
