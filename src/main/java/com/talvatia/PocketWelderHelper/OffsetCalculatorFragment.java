/*
 * Calculates the true offset of a run from its horizontal and vertical offsets and, in rolling
 * mode, a rolling offset that divides it by the cosine of a rotation angle. Two radio buttons pick
 * the mode and show or hide the angle field. Calculate parses the inputs, formats the results into
 * one text view, and reports bad input in that same view. Reset clears the fields and the output.
 * The native ad slot is handed to MainActivity.tryDisplayNativeAd.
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.HashMap;

public class OffsetCalculatorFragment extends Fragment {

    private EditText inputHorizontalOffset, inputVerticalOffset, inputRotationAngle;
    private TextView outputResults;
    private LinearLayout angleInputLayout;
    private RadioButton rbStraightOffset, rbRollingOffset;
    private View adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_offset_calculator, container, false);

        // Used only by populateNativeAdView to reveal the ad area.
        adContainer = rootView.findViewById(R.id.native_ad_container);

        ((MainActivity) requireActivity()).tryDisplayNativeAd(rootView, R.id.native_ad_container, R.id.native_ad_view);

        // Initialize input fields and outputs
        inputHorizontalOffset = rootView.findViewById(R.id.input_horizontal_offset);
        inputVerticalOffset = rootView.findViewById(R.id.input_vertical_offset);
        inputRotationAngle = rootView.findViewById(R.id.input_rotation_angle);
        angleInputLayout = rootView.findViewById(R.id.angle_input_layout);
        outputResults = rootView.findViewById(R.id.output_results);

        // Initialize radio buttons
        rbStraightOffset = rootView.findViewById(R.id.rb_straight_offset);
        rbRollingOffset = rootView.findViewById(R.id.rb_rolling_offset);

        rootView.findViewById(R.id.btn_calculate).setOnClickListener(v -> calculateOffset());

        rootView.findViewById(R.id.btn_reset).setOnClickListener(v -> resetInputs());

        // Toggle radio buttons
        rbStraightOffset.setOnClickListener(v -> angleInputLayout.setVisibility(View.GONE));
        // Visibility changes only on these clicks, so the layout's own setting decides whether the
        // angle row shows before the first click.
        rbRollingOffset.setOnClickListener(v -> angleInputLayout.setVisibility(View.VISIBLE));

        return rootView;
    }

    private void calculateOffset() {
        // Logged before parsing, so taps with invalid input are counted too.
        MainActivity.logEvent("offset_calculate", new HashMap<>());
        try {
            // An empty or non-numeric field throws NumberFormatException, which skips straight to
            // the message in the catch.
            double horizontalOffset = Double.parseDouble(inputHorizontalOffset.getText().toString());
            double verticalOffset = Double.parseDouble(inputVerticalOffset.getText().toString());

            // Calculate True Offset
            double trueOffset = Math.sqrt(Math.pow(horizontalOffset, 2) + Math.pow(verticalOffset, 2));

            // Example: offsets 3 and 4 give sqrt(9 + 16) = 5, shown as 5.00; if neither button is
            // checked the output is left unchanged.
            if (rbStraightOffset.isChecked()) {
                // Straight Offset
                outputResults.setText(String.format("True Offset: %.2f inches", trueOffset));
            } else if (rbRollingOffset.isChecked()) {
                // Rolling Offset
                double rotationAngle = Double.parseDouble(inputRotationAngle.getText().toString());
                // The angle is parsed only in rolling mode, so it may stay blank for straight
                // offsets; example: true offset 5 at 60 degrees gives 5 / 0.5 = 10.00, and angles
                // near 90 make the result grow without bound.
                double rollingOffset = trueOffset / Math.cos(Math.toRadians(rotationAngle));
                // String.format uses the default locale, so the decimal separator follows the
                // device language.
                outputResults.setText(String.format("True Offset: %.2f inches\nRolling Offset: %.2f inches",
                        trueOffset, rollingOffset));
            }
        } catch (NumberFormatException e) {
            outputResults.setText("Please enter valid numbers in all fields.");
        }
    }

    /**
     * Reads the ads_removed flag from app_prefs; if it is set, only the ad view is hidden,
     * otherwise the container is shown and the ad assets are bound before setNativeAd.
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

    /**
     * Clears text only; the radio selection and the angle row's visibility stay as they were.
     */
    private void resetInputs() {
        inputHorizontalOffset.setText("");
        inputVerticalOffset.setText("");
        inputRotationAngle.setText("");
        outputResults.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen logs a screen view.
        MainActivity.logScreenView("Offset Calculator", "OffsetCalculatorFragment");
    }
}
