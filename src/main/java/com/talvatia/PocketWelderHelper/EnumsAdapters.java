/*
 * Builds spinner adapters over fixed English option lists. Each call creates a new adapter backed
 * by a fresh array.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.widget.ArrayAdapter;

public class EnumsAdapters {

    public static ArrayAdapter<String> projectTypeAdapter(Context context) {
        String[] projectTypes = new String[] {
                "Railing",
                "Furniture",
                "Gates",
                "Custom"
        };

        // The same simple dropdown layout serves both the closed spinner and its open list. The
        // selected item is therefore rendered in dropdown-row style.
        ArrayAdapter<String> projectAdapter = new ArrayAdapter<>(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                projectTypes
        );
        projectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return projectAdapter;
    }

    public static ArrayAdapter<String> materialTypeAdapter(Context context) {
        // The order here is the order shown in the spinner.
        String[] materialTypes = new String[] {
                "Mild Steel",
                "Aluminum",
                "Stainless",
                "Other"
        };

        ArrayAdapter<String> materialAdapter = new ArrayAdapter<>(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                materialTypes
        );
        materialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return materialAdapter;
    }
}
