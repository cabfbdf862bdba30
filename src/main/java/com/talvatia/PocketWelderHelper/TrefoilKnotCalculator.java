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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Computes the cut list for a trefoil knot from width, tubing size and gap, and may show an
 * interstitial ad before showing the results.
 */
public class TrefoilKnotCalculator extends Fragment {

    private TextView resultHeader;

    private LinearLayout resultsContainer;
    private TextView assemblyTips;
    /**
     * These key names are shared with BendCalculatorFragment, and they live in the same "app_prefs"
     * file as "ads_removed", so renaming them resets every user's daily press count.
     */
    private static final String PREF_TREFOIL_LAST_DATE = "button_press_last_date";
    private static final String PREF_TREFOIL_COUNT = "button_press_count";
    private boolean areAdsRemoved;
    private InterstitialAd interstitialAd;
    private EditText inputWidth, inputTubingSize, inputGap;
    private View adContainer;

    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_trefoil_knot_calculator, container, false);

        // Find the main ad container
        adContainer = view.findViewById(R.id.native_ad_container);

        // Load the interstitial ad
        loadInterstitialAd();

        // Try to display the native ad
        ((MainActivity) requireActivity()).tryDisplayNativeAd(view, R.id.native_ad_container, R.id.native_ad_view);

        // Initialize input fields
        inputWidth = view.findViewById(R.id.input_diameter); // Width
        inputTubingSize = view.findViewById(R.id.input_tubing_size); // Tubing size
        inputGap = view.findViewById(R.id.input_gap); // Gap

        // Find other views
        Button calculateButton = view.findViewById(R.id.calculate_button);
        resultHeader = view.findViewById(R.id.result_header);
        resultsContainer = view.findViewById(R.id.results_container);
        assemblyTips = view.findViewById(R.id.assembly_tips);

        // Handle the calculate button click
        calculateButton.setOnClickListener(v -> {
            // Check if all fields are filled
            if (!isEmpty(inputWidth) && !isEmpty(inputTubingSize) && !isEmpty(inputGap)) {

                // Logged before the ad decision, so every valid press counts, whether or not an ad
                // follows.
                MainActivity.logEvent("trefoil_knot_calculate", new HashMap<>());

                // Ads-removed is read again on each press rather than once at creation, so a
                // purchase made while this screen is open takes effect on the next press.
                SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
                areAdsRemoved = prefs.getBoolean("ads_removed", false);

                // Add a check for ad status against areAdsRemoved boolean
                if (!areAdsRemoved) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        // shouldShowAd() runs first and always updates the stored count, even when
                        // no ad is ready, so the even/odd pattern follows presses, not ads shown.
                        if (shouldShowAd() && mainActivity.isInterstitialAdReady()) {
                            // The cut list is deferred to the callback so results appear only
                            // after the ad ends; if the callback were never run, no results would
                            // show.
                            mainActivity.showInterstitialAd(() -> calculateCutList());
                        } else {
                            calculateCutList();
                        }
                    } else {
                        calculateCutList(); // Calculate directly if not MainActivity
                    }
                } else {
                    calculateCutList(); // Calculate directly if ads are removed
                }
            } else {
                // Show an error message if fields are empty
                Toast.makeText(requireContext(), "Please fill in all required fields.", Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The loaded ad is only stored in a field; the press handler asks MainActivity for its ad
        // instead, so this field is never shown from here.
        InterstitialAd.load(requireContext(),
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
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

    /**
     * Counts presses per calendar day in local time and returns true on the 2nd, 4th, 6th... press
     * of a day. The first press of a day stores count 1 and returns false. Example: presses give 1
     * false, 2 true, 3 false, 4 true.
     */
    private boolean shouldShowAd() {
        SharedPreferences preferences = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);

        // Get the current date as a string
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());

        // Get the stored date and press count
        String lastDate = preferences.getString(PREF_TREFOIL_LAST_DATE, "");
        int count = preferences.getInt(PREF_TREFOIL_COUNT, 0);

        // An empty stored date (first run) never equals today, so the first ever press takes this
        // branch.
        if (!today.equals(lastDate)) {
            // If it's a new day, reset the date and count
            preferences.edit().putString(PREF_TREFOIL_LAST_DATE, today).putInt(PREF_TREFOIL_COUNT, 1).apply();
            return false; // Don't show the ad on the first press of the day
        } else {
            // Increment the counter for the day
            count++;
            preferences.edit().putInt(PREF_TREFOIL_COUNT, count).apply();

            // Show ad only on even counts
            return count % 2 == 0;
        }
    }

    private void calculateCutList() {
        // Retrieve and parse inputs
        String widthStr = inputWidth.getText().toString();
        String tubingStr = inputTubingSize.getText().toString();
        String gapStr = inputGap.getText().toString();

        // The click handler already rejects blank fields using trim(); text that is not a number
        // reaches parseDouble here and is refused with a message.
        if (widthStr.isEmpty() || tubingStr.isEmpty() || gapStr.isEmpty()) {
            System.out.println("Error: One or more fields are empty.");
            return;
        }

        double width, tubingSize, gap;
        try {
            width = Double.parseDouble(widthStr);
            tubingSize = Double.parseDouble(tubingStr);
            gap = Double.parseDouble(gapStr);
        } catch (NumberFormatException e) {
            Toast.makeText(requireContext(), "Please enter valid numbers in all fields.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Calculate cut lengths
        double cut1 = width;
        // Each smaller piece loses two gaps of width. Example: width 10, gap 0.5 gives 10, 9 and
        // 8. A large gap makes these negative, and they are shown as they are. tubingSize is
        // parsed but not used.
        double cut2 = width - (2 * gap);
        double cut3 = width - (4 * gap);

        // Make result views visible
        resultHeader.setVisibility(View.VISIBLE);
        resultsContainer.setVisibility(View.VISIBLE);
        assemblyTips.setVisibility(View.VISIBLE);

        // Add result cards
        resultsContainer.removeAllViews(); // Clear previous results
        // Quantities 3, 12 and 3 make 18 pieces in all. The lengths print as raw doubles, so 9
        // shows as "9.0".
        addResultCard("Piece #1", "Quantity: 3", "Length: " + cut1 + "\"", "45° miters rotated 90° counterclockwise");
        addResultCard("Piece #2", "Quantity: 12", "Length: " + cut2 + "\"", "45° miters rotated 90° clockwise");
        addResultCard("Piece #3", "Quantity: 3", "Length: " + cut3 + "\"", "45° miters rotated 90° counterclockwise");

    }

    // Helper method to add a result card
    private void addResultCard(String title, String quantity, String length, String miter) {
        View resultCard = getLayoutInflater().inflate(R.layout.result_card, resultsContainer, false);

        // Get references to text views inside the result card
        TextView resultTitle = resultCard.findViewById(R.id.result_title);
        TextView resultQuantity = resultCard.findViewById(R.id.result_quantity);
        TextView resultLength = resultCard.findViewById(R.id.result_length);
        TextView resultMiter = resultCard.findViewById(R.id.result_miter);

        // Set data to the text views
        resultTitle.setText(title);
        resultQuantity.setText(quantity);
        resultLength.setText(length);
        resultMiter.setText(miter);

        // Add the card to the container
        resultsContainer.addView(resultCard);
    }

    // Method to check if an EditText is empty
    private boolean isEmpty(EditText editText) {
        // Whitespace-only input counts as empty here.
        return editText.getText().toString().trim().isEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.logScreenView("Trefoil Knot Calculator", "TrefoilKnotCalculator");
    }

}
