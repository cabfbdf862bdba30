/*
 * Builds a DXF part designer screen: a shape spinner and a center hole spinner decide which groups
 * of input fields are shown and which generator call the Generate button makes. Generate reads the
 * visible fields and checks them, then calls DxfGenerator to write a baseplate or escutcheon file.
 * It keeps the result in lastGeneratedFile, plus escutcheonFile for an optional matching
 * escutcheon, and pushes the file text into a WebView preview as Base64. Share later reads those
 * two fields and sends whichever files still exist through a FileProvider chooser. The two
 * selection strings set by the spinners are the state that links the listeners, the validators and
 * the generate branches.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Fragment whose whole behavior is wired up in onCreateView through anonymous listeners; the
 * generated files live in fields so that the Share listener can reach what the Generate listener
 * produced.
 */
public class DxfCreatorFragment extends Fragment {

    /**
     * The selections from these spinners are copied into selectedShape and
     * selectedCenterHoleShape, and all later logic reads those strings rather than the spinners.
     */
    private Spinner shapeSelector, centerHoleShapeSelector;
    /**
     * Preview surface; it is loaded once with a local asset page, and Generate then calls that
     * page's loadDXF function with the file contents.
     */
    private WebView dxfWebView;


    // Square baseplate fields
    private EditText widthInput, heightInput;
    /**
     * Hole counts go through Integer.parseInt while every other baseplate value goes through
     * Float.parseFloat, so a count such as "4.0" is rejected as an invalid number.
     */
    private EditText holeCountH, holeSpacingH, holeCountV, holeSpacingV;
    private EditText holeDiameterInput, filletRadiusInput;

    // Round baseplate fields
    private EditText outerDiameterInput, roundHoleCountInput, roundHoleOffsetInput;
    /**
     * Only one of these two groups is visible at a time, and only while a baseplate shape is
     * selected; both are hidden for the escutcheon shapes.
     */
    private LinearLayout roundFieldsLayout, squareFieldsLayout;
    private EditText roundHoleDiameter;

    // Escutcheon checkbox and fields
    private CheckBox escutcheonCheckBox;
    /**
     * Each layout is visible only while its matching standalone escutcheon shape is selected; the
     * checkbox is hidden in that case.
     */
    private LinearLayout escSquareLayout, escRoundLayout;
    private EditText escSquareWidth, escSquareHeight, escSquareCorner, escRoundDiameter;

    // Center hole fields

    private LinearLayout  centerHoleRoundLayout;
    /**
     * Visibility is driven by the center hole spinner alone, whatever main shape is chosen,
     * because every shape can carry a center hole.
     */
    private LinearLayout centerHoleSquareLayout;
    private EditText centerHoleDiameterInput, centerFilletRadiusInput;
    private EditText centerHoleWidthInput, centerHoleHeightInput;

    private EditText edgeOffsetInput;



    /**
     * Share depends on Generate having run first; before that lastGeneratedFile is null and Share
     * only shows a toast.
     */
    private Button generateButton, shareButton;

