/*
 * Builds or edits one custom weld setting through cascading spinners and text fields, then stores
 * it through the DAO from AppDatabaseWS. Choosing a weld type fills the gas list and picks the
 * next step: MIG and TIG show a material spinner whose choice fills the thickness list, Flux fills
 * thicknesses directly, and Stick shows an electrode spinner whose choice fills diameters into the
 * thickness spinner. When the arguments carry "settingId", the stored row is read on a background
 * thread and pushed into the views on the UI thread. The fields shownWeldType, shownMaterial and
 * loadedThickness are shared by that loading path and the selection listeners, so a listener that
 * fires after a programmatic selection keeps the loaded values instead of refilling over them.
 * Saving checks the placeholder entries, then inserts or updates on a background thread and pops
 * the back stack.
 */
package com.talvatia.PocketWelderHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class AddCustomWeldSettingsFragment extends Fragment {

    /**
     * Bound in onViewCreated; depending on the weld type, the thickness spinner holds a material
     * thickness, a Flux thickness or a Stick electrode diameter.
     */
    private Spinner weldTypeSpinner, materialSpinner, thicknessSpinner, wireSizeSpinner, gasSpinner, electrodeTypeSpinner;
    private EditText inputSpeeds, inputVoltage, inputAmperage, inputTitle;
    private Button saveButton;
    /**
     * Set in onViewCreated and then used only from background executors, both when loading a
     * setting and when saving.
     */
    private AppDatabaseWS db;
    private int editingSettingId = -1; // To track if we are editing an existing setting
    private String shownWeldType; // The weld type whose spinners are filled
    private String shownMaterial; // The material whose thicknesses are filled
    /**
     * Used once: populateThicknessSpinnerForMaterial selects it and then sets it back to null, so
     * later material changes start at index 0.
     */
    private String loadedThickness; // The edited setting's thickness, selected when its list is filled

    /**
     * Index 0 of this array and of both material arrays is a placeholder equal to a SELECT_
     * constant below; the listeners and save detect "nothing chosen" by comparing text, so these
     * entries and the constants must stay identical.
     */
    private final String[] weldTypes = {"Select Weld Type", "MIG", "TIG", "Flux", "Stick"};
    private final String[] migMaterials = {"Select Material", "Steel", "Stainless Steel", "Aluminum"};
    private final String[] tigMaterials = {"Select Material", "Steel", "Stainless Steel", "Aluminum", "Copper", "Magnesium", "Titanium"};
    private final HashMap<String, String[]> thicknessOptionsMap = new HashMap<>();
    // TIG material thickness map
    private final Map<String, String[]> tigMaterialThicknessMap = new HashMap<String, String[]>() {{
        // Keys must equal the strings in tigMaterials; a material with no key here leaves the
        // thickness spinner without an adapter.
        put("Steel", new String[]{"Select Thickness", "1/16 in (1.6 mm)", "3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "1/2 in+ (12.7 mm)"});
        put("Stainless Steel", new String[]{"Select Thickness", "1/16 in (1.6 mm)", "3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "1/2 in+ (12.7 mm)"});
        put("Aluminum", new String[]{"Select Thickness", "1/16 in (1.6 mm)", "3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "1/2 in+ (12.7 mm)"});
        put("Copper", new String[]{"Select Thickness", "1/16 in (1.6 mm)", "3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "1/2 in+ (12.7 mm)"});
        // This list starts with a real size instead of "Select Thickness", so its index 0 passes
        // the save check as a chosen thickness.
        put("Magnesium", new String[]{".040 in", "0.064 in", "0.081 in", "0.102 in", "0.128 in", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "3/8 in (9.5 mm)", "1/2 in+ (12.7 mm)"});
        put("Titanium", new String[]{"Select Thickness", "1/16 in (1.6 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)"});
    }};

    // MIG material thickness map
    private final Map<String, String[]> migMaterialThicknessMap = new HashMap<String, String[]>() {{
        // Keys must equal the strings in migMaterials; this map is consulted only while the weld
        // type spinner reads "MIG".
        put("Steel", new String[]{"Select Thickness", "22 ga (0.8 mm)", "20 ga (0.9 mm)", "18 ga (1.2 mm)", "16 ga (1.6 mm)", "14 ga (2.0 mm)", "12 ga (2.6 mm)", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "5/16 in (7.9 mm)", "3/8 in (9.5 mm)", "1/2 in+ (12.7 mm)"});
        put("Stainless Steel", new String[]{"Select Thickness", "18 ga (1.2 mm)", "16 ga (1.6 mm)", "14 ga (2.0 mm)", "12 ga (2.6 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "5/16 in (7.9 mm)", "3/8 in (9.5 mm)", "7/16 in (11.1 mm)", "1/2 in+ (12.7 mm)"});
        put("Aluminum", new String[]{"Select Thickness", "1/8 in (3.2 mm)", "3/16 in (4.8 mm)", "1/4 in (6.4 mm)", "5/16 in (7.9 mm)", "3/8 in (9.5 mm)", "7/16 in (11.1 mm)", "1/2 in+ (12.7 mm)"});
    }};

    // Flux-Cored Arc Welding thicknesses
    private final String[] fluxThicknesses = {
            "3/32 in (2.4 mm)",
    "1/8 in (3.2 mm)",
    "3/16 in (4.8 mm)",
    "1/4 in (6.4 mm)",
    "3/8 in (9.5 mm)",
    "1/2 in (12.7 mm)",
    "5/8 in (15.9 mm)"
};

    // Stick diameters for each electrode type
    private final String[] stickMildSteelDiameters = {"3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "5/32 in (4.0 mm)", "3/16 in (4.8 mm)", "7/32 in (5.6 mm)", "1/4 in (6.4 mm)"};
    /**
     * Each diameter array is chosen by electrode name in both populateThicknessSpinnerForElectrode
     * and getCorrespondingDiameterArray; none has a placeholder, so the first diameter is selected
     * as soon as the list is filled.
     */
    private final String[] stickE6013Diameters = {"1/16 in (1.6 mm)", "5/64 in (2.0 mm)", "3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "5/32 in (4.0 mm)", "3/16 in (4.8 mm)", "7/32 in (5.6 mm)", "1/4 in (6.4 mm)"};
    private final String[] stickNiClDiameters = {"3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "5/32 in (4.0 mm)", "3/16 in (4.8 mm)"};
    private final String[] stickE308LDiameters = {"3/32 in (2.4 mm)", "1/8 in (3.2 mm)", "5/32 in (4.0 mm)"};

    // MIG wire sizes
    private final String[] migWireSizes = {
            "Select Gas",
    "0.030 in (0.8 mm)",
    "0.035 in (0.9 mm)",
    "0.045 in (1.2 mm)",
    "0.050 in (1.27 mm)",
    "0.060 in (1.52 mm)",
    "0.075 in (1.91 mm)",
    "0.080 in (2.03 mm)",
    "0.100 in (2.54 mm)"
    };

    /**
     * Filled in onViewCreated rather than at construction, so populateGasSpinner only finds
     * entries after the view has been set up.
     */
    private final HashMap<String, String[]> gasTypesMap = new HashMap<>();

    /**
     * Takes no arguments; to edit, the caller must set a Bundle with an int "settingId" on the
     * fragment, which onViewCreated checks.
     */
    public static AddCustomWeldSettingsFragment newInstance() {
        return new AddCustomWeldSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_add_custom_weld_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize UI elements
        inputTitle = view.findViewById(R.id.input_title); // Initialize title input
        weldTypeSpinner = view.findViewById(R.id.spinner_weld_type);
        materialSpinner = view.findViewById(R.id.spinner_material);
        thicknessSpinner = view.findViewById(R.id.spinner_thickness);
        wireSizeSpinner = view.findViewById(R.id.spinner_wire_size);
        gasSpinner = view.findViewById(R.id.spinner_gas);
        electrodeTypeSpinner = view.findViewById(R.id.spinner_electrode_type);
        inputSpeeds = view.findViewById(R.id.input_speeds);
        inputVoltage = view.findViewById(R.id.input_voltage); // Initialize voltage input
        inputAmperage = view.findViewById(R.id.input_amperage); // Initialize amperage input
        saveButton = view.findViewById(R.id.save_custom_settings_button);

        // Must come before the edit check at the end of this method, because loadSettingForEditing
        // reads through db.
        db = AppDatabaseWS.getDatabase(getContext());

        // Set up the weld type spinner
        ArrayAdapter<String> weldTypeAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, weldTypes);
        weldTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        weldTypeSpinner.setAdapter(weldTypeAdapter);
        // Position 0 is the "Select Weld Type" placeholder; a selection event for it takes the
        // reset path in the listener below.
        weldTypeSpinner.setSelection(0);

        // Initialize Gas Spinner with default "Select Gas" item
        ArrayAdapter<String> gasAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, new String[]{SELECT_GAS});
        // The gas spinner shows only the placeholder until a weld type is chosen.
        gasAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        gasSpinner.setAdapter(gasAdapter);
        gasSpinner.setSelection(0);

        // This list is set once and is never changed by weld type; its first entry reads "Select
        // Gas", which is why save compares wireSize with SELECT_GAS.
        ArrayAdapter<String> wireSizeAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, migWireSizes);
        wireSizeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        wireSizeSpinner.setAdapter(wireSizeAdapter);

        // Set electrode adapter using strings.xml
        ArrayAdapter<CharSequence> electrodeAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.electrode_types, R.layout.spinner_item);
        electrodeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        electrodeTypeSpinner.setAdapter(electrodeAdapter);
        // Hidden until Stick is chosen; resetSpinners can detach this adapter later, which is why
        // the Stick branch attaches it again.
        electrodeTypeSpinner.setVisibility(View.GONE);

        // Setup gas types map
        gasTypesMap.put("MIG", new String[]{"Select Gas", "CO2", "75% Argon/25% CO2", "98% Argon/2% O2", "Helium/Argon/CO2", "100% Argon"});
        // Keys must match the weldTypes entries exactly; every list starts with the gas
        // placeholder, so a freshly filled gas spinner shows "Select Gas".
        gasTypesMap.put("TIG", new String[]{"Select Gas", "Argon (Ar)", "Argon-Helium Mix (Ar-He)"});
        gasTypesMap.put("Flux", new String[]{"Select Gas", "None"});
        gasTypesMap.put("Stick", new String[]{"Select Gas", "None"});

        // When a weld type is selected, populate gases and sub-fields dynamically
        weldTypeSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                String selectedWeldType = parent.getItemAtPosition(position).toString();
                // The weld type already shown (also set by loadSettingForEditing) keeps what its
                // spinners hold; refilling them would clear the loaded setting.
                if (selectedWeldType.equals(shownWeldType)) {
                    return;
                }
                // Recorded before branching, so going back to the placeholder and then to the same
                // type again still counts as a change and refills the spinners.
                shownWeldType = selectedWeldType;

                if (selectedWeldType.equals(SELECT_WELD_TYPE)) {
                    // Clears the material, thickness and electrode adapters and puts gas back to
                    // its placeholder; the wire size spinner keeps its selection.
                    resetSpinners();
                    return;
                }

                // Called before the branch for every real weld type, so the gas list always
                // matches the new type and starts on its placeholder.
                populateGasSpinner(selectedWeldType);

                switch (selectedWeldType) {
                    case "MIG":
                    case "TIG":
                        electrodeTypeSpinner.setVisibility(View.GONE);
                        materialSpinner.setVisibility(View.VISIBLE);
                        // Only the material list is filled here; the thickness list is left to the
                        // material listener, which reacts to the placeholder or a later pick.
                        populateMaterialSpinner(selectedWeldType);
                        break;

                    case "Flux":
                        materialSpinner.setVisibility(View.GONE);
                        electrodeTypeSpinner.setVisibility(View.GONE); // Hide the electrode spinner for Flux
                        // Flux has no material step, so the thickness list is filled directly and
                        // starts on its first real size.
                        populateThicknessSpinnerForFlux(); // Populate the thickness for Flux
                        break;

                    case "Stick":
                        materialSpinner.setVisibility(View.GONE);
                        electrodeTypeSpinner.setVisibility(View.VISIBLE); // Show only the electrode spinner for Stick
                        electrodeTypeSpinner.setAdapter(electrodeAdapter); // resetSpinners may have removed it
                        thicknessSpinner.setAdapter(null); // Reset thickness spinner until an electrode is selected

                        // Add a listener to handle electrode type selection
                        electrodeTypeSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                            // A new listener replaces the previous one each time Stick is chosen;
                            // every electrode pick refills the thickness spinner with that
                            // electrode's diameters, starting at the first.
                            @Override
                            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                                String selectedElectrodeType = parent.getItemAtPosition(position).toString();
                                populateThicknessSpinnerForElectrode(selectedElectrodeType);
                            }

                            @Override
                            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                                thicknessSpinner.setAdapter(null); // Reset thickness if no electrode is selected
                            }
                        });
                        break;
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                // No action needed
            }
        });


        // Only MIG and TIG make this spinner visible; the weld type is read when the event arrives
        // to choose the MIG or TIG thickness map.
        materialSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                String selectedMaterial = parent.getItemAtPosition(position).toString();
                // The material already shown keeps its thickness list and the thickness chosen in it.
                if (selectedMaterial.equals(shownMaterial)) {
                    return;
                }
                // Recorded even for the placeholder, so choosing the same real material after the
                // placeholder still refills the list.
                shownMaterial = selectedMaterial;
                if (selectedMaterial.equals(SELECT_MATERIAL)) {
                    thicknessSpinner.setAdapter(null);
                    return;
                }

                // Read from the spinner at event time; while editing, this is the position
                // loadSettingForEditing has just set.
                String weldType = weldTypeSpinner.getSelectedItem().toString();
                populateThicknessSpinnerForMaterial(weldType, selectedMaterial);
            }

            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                // Thickness depends on a material, so losing the material selection empties it.
                thicknessSpinner.setAdapter(null);
            }
        });

        // Set save button click listener
        saveButton.setOnClickListener(v -> saveCustomWeldSetting());

        // Check if we are editing an existing setting
        if (getArguments() != null && getArguments().containsKey("settingId")) {
            // The id also steers saveCustomWeldSetting: -1, kept when there is no argument,
            // inserts a new row, while any other value updates that row.
            editingSettingId = getArguments().getInt("settingId");
            // Runs after every listener is attached, so the material selection it makes reaches
            // the material listener, which applies loadedThickness.
            loadSettingForEditing(editingSettingId);
        }
    }

    /**
     * Placeholder texts compared by value in the listeners and in save; they must equal index 0 of
     * the gas lists and migWireSizes, of the material arrays, of the thickness lists and of
     * weldTypes.
     */
    private static final String SELECT_GAS = "Select Gas";
    private static final String SELECT_MATERIAL = "Select Material";
    private static final String SELECT_THICKNESS = "Select Thickness";
    private static final String SELECT_WELD_TYPE = "Select Weld Type";

    /**
     * Called only when the weld type returns to its placeholder; spinners left with a null adapter
     * return null from getSelectedItem, which save turns into an empty string.
     */
    private void resetSpinners(){
        materialSpinner.setAdapter(null);
        thicknessSpinner.setAdapter(null);
        // Gas gets a one-item adapter instead of null so it still shows the placeholder text.
        gasSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, new String[]{SELECT_GAS}));
        gasSpinner.setSelection(0);
        electrodeTypeSpinner.setVisibility(View.GONE);
        electrodeTypeSpinner.setAdapter(null);
    }

    /**
     * A weld type with no entry in gasTypesMap falls back to the placeholder alone; either way the
     * selection moves to index 0, so any earlier gas choice is dropped.
     */
    private void populateGasSpinner(String weldType) {
        String[] gasOptions = gasTypesMap.get(weldType);
        if (gasOptions != null) {
            ArrayAdapter<String> gasAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, gasOptions);
            gasAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            gasSpinner.setAdapter(gasAdapter);
            gasSpinner.setSelection(0);
        } else {
            // Fallback when no specific gas type exists
            ArrayAdapter<String> fallbackAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, new String[]{SELECT_GAS});
            fallbackAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            gasSpinner.setAdapter(fallbackAdapter);
            gasSpinner.setSelection(0);
        }
    }

    /**
     * MIG and TIG get their own arrays and any other type gets a placeholder-only list; selecting
     * index 0 sends the placeholder to the material listener.
     */
    private void populateMaterialSpinner(String weldType) {
        String[] materials;
        if (weldType.equals("MIG")) {
            materials = migMaterials;
        } else if (weldType.equals("TIG")) {
            materials = tigMaterials;
        } else {
            materials = new String[]{SELECT_MATERIAL}; // Default option for non-MIG/TIG weld types
        }

        if (materials.length > 0) {
            ArrayAdapter<String> materialAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, materials);
            materialAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            materialSpinner.setAdapter(materialAdapter);
            materialSpinner.setSelection(0);
        } else {
            materialSpinner.setAdapter(null);
        }
    }

    /**
     * Picks the map by weld type; any other weld type or an unknown material gives null and an
     * empty spinner. Example: editing a MIG Steel setting with loadedThickness "1/4 in (6.4 mm)"
     * finds index 9 in the Steel list and selects it; for an ordinary user pick loadedThickness is
     * null, indexOf returns -1, and Math.max turns that into 0, the placeholder.
     */
    private void populateThicknessSpinnerForMaterial(String weldType, String material) {
        String[] thicknessOptions = null;
        if (weldType.equals("MIG")) {
            thicknessOptions = migMaterialThicknessMap.get(material);
        } else if (weldType.equals("TIG")) {
            thicknessOptions = tigMaterialThicknessMap.get(material);
        }
        if (thicknessOptions != null) {
            ArrayAdapter<String> thicknessAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, thicknessOptions);
            thicknessAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            thicknessSpinner.setAdapter(thicknessAdapter);
            thicknessSpinner.setSelection(Math.max(0, Arrays.asList(thicknessOptions).indexOf(loadedThickness)));
            // Cleared so the saved thickness applies only to the first list filled after loading,
            // not to later material changes.
            loadedThickness = null;
        } else {
            thicknessSpinner.setAdapter(null);
        }
    }

    /**
     * The Flux list has no placeholder, so index 0 is a real size and the SELECT_THICKNESS check
     * in save passes for Flux.
     */
    private void populateThicknessSpinnerForFlux() {
        ArrayAdapter<String> thicknessAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, fluxThicknesses);
        thicknessAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        thicknessSpinner.setAdapter(thicknessAdapter);
        thicknessSpinner.setSelection(0);
    }

    /**
     * Maps electrode names to diameter arrays with the same table as
     * getCorrespondingDiameterArray; the two switches must change together, or editing would look
     * up the saved diameter in a different list than the one shown. A name with no case gets an
     * empty array and leaves the spinner without an adapter.
     */
    private void populateThicknessSpinnerForElectrode(String electrodeType) {
        String[] diameters;
        switch (electrodeType) {
            case "E6010":
            case "E6011":
            case "E7024":
            case "E7018":
            case "E7014":
                diameters = stickMildSteelDiameters;
                break;
            case "E6013":
                diameters = stickE6013Diameters;
                break;
            case "Ni-CL":
                diameters = stickNiClDiameters;
                break;
            case "308L":
                diameters = stickE308LDiameters;
                break;
            default:
                diameters = new String[]{};
                break;
        }
        if (diameters.length > 0) {
            ArrayAdapter<String> thicknessAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, diameters);
            thicknessAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            thicknessSpinner.setAdapter(thicknessAdapter);
            thicknessSpinner.setSelection(0);
        } else {
            thicknessSpinner.setAdapter(null);
        }
    }

    /**
     * The DAO call runs on a new single-thread executor off the UI thread, and the results are
     * applied inside runOnUiThread because views may only be changed there. If the row is missing
     * (null), the form stays as it is while editingSettingId stays set, so saving still updates by
     * that id.
     */
    private void loadSettingForEditing(int settingId) {
        Executors.newSingleThreadExecutor().execute(() -> {
            CustomWeldSetting setting = db.customWeldSettingDao().getSettingById(settingId);
            if (setting != null) {
                getActivity().runOnUiThread(() -> {
                    // Set weld type spinner
                    int weldTypePosition = Arrays.asList(weldTypes).indexOf(setting.getWeldType());
                    if (weldTypePosition != -1) {
                        // Set before setSelection so that, when the weld type listener reports
                        // this position, it matches shownWeldType and returns instead of refilling
                        // the spinners and wiping what is set below.
                        shownWeldType = setting.getWeldType();
                        weldTypeSpinner.setSelection(weldTypePosition);
                    }

                    // Populate additional spinners based on weld type
                    String weldType = setting.getWeldType();
                    if (weldType.equals("MIG")) {
                        electrodeTypeSpinner.setVisibility(View.GONE);
                        materialSpinner.setVisibility(View.VISIBLE);
                        loadedThickness = setting.getThickness(); // selected when the material listener fills the list
                        ArrayAdapter<String> materialAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, migMaterials);
                        materialAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        materialSpinner.setAdapter(materialAdapter);
                        // If the saved material is not in the list (-1), the new adapter keeps its
                        // default position, the placeholder.
                        int materialPosition = Arrays.asList(migMaterials).indexOf(setting.getMaterialOrElectrodeType());
                        if (materialPosition != -1) {
                            materialSpinner.setSelection(materialPosition);
                        }                    } else if (weldType.equals("TIG")) {
                        electrodeTypeSpinner.setVisibility(View.GONE);
                        materialSpinner.setVisibility(View.VISIBLE);
                        loadedThickness = setting.getThickness(); // selected when the material listener fills the list
                        ArrayAdapter<String> materialAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, tigMaterials);
                        materialAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        materialSpinner.setAdapter(materialAdapter);
                        int materialPosition = Arrays.asList(tigMaterials).indexOf(setting.getMaterialOrElectrodeType());
                        if (materialPosition != -1) {
                            materialSpinner.setSelection(materialPosition);
                        }
                    } else if (weldType.equals("Flux")) {
                        materialSpinner.setVisibility(View.GONE);
                        electrodeTypeSpinner.setVisibility(View.GONE);
                        populateThicknessSpinnerForFlux();
                        // Selected here directly, since populateThicknessSpinnerForFlux always
                        // starts at 0 and Flux has no material step to apply loadedThickness.
                        int thicknessPosition = Arrays.asList(fluxThicknesses).indexOf(setting.getThickness());
                        if (thicknessPosition != -1) {
                            thicknessSpinner.setSelection(thicknessPosition);
                        }
                    } else if (weldType.equals("Stick")) {
                        materialSpinner.setVisibility(View.GONE);
                        electrodeTypeSpinner.setVisibility(View.VISIBLE);

                        // Load electrode type spinner dynamically
                        ArrayAdapter<CharSequence> electrodeAdapter = ArrayAdapter.createFromResource(getContext(), R.array.electrode_types, R.layout.spinner_item);
                        // A fresh adapter from the same resource as in onViewCreated, needed
                        // because resetSpinners may have detached the earlier one.
                        electrodeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        electrodeTypeSpinner.setAdapter(electrodeAdapter);

                        // Set the saved electrode type
                        int electrodePosition = electrodeAdapter.getPosition(setting.getMaterialOrElectrodeType());
                        // getPosition returns -1 for a saved electrode name missing from the
                        // resource array, and the spinner then keeps its default position.
                        if (electrodePosition != -1) {
                            electrodeTypeSpinner.setSelection(electrodePosition);
                        }

                        // Load thickness spinner for the selected electrode
                        String electrodeType = setting.getMaterialOrElectrodeType();
                        // Filled directly rather than through an electrode listener, because the
                        // weld type listener returned early for this load and attached none here.
                        populateThicknessSpinnerForElectrode(electrodeType);

                        // This returns the same array that populateThicknessSpinnerForElectrode
                        // just showed, so the index found matches the spinner's entries; an
                        // unknown electrode gives an empty array, indexOf returns -1 and no
                        // selection is made.
                        String[] stickThicknessOptions = getCorrespondingDiameterArray(electrodeType);
                        int thicknessPosition = Arrays.asList(stickThicknessOptions).indexOf(setting.getThickness());
                        if (thicknessPosition != -1) {
                            thicknessSpinner.setSelection(thicknessPosition);
                        }
                    }

                    // Fill the gas spinner for this weld type, then select the saved gas in it
                    populateGasSpinner(weldType);
                    // populateGasSpinner resets gas to index 0, so the saved gas is then looked up
                    // in the same map list. Example: a MIG setting with gas "100% Argon" finds
                    // index 5.
                    String[] gasOptions = gasTypesMap.get(weldType);
                    if (gasOptions != null) {
                        int gasPosition = Arrays.asList(gasOptions).indexOf(setting.getGas());
                        if (gasPosition != -1) {
                            gasSpinner.setSelection(gasPosition);
                        }
                    }

                    // Populate wire size spinner for MIG and TIG
                    if (weldType.equals("MIG") || weldType.equals("TIG")) {
                        // Only MIG and TIG restore a saved wire size; for Flux and Stick the wire
                        // size spinner keeps whatever it was showing.
                        int wireSizePosition = Arrays.asList(migWireSizes).indexOf(setting.getWireSize());
                        if (wireSizePosition != -1) {
                            wireSizeSpinner.setSelection(wireSizePosition);
                        }
                    }

                    // Set inputs
                    inputTitle.setText(setting.getTitle());
                    // The free-text fields take the saved strings as they are, since save stores
                    // them only trimmed and unchecked.
                    inputSpeeds.setText(setting.getSpeeds());
                    inputVoltage.setText(setting.getVoltage());
                    inputAmperage.setText(setting.getAmperage());
                });
            }
        });
    }

    /**
     * Returns the field arrays themselves; callers in this class only read them.
     */
    private String[] getCorrespondingDiameterArray(String electrodeType) {
        switch (electrodeType) {
            case "E6010":
            case "E6011":
            case "E7024":
            case "E7018":
            case "E7014":
                return stickMildSteelDiameters;
            case "E6013":
                return stickE6013Diameters;
            case "Ni-CL":
                return stickNiClDiameters;
            case "308L":
                return stickE308LDiameters;
            default:
                return new String[]{}; // Return an empty array for unknown types
        }
    }

    /**
     * Collects every field, turning a spinner with no adapter or no selection into an empty
     * string, so a reset or hidden spinner does not throw here.
     */
    private void saveCustomWeldSetting() {
        // Retrieve user inputs from the various spinners and input fields
        String weldType = weldTypeSpinner.getSelectedItem() != null ? weldTypeSpinner.getSelectedItem().toString() : "";
        String materialOrElectrodeType;
        if (weldType.equals("Stick")) {
            // For Stick the electrode goes into the same slot that the other weld types fill with
            // the material.
            materialOrElectrodeType = electrodeTypeSpinner.getSelectedItem() != null ? electrodeTypeSpinner.getSelectedItem().toString() : "";
        } else {
            materialOrElectrodeType = materialSpinner.getSelectedItem() != null ? materialSpinner.getSelectedItem().toString() : "";
        }
        String thickness = thicknessSpinner.getSelectedItem() != null ? thicknessSpinner.getSelectedItem().toString() : "";
        String wireSize = wireSizeSpinner.getSelectedItem() != null ? wireSizeSpinner.getSelectedItem().toString() : "";
        String gas = gasSpinner.getSelectedItem() != null ? gasSpinner.getSelectedItem().toString() : "";
        String title = inputTitle.getText().toString().trim();
        String speeds = inputSpeeds.getText().toString().trim();
        String voltage = inputVoltage.getText().toString().trim();
        String amperage = inputAmperage.getText().toString().trim();

        // Validate inputs based on weld type
        boolean isStickWeld = weldType.equals("Stick");
        boolean valid;
        // Example: MIG with material "Steel" and thickness "Select Thickness" fails; the same with
        // "16 ga (1.6 mm)" and a real wire size passes. Title, speeds, voltage, amperage and gas
        // are not checked, so they can be saved empty or as placeholder text.
        if (weldType.equals(SELECT_WELD_TYPE)) {
            valid = false;
        } else if (isStickWeld) {
            // Validate Stick weld specific fields
            valid = !materialOrElectrodeType.isEmpty() && !thickness.equals(SELECT_THICKNESS);
        } else {
            // Validate other weld types
            valid = !materialOrElectrodeType.equals(SELECT_MATERIAL) && !thickness.equals(SELECT_THICKNESS) && !wireSize.equals(SELECT_GAS);
        }
        // A failed check only shows a toast; nothing is stored and the form stays open.
        if (!valid) {
            Toast.makeText(getContext(), "Please select all required fields.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Create a new CustomWeldSetting object with all details including voltage and amperage
        CustomWeldSetting setting = new CustomWeldSetting(
                title,                 // Title of the setting
                weldType,              // Weld type (e.g., "MIG", "TIG")
                materialOrElectrodeType, // Material or electrode type
                thickness,             // Thickness of material or electrode diameter
                wireSize,              // Wire size
                speeds,                // Welder speeds
                gas,                   // Gas type
                voltage,               // Voltage
                amperage               // Amperage
        );

        // Save the setting in the database using a background thread
        Executors.newSingleThreadExecutor().execute(() -> {
            if (editingSettingId == -1) {
                // Add new setting
                db.customWeldSettingDao().insert(setting);
                // The toast and the back-stack pop run only after the DAO insert returns, so the
                // previous screen appears after the row is written.
                getActivity().runOnUiThread(() -> {
                    Toast.makeText(getContext(), "Custom settings saved.", Toast.LENGTH_SHORT).show();
                    getParentFragmentManager().popBackStack(); // Return to the previous fragment
                });
            } else {
                // Update existing setting
                setting.setId(editingSettingId);
                // The id is set first so the DAO writes to the edited row instead of treating this
                // as a new setting.
                db.customWeldSettingDao().update(setting);
                getActivity().runOnUiThread(() -> {
                    Toast.makeText(getContext(), "Custom settings updated.", Toast.LENGTH_SHORT).show();
                    getParentFragmentManager().popBackStack(); // Return to the previous fragment
                });
            }
        });
    }

}
