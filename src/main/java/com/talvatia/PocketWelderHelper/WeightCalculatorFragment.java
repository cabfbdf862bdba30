package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Weight of a piece of stock: volume from the shape and its dimensions times the material's
 * density. Dimensions are in inches (weight in lb) or in mm (weight in kg), as the unit
 * preference from Settings says.
 */
public class WeightCalculatorFragment extends Fragment {

    /**
     * MATERIALS and DENSITIES are matched by index: a new material needs its density at the same
     * place.
     */
    private static final String[] MATERIALS = {"Steel", "Stainless Steel", "Aluminum"};
    /** Densities in g/cm³, in the order of MATERIALS. */
    private static final double[] DENSITIES = {7.85, 8.00, 2.70};
    /**
     * The visibility listener and the switch in calculateWeight go by these positions, so
     * reordering SHAPES means changing both.
     */
    private static final String[] SHAPES = {"Plate", "Round Bar", "Round Tube", "Square Tube"};

    private Spinner materialSpinner, shapeSpinner;
    private EditText inputLength, inputWidth, inputThickness, inputDiameter;
    private TextView resultText;
    private boolean isMetric;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight_calculator, container, false);

        materialSpinner = view.findViewById(R.id.spinner_material);
        shapeSpinner = view.findViewById(R.id.spinner_shape);
        inputLength = view.findViewById(R.id.input_length);
        inputWidth = view.findViewById(R.id.input_width);
        inputThickness = view.findViewById(R.id.input_thickness);
        inputDiameter = view.findViewById(R.id.input_diameter);
        resultText = view.findViewById(R.id.result_text);
        Button calculateButton = view.findViewById(R.id.calculate_button);

        SharedPreferences prefs = requireActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        isMetric = prefs.getBoolean("unit_preference", false); // false = inches, true = mm
        String unit = isMetric ? "mm" : "in";
        inputLength.setHint("Length (" + unit + ")");
        inputWidth.setHint("Width (" + unit + ")");
        inputThickness.setHint("Thickness / wall (" + unit + ")");
        inputDiameter.setHint("Outside diameter (" + unit + ")");

        materialSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, MATERIALS));
        shapeSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, SHAPES));
        // Only the dimensions the selected shape needs are shown.
        shapeSpinner.setOnItemSelectedListener(new SimpleItemSelected(position -> {
            // Plate needs width and thickness, round bar only the diameter, round tube diameter
            // and wall, square tube width and wall. Hidden fields keep their text, but only the
            // selected shape's case uses them.
            inputWidth.setVisibility(position == 0 || position == 3 ? View.VISIBLE : View.GONE);
            inputDiameter.setVisibility(position == 1 || position == 2 ? View.VISIBLE : View.GONE);
            inputThickness.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        }));

        calculateButton.setOnClickListener(v -> calculateWeight());
        return view;
    }

    /** An empty or non-numeric field reads as 0, as in the table legs calculator. */
    private void calculateWeight() {
        double length = parseDouble(inputLength.getText().toString());
        double width = parseDouble(inputWidth.getText().toString());
        double thickness = parseDouble(inputThickness.getText().toString());
        double diameter = parseDouble(inputDiameter.getText().toString());

        // A needed dimension of 0 or less leaves the volume at 0; a tube's wall must leave a hole.
        double volume = 0;
        // Any position past 2 is treated as Square Tube.
        switch (shapeSpinner.getSelectedItemPosition()) {
            case 0: // Plate
                if (width > 0 && thickness > 0) volume = length * width * thickness;
                break;
            case 1: // Round Bar
                if (diameter > 0) volume = Math.PI / 4 * diameter * diameter * length;
                break;
            case 2: // Round Tube
                // Example: 50 OD with a 5 wall leaves 40 inside, so the cross-section is π/4 x
                // (2500 - 1600) = 706.86 per unit of length.
                double inside = diameter - 2 * thickness;
                if (thickness > 0 && inside > 0) volume = Math.PI / 4 * (diameter * diameter - inside * inside) * length;
                break;
            default: // Square Tube, width is the outside size
                double insideWidth = width - 2 * thickness;
                // Example: 40 outside with a 3 wall leaves 34 inside, so the cross-section is 1600
                // - 1156 = 444 per unit of length.
                if (thickness > 0 && insideWidth > 0) volume = (width * width - insideWidth * insideWidth) * length;
                break;
        }

        // The cases above check only the other dimensions, so length is checked here on its own.
        if (length <= 0 || volume <= 0) {
            resultText.setText("Error: Please enter valid dimensions.");
            return;
        }

        // Example: a steel plate of 1000 x 100 x 10 mm is 1,000,000 mm³ x 7.85 / 1,000,000 = 7.85
        // kg; one of 12 x 12 x 1 in is 144 in³ x 16.387064 x 7.85 / 453.59237 ≈ 40.84 lb.
        double density = DENSITIES[materialSpinner.getSelectedItemPosition()];
        // mm³ x g/cm³ / 1,000,000 = kg; in³ x 16.387064 cm³/in³ x g/cm³ / 453.59237 g/lb = lb
        double weight = isMetric ? volume * density / 1_000_000 : volume * 16.387064 * density / 453.59237;
        // String.format uses the default locale for the decimal separator.
        resultText.setText(String.format("Weight: %.2f %s", weight, isMetric ? "kg" : "lb"));
    }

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
        // Runs on every resume, so each return to this screen is logged again.
        MainActivity.logScreenView("Weight Calculator", "WeightCalculatorFragment");
    }
}