    /**
     * Compared literally against the spinner entry text in the generate handler; the initial value
     * means a square baseplate branch is chosen even before the spinner reports a selection.
     */
    private String selectedShape = "Square Baseplate";
    /**
     * Must equal one of the center hole spinner strings ("None", "Round", "Square"); any other
     * value, including "None", leaves every center hole dimension at 0.
     */
    private String selectedCenterHoleShape = "None";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dxf_creator, container, false);

        // Initialize UI
        shapeSelector = view.findViewById(R.id.spinner_shape);
        centerHoleShapeSelector = view.findViewById(R.id.spinner_center_hole_shape);

        // Baseplate fields
        widthInput = view.findViewById(R.id.input_width);
        heightInput = view.findViewById(R.id.input_height);
        holeCountH = view.findViewById(R.id.input_hole_count_horizontal);
        holeSpacingH = view.findViewById(R.id.input_hole_spacing_horizontal);
        holeCountV = view.findViewById(R.id.input_hole_count_vertical);
        holeSpacingV = view.findViewById(R.id.input_hole_spacing_vertical);
        holeDiameterInput = view.findViewById(R.id.input_hole_diameter);
        filletRadiusInput = view.findViewById(R.id.input_fillet_radius);

        // Round baseplate fields
        outerDiameterInput = view.findViewById(R.id.input_outer_diameter);
        roundHoleCountInput = view.findViewById(R.id.input_number_of_holes);
        roundHoleOffsetInput = view.findViewById(R.id.input_hole_offset);
        roundFieldsLayout = view.findViewById(R.id.layout_round_fields);
        squareFieldsLayout = view.findViewById(R.id.layout_square_fields);
        roundHoleDiameter = view.findViewById(R.id.input_round_hole_diameter);

        // Escutcheon checkbox and fields
        escutcheonCheckBox = view.findViewById(R.id.checkbox_generate_escutcheon);
        escSquareLayout = view.findViewById(R.id.layout_square_escutcheon);
        escRoundLayout = view.findViewById(R.id.layout_round_escutcheon);
        escSquareWidth = view.findViewById(R.id.input_esc_square_width);
        escSquareHeight = view.findViewById(R.id.input_esc_square_height);
        escSquareCorner = view.findViewById(R.id.input_esc_square_fillet_radius);
        escRoundDiameter = view.findViewById(R.id.input_esc_round_diameter);

        dxfWebView = view.findViewById(R.id.dxfWebView);
        // JavaScript must be on because the preview is driven only through
        // evaluateJavascript("loadDXF(...)"), and that function has to be defined by the asset
        // page loaded below.
        dxfWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps any page navigation inside this WebView instead of handing
        // it to an external browser.
        dxfWebView.setWebViewClient(new WebViewClient());
        dxfWebView.loadUrl("file:///android_asset/dxf_viewer.html");

        // Center hole fields
        centerHoleRoundLayout = view.findViewById(R.id.layout_center_hole_round);
        centerHoleSquareLayout = view.findViewById(R.id.layout_center_hole_square);
        centerHoleDiameterInput = view.findViewById(R.id.input_center_hole_diameter);
        centerHoleWidthInput = view.findViewById(R.id.input_center_hole_width);
        centerHoleHeightInput = view.findViewById(R.id.input_center_hole_height);
        centerFilletRadiusInput = view.findViewById(R.id.input_center_fillet_radius);

        generateButton = view.findViewById(R.id.button_generate);
        shareButton = view.findViewById(R.id.button_share);

        // Setup spinner for main shape
        // Main Shape Spinner
        ArrayAdapter<CharSequence> shapeAdapter = ArrayAdapter.createFromResource(
                requireContext(), R.array.shape_options, android.R.layout.simple_spinner_item);
        shapeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        shapeSelector.setAdapter(shapeAdapter);

        // Center Hole Shape Spinner
        ArrayAdapter<CharSequence> centerHoleShapeAdapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                new String[]{"None", "Round", "Square"}
        );
        centerHoleShapeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        centerHoleShapeSelector.setAdapter(centerHoleShapeAdapter);

        // Shows only the center hole field group that matches the choice; "None" hides both, and
        // the stored string selects which fields the validators and generate branches read.
        centerHoleShapeSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                selectedCenterHoleShape = parent.getItemAtPosition(pos).toString();
                centerHoleRoundLayout.setVisibility(selectedCenterHoleShape.equals("Round") ? View.VISIBLE : View.GONE);
                centerHoleSquareLayout.setVisibility(selectedCenterHoleShape.equals("Square") ? View.VISIBLE : View.GONE);
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Records the main shape and switches the visible field groups; an entry matching none of
        // the four names hides all four groups and leaves the checkbox visibility as it was.
        shapeSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedShape = parent.getItemAtPosition(position).toString();
            // All groups are hidden first so that exactly one group is visible after a change,
            // whatever the previous shape was.
            squareFieldsLayout.setVisibility(View.GONE);
            roundFieldsLayout.setVisibility(View.GONE);
            escSquareLayout.setVisibility(View.GONE);
            escRoundLayout.setVisibility(View.GONE);

            if (selectedShape.equals("Square Baseplate")) {
                squareFieldsLayout.setVisibility(View.VISIBLE);
                escutcheonCheckBox.setVisibility(View.VISIBLE); // Show checkbox
            } else if (selectedShape.equals("Round Baseplate")) {
                roundFieldsLayout.setVisibility(View.VISIBLE);
                escutcheonCheckBox.setVisibility(View.VISIBLE); // Show checkbox
            } else if (selectedShape.equals("Escutcheon (Square)")) {
                escSquareLayout.setVisibility(View.VISIBLE);
                escutcheonCheckBox.setVisibility(View.GONE); // Hide checkbox
            } else if (selectedShape.equals("Escutcheon (Round)")) {
                escRoundLayout.setVisibility(View.VISIBLE);
                escutcheonCheckBox.setVisibility(View.GONE); // Hide checkbox
            }
        }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Picks one of four branches from selectedShape; each reads its fields, asks DxfGenerator
        // for a File, records it for Share and previews it, and a null File is treated as a failed
        // generation.
        generateButton.setOnClickListener(v -> {
            // Short-circuit && runs the validator only for the matching shape; if validation
            // fails, the remaining else-if tests fail on the shape name, so the click ends after
            // the validator's toast.
            if (selectedShape.equals("Square Baseplate") && validateSquareBaseplateInputs()) {


                // These parses cannot throw here because validateSquareBaseplateInputs has just
                // parsed the same field text successfully.
                float width = Float.parseFloat(widthInput.getText().toString());
                float height = Float.parseFloat(heightInput.getText().toString());
                int horizontalCount = Integer.parseInt(holeCountH.getText().toString());
                float horizontalSpacing = Float.parseFloat(holeSpacingH.getText().toString());
                int verticalCount = Integer.parseInt(holeCountV.getText().toString());
                float verticalSpacing = Float.parseFloat(holeSpacingV.getText().toString());
                float holeDiameter = Float.parseFloat(holeDiameterInput.getText().toString());
                float filletRadius = Float.parseFloat(filletRadiusInput.getText().toString());

                // Center hole parameters
                float centerHoleDiameter = 0f;
                float centerHoleWidth = 0f, centerHoleHeight = 0f, centerFilletRadius = 0f;

                if (selectedCenterHoleShape.equals("Round")) {
                    centerHoleDiameter = Float.parseFloat(centerHoleDiameterInput.getText().toString());
                } else if (selectedCenterHoleShape.equals("Square")) {
                    centerHoleWidth = Float.parseFloat(centerHoleWidthInput.getText().toString());
                    centerHoleHeight = Float.parseFloat(centerHoleHeightInput.getText().toString());
                    centerFilletRadius = Float.parseFloat(centerFilletRadiusInput.getText().toString());
                }
        // The returned File, or null when generation fails, becomes the primary file for preview
        // and Share.
        lastGeneratedFile = DxfGenerator.createSquareBaseplate(
                requireContext(),
                width,
                height,
                horizontalCount,
                horizontalSpacing,
                verticalCount,
                verticalSpacing,
                holeDiameter,
                filletRadius,
                selectedCenterHoleShape,
                centerHoleDiameter,
                centerHoleWidth,
                centerHoleHeight,
                centerFilletRadius
        );
        escutcheonFile = null;
        if (escutcheonCheckBox.isChecked()) {
            // The square escutcheon reuses the plate's outline and corner radius, and each center
            // hole size grows by .09375 while the center fillet radius is passed unchanged.
            // Example: a 1.0 round center hole gives a 1.09375 escutcheon hole; with "None" the
            // zero sizes become .09375.
            escutcheonFile = DxfGenerator.createEscutcheonSquare(
                    requireContext(),
                    width,
                    height,
                    filletRadius,
                    selectedCenterHoleShape,
                    centerHoleDiameter + .09375f,
                    centerHoleWidth + .09375f,
                    centerHoleHeight + .09375f,
                    centerFilletRadius);
                }
        // escutcheonFile is cleared first, so an unchecked run shares no escutcheon left from an
        // earlier generate.
        if (lastGeneratedFile != null) {
            Toast.makeText(getContext(), "DXF created successfully!", Toast.LENGTH_SHORT).show();
            // Logs the absolute path under the "DXF_PATH" tag so the written file can be found on
            // the device; the round branch has no matching log.
            Log.i("DXF_PATH", "DXF saved at: " + lastGeneratedFile.getAbsolutePath());
            // Read the file and convert it to Base64
            try {
                String DXF_STRING = readFileAsString(lastGeneratedFile);
                // NO_WRAP gives one line using only letters, digits, '+', '/' and '=', so the text
                // fits inside the single-quoted JavaScript literal built on the next line without
                // escaping.
                String DXF_BASE64 = Base64.encodeToString(DXF_STRING.getBytes(), Base64.NO_WRAP);
                dxfWebView.evaluateJavascript("loadDXF('" + DXF_BASE64 + "')", null);
            } catch (IOException e) {
                // A read failure only skips the preview; the success toast has already been shown
                // and the file stays set for Share.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getContext(), "DXF creation failed.", Toast.LENGTH_SHORT).show();
        }
    } else if (selectedShape.equals("Round Baseplate") && validateRoundBaseplateInputs()) {
                System.out.println("round baseplate");
        // Parsed values match the ones validateRoundBaseplateInputs has already accepted, so no
        // NumberFormatException is expected in this branch.
        float outerDiameter = Float.parseFloat(outerDiameterInput.getText().toString());
        int holeCount = Integer.parseInt(roundHoleCountInput.getText().toString());
        float holeOffset = Float.parseFloat(roundHoleOffsetInput.getText().toString());
        float holeDiameter = Float.parseFloat(roundHoleDiameter.getText().toString());
        // Center hole parameters
        float centerHoleDiameter = 0f;
        float centerHoleWidth = 0f, centerHoleHeight = 0f, centerFilletRadius = 0f;

        if (selectedCenterHoleShape.equals("Round")) {
            centerHoleDiameter = Float.parseFloat(centerHoleDiameterInput.getText().toString());
        } else if (selectedCenterHoleShape.equals("Square")) {
            centerHoleWidth = Float.parseFloat(centerHoleWidthInput.getText().toString());
            centerHoleHeight = Float.parseFloat(centerHoleHeightInput.getText().toString());
            centerFilletRadius = Float.parseFloat(centerFilletRadiusInput.getText().toString());
        }

        // Both the bolt hole pattern and the center hole are described by the same parameters the
        // validator checked; hole placement is left to DxfGenerator.
        lastGeneratedFile = DxfGenerator.createRoundBaseplate(
                requireContext(),
                outerDiameter,
                holeCount,
                holeOffset,
                holeDiameter,
                selectedCenterHoleShape,
                centerHoleDiameter,
                centerHoleWidth,
                centerHoleHeight,
                centerFilletRadius
            );
                escutcheonFile = null;
                if (escutcheonCheckBox.isChecked()) {
                    // The round escutcheon reuses the plate's outer diameter and gets the same
                    // .09375 enlargement of the center hole sizes as the square case. Example: a
                    // 2.0 x 1.5 square center hole is passed as 2.09375 x 1.59375.
                    escutcheonFile = DxfGenerator.createEscutcheonRound(
                            requireContext(),
                            outerDiameter,
                            selectedCenterHoleShape,
                            centerHoleDiameter + .09375f,
                            centerHoleWidth + .09375f,
                            centerHoleHeight + .09375f,
                            centerFilletRadius);
        }
                // This branch follows the square baseplate flow (success toast, then preview, or a
                // failure toast), but without the path log.
                if (lastGeneratedFile != null) {
                    Toast.makeText(getContext(), "DXF created successfully!", Toast.LENGTH_SHORT).show();

                    // Read the file and convert it to Base64
                    try {
                        String DXF_STRING = readFileAsString(lastGeneratedFile);
                        String DXF_BASE64 = Base64.encodeToString(DXF_STRING.getBytes(), Base64.NO_WRAP);

                        dxfWebView.evaluateJavascript("loadDXF('" + DXF_BASE64 + "')", null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {

            Toast.makeText(getContext(), "DXF creation failed.", Toast.LENGTH_SHORT).show();

                }
            } else if (selectedShape.equals("Escutcheon (Square)") &&
                    !isEmpty(escSquareWidth) &&
                    !isEmpty(escSquareHeight) &&
                    !isEmpty(escSquareCorner)) {

                // The standalone escutcheon branches have no validator, so this catch is what
                // turns a malformed size into a toast instead of an exception.
                try {
                    // Only emptiness of these three fields was checked in the branch condition;
                    // text such as "abc" is rejected here and jumps to the catch.
                    float escWidth = Float.parseFloat(escSquareWidth.getText().toString());
                    float escHeight = Float.parseFloat(escSquareHeight.getText().toString());
                    float escCorner = Float.parseFloat(escSquareCorner.getText().toString());

                    float escCenterHoleDiameter = 0;
                    float escCenterHoleWidth = 0;
                    float escCenterHoleHeight = 0;
                    float escCenterHoleCornerRadius = 0;

                    // Unlike the baseplate escutcheon, the center hole sizes are used as entered,
                    // with no .09375 added; a 1.0 diameter stays 1.0.
                    if (selectedCenterHoleShape.equals("Round")) {
                        escCenterHoleDiameter = Float.parseFloat(centerHoleDiameterInput.getText().toString());
                    } else if (selectedCenterHoleShape.equals("Square")) {
                        escCenterHoleWidth = Float.parseFloat(centerHoleWidthInput.getText().toString());
                        escCenterHoleHeight = Float.parseFloat(centerHoleHeightInput.getText().toString());
                        escCenterHoleCornerRadius = Float.parseFloat(centerFilletRadiusInput.getText().toString());
                    }

                    // Generate ONLY ONE escutcheon file
                    File escutcheonSnapshot = DxfGenerator.createEscutcheonSquare(
                            requireContext(),
                            escWidth,
                            escHeight,
                            escCorner,
                            selectedCenterHoleShape,
                            escCenterHoleDiameter,
                            escCenterHoleWidth,
                            escCenterHoleHeight,
                            escCenterHoleCornerRadius
                    );

                    // Assigned even when the generator returns null, so a failed generation also
                    // clears the file that Share would send.
                    lastGeneratedFile = escutcheonSnapshot;  // Set this for Share button
                    escutcheonFile = null;                   // No double-file

                    // Show preview
                    if (escutcheonSnapshot != null) {
                        // A missing or unreadable file shows its own toast here; a null result
                        // skips the preview and shows no message.
                        try {
                            String DXF_STRING = readFileAsString(escutcheonSnapshot);
                            String DXF_BASE64 = Base64.encodeToString(DXF_STRING.getBytes(), Base64.NO_WRAP);
                            dxfWebView.evaluateJavascript("loadDXF('" + DXF_BASE64 + "')", null);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Error loading preview.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (NumberFormatException e) {
                    // Reached for any unparsable size, either escutcheon fields or center hole
                    // fields, and nothing is generated in that case.
                    Toast.makeText(getContext(), "Invalid number format.", Toast.LENGTH_SHORT).show();
                }
            } else if (selectedShape.equals("Escutcheon (Round)") &&
                    !isEmpty(escRoundDiameter)) {

                // As with the square escutcheon, only the diameter is checked before parsing;
                // a malformed or empty value, center hole ones included, ends in the catch below.
                try {
                    // The single required size for this shape; an empty value fails the branch
                    // condition, so the click has no effect at all.
                    float escDiameter = Float.parseFloat(escRoundDiameter.getText().toString());

                    float escCenterHoleDiameter = 0;
                    float escCenterHoleWidth = 0;
                    float escCenterHoleHeight = 0;
                    float escCenterHoleCornerRadius = 0;

                    // Same center hole reading as the square escutcheon branch, again without the
                    // .09375 enlargement the baseplate path adds.
                    if (selectedCenterHoleShape.equals("Round")) {
                        escCenterHoleDiameter = Float.parseFloat(centerHoleDiameterInput.getText().toString());
                    } else if (selectedCenterHoleShape.equals("Square")) {
                        escCenterHoleWidth = Float.parseFloat(centerHoleWidthInput.getText().toString());
                        escCenterHoleHeight = Float.parseFloat(centerHoleHeightInput.getText().toString());
                        escCenterHoleCornerRadius = Float.parseFloat(centerFilletRadiusInput.getText().toString());
                    }

                    // Generate ONLY ONE escutcheon file
                    File escutcheonSnapshot = DxfGenerator.createEscutcheonRound(
                            requireContext(),
                            escDiameter,
                            selectedCenterHoleShape,
                            escCenterHoleDiameter,
                            escCenterHoleWidth,
                            escCenterHoleHeight,
                            escCenterHoleCornerRadius
                    );

                    // As in the square escutcheon branch, a null result replaces any earlier file,
                    // leaving Share with nothing to send.
                    lastGeneratedFile = escutcheonSnapshot;  // Set this for Share button
                    escutcheonFile = null;                   // No double-file

                    // Show preview
                    if (escutcheonSnapshot != null) {
                        try {
                            // The whole file is read as UTF-8 and re-encoded; on Android
                            // getBytes() uses UTF-8 by default, so the bytes sent to loadDXF match
                            // the file.
                            String DXF_STRING = readFileAsString(escutcheonSnapshot);
                            String DXF_BASE64 = Base64.encodeToString(DXF_STRING.getBytes(), Base64.NO_WRAP);
                            dxfWebView.evaluateJavascript("loadDXF('" + DXF_BASE64 + "')", null);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Error loading preview.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), "Invalid number format.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shares one or two files: the main file always, and the escutcheon only when the last
        // baseplate generate produced one and it still exists.
        shareButton.setOnClickListener(v -> {
            // The exists() check covers a file that was generated earlier but has since been
            // deleted from storage; in that case the toast below is shown.
            if (lastGeneratedFile != null && lastGeneratedFile.exists()) {
                ArrayList<Uri> uris = new ArrayList<>();

                // Add the main generated file
                uris.add(FileProvider.getUriForFile(
                        requireContext(),
                        requireContext().getPackageName() + ".fileprovider",
                        lastGeneratedFile
                ));

                // Add the escutcheon file if it exists
                if (escutcheonFile != null && escutcheonFile.exists()) {
                    uris.add(FileProvider.getUriForFile(
                            requireContext(),
                            requireContext().getPackageName() + ".fileprovider",
                            escutcheonFile
                    ));
                }

                // ACTION_SEND_MULTIPLE with EXTRA_STREAM as a list is used even when only one URI
                // is added, so receivers always see a list.
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("application/dxf");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(shareIntent, "Share DXF Files"));
            } else {
                Toast.makeText(getContext(), "No file to share.", Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    /**
     * Declared after onCreateView but still visible to the lambdas there; it is null until the
     * first generate, and each branch that reaches a generator call overwrites it.
     */
    private File lastGeneratedFile;
    /**
     * Set only when a baseplate is generated with the escutcheon box checked; any other generate
     * clears it.
     */
    private File escutcheonFile = null;



    /**
     * Returns "" instead of throwing when the file is missing, so the caller still calls loadDXF,
     * with an empty argument. Otherwise the bytes are read in 1024-byte chunks and decoded as
     * UTF-8 in one step at the end, so a multi-byte character split across two chunks is still
     * decoded correctly.
     */
    private String readFileAsString(File file) throws IOException {
        if (!file.exists()) {
            System.out.println("DXF file does not exist.");
            return "";
        }
        System.out.println("File path: " + file.getAbsolutePath() + ", size: " + file.length());
        // An IOException from opening or reading propagates to the caller, which catches it and
        // skips the preview.
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 only at end of file; each pass copies exactly len bytes, so a short
        // final chunk adds no padding.
        while ((len = fis.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        fis.close();
        String readfile = bos.toString("UTF-8");
        System.out.println("readFile:\n" + readfile);

        return readfile;
    }

    /**
     * Returns true only when every required square baseplate field, and the fields for the
     * selected center hole shape, are non-blank and parse. Empty fields are checked before any
     * parsing so that the user sees the "fill in" message rather than the format message, and each
     * failure shows its own toast.
     */
    private boolean validateSquareBaseplateInputs() {
        try {
            // Any single blank field (whitespace only counts as blank) stops validation before any
            // number is parsed.
            if (isEmpty(widthInput) || isEmpty(heightInput) ||
                    isEmpty(holeCountH) || isEmpty(holeSpacingH) ||
                    isEmpty(holeCountV) || isEmpty(holeSpacingV) ||
                    isEmpty(holeDiameterInput) || isEmpty(filletRadiusInput)) {
                Toast.makeText(getContext(), "Please fill in all required fields.", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Results are discarded; the calls only check that the text parses, and the generate
            // handler parses it again afterwards.
            Float.parseFloat(widthInput.getText().toString());
            Float.parseFloat(heightInput.getText().toString());
            Integer.parseInt(holeCountH.getText().toString());
            Float.parseFloat(holeSpacingH.getText().toString());
            Integer.parseInt(holeCountV.getText().toString());
            Float.parseFloat(holeSpacingV.getText().toString());
            Float.parseFloat(holeDiameterInput.getText().toString());
            Float.parseFloat(filletRadiusInput.getText().toString());

            // Center hole fields are required only for the shape currently chosen, so stale text
            // in hidden fields is never checked.
            if (selectedCenterHoleShape.equals("Round")) {
                if (isEmpty(centerHoleDiameterInput)) {
                    Toast.makeText(getContext(), "Enter center hole diameter.", Toast.LENGTH_SHORT).show();
                    return false;
                }
                Float.parseFloat(centerHoleDiameterInput.getText().toString());
            } else if (selectedCenterHoleShape.equals("Square")) {
                if (isEmpty(centerHoleWidthInput) || isEmpty(centerHoleHeightInput) || isEmpty(centerFilletRadiusInput)) {
                    Toast.makeText(getContext(), "Enter center hole dimensions.", Toast.LENGTH_SHORT).show();
                    return false;
                }
                Float.parseFloat(centerHoleWidthInput.getText().toString());
                Float.parseFloat(centerHoleHeightInput.getText().toString());
                Float.parseFloat(centerFilletRadiusInput.getText().toString());
            }

            return true; // All validations passed
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "Invalid number format.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Same two-phase check as the square validator, for the four round baseplate fields plus the
     * selected center hole fields; the generate handler depends on it to make its later parses
     * succeed.
     */
    private boolean validateRoundBaseplateInputs() {
        try {
            // Blank checks come first, so one missing field gives the "fill in" toast even if
            // other fields hold invalid text.
            if (isEmpty(outerDiameterInput) ||
                    isEmpty(roundHoleCountInput) ||
                    isEmpty(roundHoleOffsetInput) ||
                    isEmpty(roundHoleDiameter)) {
                Toast.makeText(getContext(), "Please fill in all required fields.", Toast.LENGTH_SHORT).show();
                return false;
            }

            Float.parseFloat(outerDiameterInput.getText().toString());
            // The hole count must be a whole number in int range; "6.0" or an out-of-range value
            // fails here.
            Integer.parseInt(roundHoleCountInput.getText().toString());
            Float.parseFloat(roundHoleOffsetInput.getText().toString());
            Float.parseFloat(roundHoleDiameter.getText().toString());

            // Mirrors the square validator: only the visible center hole group is required, and
            // "None" needs nothing more.
            if (selectedCenterHoleShape.equals("Round")) {
                if (isEmpty(centerHoleDiameterInput)) {
                    Toast.makeText(getContext(), "Enter center hole diameter.", Toast.LENGTH_SHORT).show();
                    return false;
                }
                Float.parseFloat(centerHoleDiameterInput.getText().toString());
            } else if (selectedCenterHoleShape.equals("Square")) {
                if (isEmpty(centerHoleWidthInput) || isEmpty(centerHoleHeightInput) || isEmpty(centerFilletRadiusInput)) {
                    Toast.makeText(getContext(), "Enter center hole dimensions.", Toast.LENGTH_SHORT).show();
                    return false;
                }
                Float.parseFloat(centerHoleWidthInput.getText().toString());
                Float.parseFloat(centerHoleHeightInput.getText().toString());
                Float.parseFloat(centerFilletRadiusInput.getText().toString());
            }

            return true;
        } catch (NumberFormatException e) {
            // Besides the toast, writes the exception text to standard output, which shows which
            // value failed to parse.
            System.out.println("Invalid number format: " + e);
            Toast.makeText(getContext(), "Invalid number format.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }



    /**
     * Treats whitespace-only text as empty by trimming first; the field text itself is not
     * changed.
     */
    private boolean isEmpty(EditText input) {
        return input.getText().toString().trim().isEmpty();
    }
}
