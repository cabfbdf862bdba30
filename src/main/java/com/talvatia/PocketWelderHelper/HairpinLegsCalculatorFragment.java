/*
 * Computes bent-rod material lengths for hairpin table legs from the height, bend radius and leg
 * count entered in a form, and lists the results as text rows. onCreateView binds the inputs and
 * wires the button to calculateResults. calculateResults parses the fields through lenient
 * helpers, validates them and appends rows through the two addResult overloads. View setup also
 * starts an interstitial load and asks the host MainActivity to show a native ad; onResume logs a
 * screen-view event.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class HairpinLegsCalculatorFragment extends Fragment {
    private EditText inputHeight, inputDiameter, inputBendRadius, inputLegCount;
    private TextView resultsHeader;
    private LinearLayout resultsContainer;
    private View adContainer;
    /**
     * Set only after a successful load and reset to null on failure, so any use must check for
     * null.
     */
    private InterstitialAd interstitialAd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hairpin_legs_calculator, container, false);

        adContainer = view.findViewById(R.id.native_ad_container);
        loadInterstitialAd();
        ((MainActivity) requireActivity()).tryDisplayNativeAd(view, R.id.native_ad_container, R.id.native_ad_view);

        inputHeight = view.findViewById(R.id.input_height);
        inputDiameter = view.findViewById(R.id.input_diameter);
        inputBendRadius = view.findViewById(R.id.input_bend_radius);
        inputLegCount = view.findViewById(R.id.input_leg_count);

        resultsHeader = view.findViewById(R.id.results_header);
        resultsContainer = view.findViewById(R.id.results_container);
        Button btnCalculate = view.findViewById(R.id.calculate_button);

        // Each tap rebuilds the result list from the current field values.
        btnCalculate.setOnClickListener(v -> {
            calculateResults();
        });

        return view;
    }

    private void calculateResults() {
        double height = parseDouble(inputHeight.getText().toString());
        double bendRadius = parseDouble(inputBendRadius.getText().toString());
        int legCount = parseInt(inputLegCount.getText().toString());

        // Clearing first means a failed validation replaces earlier results with the error instead
        // of appending below them.
        resultsContainer.removeAllViews();

        // Empty or non-numeric fields come back as 0 from the helpers, so they fail this check
        // along with negative entries.
        if (height <= 0 || bendRadius <= 0 || legCount <= 0) {
            addResult("Error: Please enter valid dimensions.");
            return;
        }

        // Calculate the length of both straight sections, considering the bend radius
        double straightLength = 2 * (height - 2 * bendRadius);

        // Calculate the length of the bends
        double bendLength = 2 * (2 * Math.PI * bendRadius * 0.25); // each bend is a quarter circle

        // Total length per leg
        double totalLengthPerLeg = straightLength + bendLength;

        // Add results
        addResult("Total Length per Leg", 1, totalLengthPerLeg);
        // Example with height 28, bend radius 2 and 4 legs: straight 2*(28-4)=48, bends
        // 2*(2π*2/4)≈6.28, per leg ≈54.28, total ≈217.13 inches.
        addResult("Total Material Needed", 1, totalLengthPerLeg * legCount);

        // Both stay hidden until the first valid calculation; the error path returns before this
        // point and leaves their visibility unchanged.
        resultsHeader.setVisibility(View.VISIBLE);
        resultsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Formats a row as "qty x label (length inches)" with two decimals. String.format uses the
     * default locale, so the decimal separator follows the device setting.
     */
    private void addResult(String label, int qty, double length) {
        // Create a TextView for the result
        TextView resultView = new TextView(getContext());
        // Format the result string
        String resultStr = qty + " x " + label + " (" + String.format("%.2f", length) + " inches)";
        resultView.setText(resultStr);
        resultsContainer.addView(resultView);
    }

    /**
     * Plain-text overload used for the validation message; rows appear in call order.
     */
    private void addResult(String message) {
        // Create a TextView for the message
        TextView messageView = new TextView(getContext());
        // Set the message text
        messageView.setText(message);
        resultsContainer.addView(messageView);
    }

    /**
     * Returns 0 instead of throwing, so the caller's positivity check rejects bad input.
     */
    private double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Uses the same fallback as parseDouble, so a decimal like 3.5 or a value outside int range
     * also yields 0.
     */
    private int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous; the callback later stores or clears the ad.
        InterstitialAd.load(requireContext(), "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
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

    /**
     * Reads the stored ads_removed preference, which defaults to false. When it is set, the view
     * is hidden and the ad is never bound.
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
        Button ctaButton = adView.findViewById(R.id.ad_call_to_action);
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        ctaButton.setText(nativeAd.getCallToAction());

        // The media view is registered before setNativeAd, the call at which the SDK binds the
        // ad's assets to the registered views.
        adView.setMediaView(mediaView);
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The instanceof check guards the cast, so a different host activity skips logging instead
        // of failing.
        if (getActivity() instanceof MainActivity) {
            FirebaseAnalytics firebaseAnalytics = ((MainActivity) getActivity()).getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Hairpin Legs Calculator");
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "HairpinLegsCalculator");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }
}
