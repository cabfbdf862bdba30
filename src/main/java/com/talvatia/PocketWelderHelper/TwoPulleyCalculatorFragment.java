package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Open belt drive of two pulleys: belt length from the two diameters and the centre distance,
 * and the driven pulley's speed from the driving pulley's speed. Lengths are in inches or mm, as
 * the unit preference from Settings says.
 */
public class TwoPulleyCalculatorFragment extends Fragment {

    private EditText inputDriverDiameter, inputDrivenDiameter, inputCenterDistance, inputDriverRpm;
    private TextView resultText;
    private String unit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two_pulley_calculator, container, false);

        inputDriverDiameter = view.findViewById(R.id.input_driver_diameter);
        inputDrivenDiameter = view.findViewById(R.id.input_driven_diameter);
        inputCenterDistance = view.findViewById(R.id.input_center_distance);
        inputDriverRpm = view.findViewById(R.id.input_driver_rpm);
        resultText = view.findViewById(R.id.result_text);
        Button calculateButton = view.findViewById(R.id.calculate_button);

        // Same preferences file and key as the weight calculator; the unit is read once per view
        // creation, so a change in Settings shows only after the view is built again.
        SharedPreferences prefs = requireActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        unit = prefs.getBoolean("unit_preference", false) ? "mm" : "in"; // false = inches, true = mm
        inputDriverDiameter.setHint("Driving pulley diameter (" + unit + ")");
        inputDrivenDiameter.setHint("Driven pulley diameter (" + unit + ")");
        inputCenterDistance.setHint("Center distance (" + unit + ")");

        calculateButton.setOnClickListener(v -> calculate());
        return view;
    }

    /** An empty or non-numeric field reads as 0, as in the table legs calculator. */
    private void calculate() {
        double d1 = parseDouble(inputDriverDiameter.getText().toString());
        double d2 = parseDouble(inputDrivenDiameter.getText().toString());
        double c = parseDouble(inputCenterDistance.getText().toString());
        double rpm1 = parseDouble(inputDriverRpm.getText().toString());

        // Every value must be positive: c and d2 are divisors below, and a driving speed of 0 or
        // less gives no result.
        if (d1 <= 0 || d2 <= 0 || c <= 0 || rpm1 <= 0) {
            resultText.setText("Error: Please enter valid values.");
            return;
        }

        // L = 2C + π(D1 + D2)/2 + (D2 - D1)²/(4C); the driven speed is N1 x D1 / D2.
        double beltLength = 2 * c + Math.PI * (d1 + d2) / 2 + (d2 - d1) * (d2 - d1) / (4 * c);
        // With D1 4, D2 8 and C 20 the belt above is 40 + 18.85 + 0.20 = 59.05; at 1750 RPM the
        // driven pulley turns 1750 x 4 / 8 = 875.
        double rpm2 = rpm1 * d1 / d2;
        // String.format uses the default locale, so the decimal separator follows the device; the
        // speed is rounded to a whole number.
        resultText.setText(String.format("Belt length: %.2f %s\nDriven pulley speed: %.0f RPM", beltLength, unit, rpm2));
    }

    /**
     * Double.parseDouble ignores the locale, so a comma decimal separator is rejected and reads as
     * 0.
     */
    private double parseDouble(String input) {
        try {
            return Double.parseDouble(input);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen logs it again.
        MainActivity.logScreenView("Two Pulley Calculator", "TwoPulleyCalculatorFragment");
    }
}
