/*
 * Computes the flat blank length of a bent part that is either L-shaped (two legs) or U-shaped
 * (two legs plus a middle), then shows the result as text and as a drawing in BendPreviewView.
 * onCreateView wires the inputs: a watcher on the middle field that shows or hides the second
 * angle, a K-factor spinner, a one-time tip, a banner ad and the calculate button. A button press
 * first checks that the required fields are filled, then may route through an interstitial ad that
 * MainActivity shows, with calculate passed as the callback. Whether an ad shows depends on
 * shouldShowAd, which keeps a per-day press counter in the "app_prefs" store.
 */
package com.talvatia.PocketWelderHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class BendCalculatorFragment extends Fragment {

    /**
     * Middle and angle 2 are optional inputs. The click listener requires every other input to be
     * non-blank before calculate runs.
     */
    private EditText leg1Input, middleInput, leg2Input, angle1Input, angle2Input, thicknessInput, radiusInput, kFactorInput;
    private Spinner kFactorPresetSpinner;
    private Button calculateButton;
    private TextView resultText;
    private BendPreviewView previewView;
    private TextView angle1Label;
    private LinearLayout angle2Row;

    /**
     * Read once in onCreateView and used only to choose the "mm" or "in" label. No values are
     * converted between units.
     */
    private boolean isMetric;
    /**
     * Read in onCreateView before setupAdView and the click listener run, because both of them
     * depend on it.
     */
    private boolean areAdsRemoved;

    /**
     * Keys in the "app_prefs" store. They hold the count of calculate presses for the current day
     * and the yyyyMMdd date that count belongs to.
     */
    private static final String PREF_BEND_COUNT = "button_press_count";
    private static final String PREF_BEND_LAST_DATE = "button_press_last_date";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bend_calculator, container, false);

        leg1Input = view.findViewById(R.id.input_leg1);
        middleInput = view.findViewById(R.id.input_middle);
        leg2Input = view.findViewById(R.id.input_leg2);
        angle1Input = view.findViewById(R.id.input_angle1);
        angle2Input = view.findViewById(R.id.input_angle2);
        thicknessInput = view.findViewById(R.id.input_thickness);
        radiusInput = view.findViewById(R.id.input_radius);
        kFactorInput = view.findViewById(R.id.input_kfactor);
        kFactorPresetSpinner = view.findViewById(R.id.spinner_kfactor_preset);
        calculateButton = view.findViewById(R.id.calculate_button);
        resultText = view.findViewById(R.id.result_text);
        previewView = view.findViewById(R.id.bend_preview);
        angle1Label = view.findViewById(R.id.label_angle1);
        angle2Row = view.findViewById(R.id.row_angle2);

        // BendPreviewView.init reads the same store and key, so the result text and the preview
        // labels agree on units.
        SharedPreferences prefs = requireActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        isMetric = prefs.getBoolean("unit_preference", false); // false = inches, true = mm

        middleInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                boolean hasMiddle = false;
                try {
                    // Blank or unparsable text throws and leaves hasMiddle false. So blank, zero,
                    // negative or non-numeric input hides the angle 2 row and treats the part as
                    // an L.
                    hasMiddle = Float.parseFloat(s.toString()) > 0;
                } catch (Exception ignored) {}
                angle2Row.setVisibility(hasMiddle ? View.VISIBLE : View.GONE);
                angle1Label.setText(hasMiddle ? "Angle Leg 1 to Middle" : "Angle Leg 1 to Leg 2");
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Set up K-Factor Spinner
        String[] kPresets = {"Normal Bend (0.40)", "Tight Bend (0.45)", "Loose Bend (0.35)", "Manual Entry"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, kPresets);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        kFactorPresetSpinner.setAdapter(adapter);

        kFactorPresetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the kPresets order. A preset writes its value and locks the
                // field. Manual Entry (3) only unlocks it, so the field starts from whichever
                // preset value was last written.
                switch (position) {
                    case 0:
                        kFactorInput.setText("0.40");
                        kFactorInput.setEnabled(false);
                        break;
                    case 1:
                        kFactorInput.setText("0.45");
                        kFactorInput.setEnabled(false);
                        break;
                    case 2:
                        kFactorInput.setText("0.35");
                        kFactorInput.setEnabled(false);
                        break;
                    case 3:
                        kFactorInput.setEnabled(true);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Show one-time tip if needed
        android.content.SharedPreferences tipPrefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        boolean hasSeenTip = tipPrefs.getBoolean("hasSeenBendCalculatorTip", false);
        // The flag is saved as soon as the dialog is shown, so the tip appears once even if it is
        // dismissed without tapping the button. The help menu item can reopen it.
        if (!hasSeenTip) {
            showBendCalculatorTip();
            android.content.SharedPreferences.Editor editor = tipPrefs.edit();
            editor.putBoolean("hasSeenBendCalculatorTip", true);
            editor.apply();
        }

        areAdsRemoved = requireContext()
                .getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .getBoolean("ads_removed", false);
        // Set up AdView
        setupAdView(view);

        calculateButton.setOnClickListener(v -> {
            // isEmpty trims the text, so input of only spaces counts as missing. Non-numeric text
            // passes this check and is caught later inside calculate.
            if (isEmpty(leg1Input) || isEmpty(leg2Input) || isEmpty(thicknessInput) || isEmpty(radiusInput) || isEmpty(angle1Input) || isEmpty(kFactorInput)) {
                Toast.makeText(requireContext(), "Please fill in all required fields.", Toast.LENGTH_SHORT).show();
                return;
            }

            MainActivity.logEvent("press_brake_calculate", new HashMap<>());

            // Check for ad eligibility
            if (!areAdsRemoved) {
                // If the host activity is not MainActivity, no interstitial can be shown and
                // results appear at once.
                if (getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();

                    // Called only on this path. Each call also increments the daily counter, so
                    // presses with ads removed or under another host are not counted.
                    if (shouldShowAd()) {
                        if (mainActivity.isInterstitialAdReady()) {
                            // Results appear only when MainActivity invokes the callback.
                            mainActivity.showInterstitialAd(this::calculate);
                        } else {
                            calculate(); // If ad not ready, don't block the results
                        }
                    } else {
                        calculate();  // On other presses, show results immediately
                    }
                } else {
                    calculate();  // Safety fallback
                }
            } else {
                calculate();  // If ads are removed, always show results
            }
        });

        // Add overflow menu
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.quote_generator_menu, menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Only the help item is handled here. Returning false lets other menu providers
                // handle any other item.
                if (menuItem.getItemId() == R.id.action_help) {
                    showBendCalculatorTip();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        return view;
    }

    /**
     * Parses the inputs, computes one bend allowance per bend from the arc length of the neutral
     * axis, and subtracts the allowances from the summed segment lengths. It then updates the
     * result text and the preview.
     */
    private void calculate() {
        try {
            float leg1 = Float.parseFloat(leg1Input.getText().toString());

            // A blank or invalid middle defaults to 0, which selects the L branch below. Angle 2
            // likewise defaults to 0.
            float middle = 0f;
            try {
                middle = Float.parseFloat(middleInput.getText().toString());
            } catch (Exception ignored) {}

            float leg2 = Float.parseFloat(leg2Input.getText().toString());
            float thickness = Float.parseFloat(thicknessInput.getText().toString());
            float radius = Float.parseFloat(radiusInput.getText().toString());
            float angle1 = Float.parseFloat(angle1Input.getText().toString());
            float angle2 = 0;
            try {
                angle2 = Float.parseFloat(angle2Input.getText().toString());
            } catch (Exception ignored) {}
            // A parse failure on any required field jumps to the catch at the end. That shows the
            // error text and leaves the preview as it was.
            float kFactor = Float.parseFloat(kFactorInput.getText().toString());

            double bendAllowance1 = 0;
            double bendAllowance2 = 0;
            double flatLength = 0;
            String units = isMetric ? "mm" : "in";

            // Only an exact 0 selects the L shape.
            if (middle == 0) {
                // BA = angle·π·(R + K·T)/180. For example, angle 90, R 0.25, K 0.40 and T 0.125
                // give R+K·T = 0.30 and BA ≈ 0.4712. With legs of 2 and 3, the flat length is 5 −
                // 0.4712, shown as 4.529.
                bendAllowance1 = angle1 * Math.PI * (radius + kFactor * thickness) / 180.0;
                flatLength = leg1 + leg2 - bendAllowance1;

                // Locale.US keeps '.' as the decimal separator whatever the device locale is.
                resultText.setText(String.format(Locale.US, "Flat Length: %.3f %s\nBend Allowance: %.3f %s", flatLength, units, bendAllowance1, units));
                // A middle of 0 makes the preview draw the L shape.
                previewView.setDimensions(leg1, 0, leg2, angle1, 0);
                angle1Label.setText("Angle Leg 1 to Leg 2");
                angle2Row.setVisibility(View.GONE);
            } else {
                // Both bends share thickness, radius and K-factor, so one effective radius serves
                // both. With legs of 2 and a middle of 3, two 90° bends at 0.30 give 7 − 2×0.4712,
                // shown as 6.058.
                double effectiveRadius = radius + kFactor * thickness;

                bendAllowance1 = angle1 * Math.PI * effectiveRadius / 180.0;
                bendAllowance2 = angle2 * Math.PI * effectiveRadius / 180.0;

                flatLength = leg1 + middle + leg2 - (bendAllowance1 + bendAllowance2);
                String unitLabel = isMetric ? "mm" : "in";

                resultText.setText(String.format(Locale.US, "Flat Length: %.3f %s\nBend Allowance 1: %.3f %s\nBend Allowance 2: %.3f %s",
                        flatLength, unitLabel, bendAllowance1, unitLabel, bendAllowance2, unitLabel));
                previewView.setDimensions(leg1, middle, leg2, angle1, angle2);
                angle1Label.setText("Angle Leg 1 to Middle");
                angle2Row.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            resultText.setText("Please enter valid values.");
        }
    }

    private void showBendCalculatorTip() {
        new AlertDialog.Builder(requireContext())
                .setTitle("Flatten the Guesswork \uD83D\uDD27")
                .setMessage(
                        "Quickly calculate the flat length of your bent parts:\n\n" +
                                "• Only have 2 sides? Leave the middle blank — it's an L-shaped part.\n" +
                                "• Enter all 3 segments to calculate a U-shape.\n" +
                                "• K-Factor presets cover most bend types — or enter your own if needed.\n\n" +
                                "Pro Tip: The live preview updates based on your angles, and the result includes total flat length and bend allowance.\n\n" +
                                "Use this tool at the brake or during layout to reduce mistakes and scrap."
                )
                .setPositiveButton("Got It", null)
                .show();
    }

    /**
     * A banner is requested only when the layout contains the AdView and ads are not removed.
     * Otherwise an AdView that is present is hidden.
     */
    private void setupAdView(View rootView) {
        AdView adView = rootView.findViewById(R.id.adView);
        if (adView != null && !areAdsRemoved) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("AdView", "Banner Ad Loaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.e("AdView", "Banner Ad Failed to Load: " + adError.getMessage());
                }
            });
        } else {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
            Log.e("BendCalculatorFragment", "AdView not found in layout");
        }
    }

    private boolean isEmpty(EditText input) {
        return input.getText().toString().trim().isEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen on every resume, so returning to this fragment counts as another view.
        MainActivity.logScreenView("Bend Calculator", "BendCalculatorFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Has a side effect on every call. The first press of a new day stores count 1 and returns
     * false. Later presses that day increment the count and return true on even counts, so presses
     * 2, 4, 6 and so on show an ad.
     */
    private boolean shouldShowAd() {
        Context context = requireContext();
        SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);

        // Formatted in the device's default time zone, so the counter resets at local midnight.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());

        SharedPreferences.Editor editor = prefs.edit();

        String lastDate = prefs.getString(PREF_BEND_LAST_DATE, "");
        int count = prefs.getInt(PREF_BEND_COUNT, 0);

        // A missing or older stored date never equals today's, so the first press ever also takes
        // the reset path.
        if (!today.equals(lastDate)) {
            // New day - reset
            editor.putString(PREF_BEND_LAST_DATE, today).putInt(PREF_BEND_COUNT, 1).apply();
            return false; // First press of the day
        } else {
            count++;
            editor.putInt(PREF_BEND_COUNT, count).apply();

            // Show an ad every 2 presses
            return (count % 2 == 0);
        }
    }
}
