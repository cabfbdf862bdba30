/*
 * Builds the pipe fitting screen as eleven scrolling tables, each filled from one hard-coded flat
 * array of inch values. onViewCreated hands each array to a loader, which picks a row width of 3,
 * 5 or 6. convertArrayToList then cuts the array into rows, turns each value into millimetres when
 * the saved unit preference says metric, and wraps each row in a PipeMeasurement for a
 * PipeMeasurementAdapter. The arrays are fixed fields that are only read. The unit preference is
 * read once for each table. The host activity's banner ad loader and screen view logger are the
 * only outside calls besides the layout.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * All table data lives in instance fields, so each new fragment instance rebuilds its rows from
 * them in onViewCreated and never keeps the built lists.
 */
public class PipeFragment extends Fragment {

    /**
     * Read five at a time by loadStandardMeasurements, so its 110 values make 22 rows. Each group
     * of five must stay contiguous, and the length must stay a multiple of five, or every later
     * row shifts or the trailing partial group is dropped.
     */
    double[] short90SArray = {
            1.00, 1.32, 1.05, 0.133, 1.00, 1.25, 1.66, 1.38, 0.14, 1.25,
            1.50, 1.90, 1.61, 0.145, 1.50, 2.00, 2.38, 2.07, 0.154, 2.00,
            2.50, 2.88, 2.47, 0.203, 2.50, 3.00, 3.50, 3.07, 0.216, 3.00,
            3.50, 4.00, 3.55, 0.226, 3.50, 4.00, 4.50, 4.03, 0.237, 4.00,
            5.00, 5.56, 5.05, 0.258, 5.00, 6.00, 6.63, 6.07, 0.28, 6.00,
            8.00, 8.63, 7.98, 0.322, 8.00, 10.00, 10.75, 10.02, 0.365, 10.00,
            12.00, 12.75, 12.00, 0.375, 12.00, 14.00, 14.00, 13.25, 0.375, 14.00,
            16.00, 16.00, 15.25, 0.375, 16.00, 18.00, 18.00, 17.25, 0.375, 18.00,
            20.00, 20.00, 19.25, 0.375, 20.00, 24.00, 24.00, 23.25, 0.375, 24.00,
            30.00, 30.00, 29.25, 0.375, 30.00, 36.00, 36.00, 35.25, 0.375, 36.00,
            42.00, 42.00, 41.25, 0.375, 42.00, 48.00, 48.00, 47.25, 0.375, 48.00
    };

    /**
     * Read five at a time by loadStandardMeasurements. The same positional rule applies, so the
     * array length and order must follow that grouping.
     */
    double[] short90EArray = {
            1.50, 1.90, 1.50, 0.200, 1.50, 2.00, 2.38, 1.94, 0.218, 2.00,
            2.50, 2.88, 2.32, 0.276, 2.50, 3.00, 3.50, 2.90, 0.300, 3.00,
            3.50, 4.00, 3.36, 0.318, 3.50, 4.00, 4.50, 3.83, 0.337, 4.00,
            5.00, 5.56, 4.81, 0.375, 5.00, 6.00, 6.63, 5.76, 0.432, 6.00,
            8.00, 8.63, 7.62, 0.500, 8.00, 10.00, 10.75, 9.75, 0.500, 10.00,
            12.00, 12.75, 11.75, 0.500, 12.00, 14.00, 14.00, 13.00, 0.500, 14.00,
            16.00, 16.00, 15.00, 0.500, 16.00, 18.00, 18.00, 17.00, 0.500, 18.00,
            20.00, 20.00, 19.00, 0.500, 20.00, 24.00, 24.00, 23.00, 0.500, 24.00,
            30.00, 30.00, 29.00, 0.500, 30.00, 36.00, 36.00, 35.00, 0.500, 36.00,
            42.00, 42.00, 41.00, 0.500, 42.00, 48.00, 48.00, 47.00, 0.500, 48.00
    };

    /**
     * Grouped in fives like the other 90 and 45 degree tables. Its 120 values give 24 rows, and
     * each run of five must keep its column order.
     */
    double[] long90SArray = {
            0.50, 0.84, 0.622, 0.109, 1.50, 0.75, 1.05, 0.824, 0.113, 1.50,
            1.00, 1.32, 1.049, 0.133, 1.50, 1.25, 1.66, 1.380, 0.140, 1.88,
            1.50, 1.90, 1.610, 0.145, 2.25, 2.00, 2.38, 2.07, 0.154, 3.00,
            2.50, 2.88, 2.47, 0.203, 3.75, 3.00, 3.50, 3.07, 0.216, 4.50,
            3.50, 4.00, 3.55, 0.226, 5.25, 4.00, 4.50, 4.03, 0.237, 6.00,
            5.00, 5.56, 5.05, 0.258, 7.50, 6.00, 6.62, 6.07, 0.280, 9.00,
            8.00, 8.62, 7.98, 0.322, 12.00, 10.00, 10.75, 10.020, 0.365, 15.00,
            12.00, 12.75, 12.000, 0.375, 18.00, 14.00, 14.00, 13.250, 0.375, 21.00,
            16.00, 16.00, 15.250, 0.375, 24.00, 18.00, 18.00, 17.250, 0.375, 27.00,
            20.00, 20.00, 19.250, 0.375, 30.00, 24.00, 24.00, 23.250, 0.375, 36.00,
            30.00, 30.00, 29.250, 0.375, 45.00, 36.00, 36.00, 35.250, 0.375, 54.00,
            42.00, 42.00, 41.250, 0.375, 63.00, 48.00, 48.00, 47.250, 0.375, 72.00
    };

    /**
     * Read by loadStandardMeasurements in groups of five. Its 120 values give 24 rows, and adding
     * or removing a single value shifts every row after it.
     */
    double[] long90EArray = {
            0.50, 0.84, 0.546, 0.147, 1.50, 0.75, 1.05, 0.742, 0.154, 1.50,
            1.00, 1.32, 0.957, 0.179, 1.50, 1.25, 1.66, 1.27, 0.191, 1.88,
            1.50, 1.90, 1.500, 0.200, 2.25, 2.00, 2.37, 1.93, 0.218, 3.00,
            2.50, 2.88, 2.32, 0.276, 3.75, 3.00, 3.50, 2.900, 0.300, 4.50,
            3.50, 4.00, 3.36, 0.318, 5.25, 4.00, 4.50, 3.82, 0.337, 6.00,
            5.00, 5.56, 4.81, 0.375, 7.50, 6.00, 6.63, 5.76, 0.432, 9.00,
            8.00, 8.63, 7.63, 0.500, 12.00, 10.00, 10.75, 9.750, 0.500, 15.00,
            12.00, 12.75, 11.750, 0.500, 18.00, 14.00, 14.00, 13.000, 0.500, 21.00,
            16.00, 16.00, 15.000, 0.500, 24.00, 18.00, 18.00, 17.000, 0.500, 27.00,
            20.00, 20.00, 19.000, 0.500, 30.00, 24.00, 24.00, 23.000, 0.500, 36.00,
            30.00, 30.00, 29.000, 0.500, 45.00, 36.00, 36.00, 35.000, 0.500, 54.00,
            42.00, 42.00, 41.000, 0.500, 63.00, 48.00, 48.00, 47.000, 0.500, 72.00
    };

    /**
     * Read five at a time. Its 120 values give 24 rows, and the fifth value of each group lands in
     * the fifth PipeMeasurement parameter.
     */
    double[] elbow45SArray = {
            0.50, 0.84, 0.622, 0.109, 0.62, 0.75, 1.05, 0.824, 0.113, 0.75,
            1.00, 1.32, 1.05, 0.133, 0.88, 1.25, 1.66, 1.380, 0.140, 1.00,
            1.50, 1.90, 1.610, 0.145, 1.12, 2.00, 2.38, 2.07, 0.154, 1.38,
            2.50, 2.88, 2.47, 0.203, 1.75, 3.00, 3.50, 3.07, 0.216, 2.00,
            3.50, 4.00, 3.55, 0.226, 2.25, 4.00, 4.50, 4.03, 0.237, 2.50,
            5.00, 5.56, 5.05, 0.258, 3.12, 6.00, 6.62, 6.060, 0.280, 3.75,
            8.00, 8.62, 7.98, 0.322, 5.00, 10.00, 10.75, 10.020, 0.365, 6.25,
            12.00, 12.75, 12.000, 0.375, 7.50, 14.00, 14.00, 13.250, 0.375, 8.75,
            16.00, 16.00, 15.250, 0.375, 10.00, 18.00, 18.00, 17.250, 0.375, 11.25,
            20.00, 20.00, 19.250, 0.375, 12.50, 24.00, 24.00, 23.250, 0.375, 15.00,
            30.00, 30.00, 29.250, 0.375, 18.50, 36.00, 36.00, 35.250, 0.375, 22.25,
            42.00, 42.00, 41.250, 0.375, 26.00, 48.00, 48.00, 47.250, 0.375, 29.88
    };

    /**
     * Grouped in fives by loadStandardMeasurements. Its 120 values give 24 rows, so any edit must
     * add or remove whole groups of five.
     */
    double[] elbow45EArray = {
            0.50, 0.84, 0.546, 0.147, 0.62, 0.75, 1.05, 0.742, 0.154, 0.75,
            1.00, 1.32, 0.957, 0.179, 0.88, 1.25, 1.66, 1.28, 0.191, 1.00,
            1.50, 1.90, 1.500, 0.200, 1.12, 2.00, 2.38, 1.94, 0.218, 1.38,
            2.50, 2.88, 2.32, 0.276, 1.75, 3.00, 3.50, 2.900, 0.300, 2.00,
            3.50, 4.00, 3.36, 0.318, 2.25, 4.00, 4.50, 3.83, 0.337, 2.50,
            5.00, 5.56, 4.81, 0.375, 3.12, 6.00, 6.62, 5.76, 0.432, 3.75,
            8.00, 8.62, 7.63, 0.500, 5.00, 10.00, 10.75, 9.750, 0.500, 6.25,
            12.00, 12.75, 11.750, 0.500, 7.50, 14.00, 14.00, 13.000, 0.500, 8.75,
            16.00, 16.00, 15.000, 0.500, 10.00, 18.00, 18.00, 17.000, 0.500, 11.25,
            20.00, 20.00, 19.000, 0.500, 12.50, 24.00, 24.00, 23.000, 0.500, 15.00,
            30.00, 30.00, 29.000, 0.500, 18.50, 36.00, 36.00, 35.000, 0.500, 22.25,
            42.00, 42.00, 41.000, 0.500, 26.00, 48.00, 48.00, 47.000, 0.500, 29.88
    };

    /**
     * Read three at a time by loadReducedMeasurements: large end, small end and center to end,
     * which fill the first, third and fifth PipeMeasurement parameters.
     */
    double[] redElbowSArray = {
            2.00, 1.00, 3, 2.00, 1.25, 3, 2.00, 1.50, 3, 2.50,
            1.25, 3.75, 2.50, 1.50, 3.75, 2.50, 2.00, 3.75, 3.00, 1.50,
            4.5, 3.00, 2.00, 4.5, 3.00, 2.50, 4.5, 3.50, 2.00, 5.25,
            3.50, 2.50, 5.25, 3.50, 3.00, 5.25, 4.00, 2.00, 6.00, 4.00,
            2.50, 6, 4.00, 3.00, 6, 4.00, 3.50, 6, 5.00, 2.50,
            7.50, 5.00, 3.00, 7.5, 5.00, 3.50, 7.5, 5.00, 4.00, 7.5,
            6.00, 3.00, 9, 6.00, 3.50, 9, 6.00, 4.00, 9, 6.00,
            5.00, 9, 8.00, 4.00, 12, 8.00, 5.00, 12, 8.00, 6.00,
            12, 10.00, 5.00, 15, 10.00, 6.00, 15, 10.00, 8.00, 15,
            12.00, 6.00, 18, 12.00, 8.00, 18, 12.00, 10.00, 18
    };

    /**
     * Read six at a time, so groups run across line breaks here. Each line layout is not a row.
     */
    double[] short180SArray = {
            1.00, 1.32, 1.05, 0.133, 2.00, 1.62, 1.25, 1.66, 1.38, 0.140,
            2.50, 2.06, 1.50, 1.90, 1.61, 0.145, 3.00, 2.44, 2.00, 2.38,
            2.07, 0.154, 4.00, 3.19, 2.50, 2.88, 2.47, 0.203, 5.00, 3.94,
            3.00, 3.50, 3.07, 0.216, 6.00, 4.75, 3.50, 4.00, 3.55, 0.226,
            7.00, 5.50, 4.00, 4.50, 4.03, 0.237, 8.00, 6.25, 5.00, 5.56,
            5.05, 0.258, 10.00, 7.75, 6.00, 6.62, 6.07, 0.28, 12.00, 9.31,
            8.00, 8.62, 7.98, 0.322, 16.00, 12.31, 10.00, 10.75, 10.02, 0.365,
            20.00, 15.38, 12.00, 12.75, 12.00, 0.375, 24.00, 18.38, 14.00, 14.00,
            13.25, 0.375, 28.00, 21.00, 16.00, 16.00, 15.25, 0.375, 32.00, 24.00,
            18.00, 18.00, 17.25, 0.375, 36.00, 27.00, 20.00, 20.00, 19.25, 0.375,
            40.00, 30.00, 24.00, 24.00, 23.25, 0.375, 48.00, 36.00
    };

    /**
     * Read six at a time by loadExtendedMeasurements. Its 96 values give exactly 16 rows, and
     * groups run across the line breaks as in the short standard 180 table.
     */
    double[] short180EArray = {
            1.50, 1.90, 1.50, 0.200, 3.00, 2.44, 2.00, 2.37, 1.93, 0.218,
            4.00, 3.19, 2.50, 2.87, 2.32, 0.276, 5.00, 3.94, 3.00, 3.50,
            2.90, 0.300, 6.00, 4.75, 3.50, 4.00, 3.36, 0.318, 7.00, 5.50,
            4.00, 4.50, 3.83, 0.337, 8.00, 6.25, 5.00, 5.56, 4.81, 0.375,
            10.00, 7.75, 6.00, 6.62, 5.76, 0.432, 12.00, 9.3125, 8.00, 8.62,
            7.62, 0.500, 16.00, 12.31, 10.00, 10.75, 9.75, 0.500, 20.00, 15.38,
            12.00, 12.75, 11.75, 0.500, 24.00, 18.38, 14.00, 14.00, 13.00, 0.500,
            28.00, 21.00, 16.00, 16.00, 15.00, 0.500, 32.00, 24.00, 18.00, 18.00,
            17.00, 0.500, 36.00, 27.00, 20.00, 20.00, 19.00, 0.500, 40.00, 30.00,
            24.00, 24.00, 23.00, 0.500, 48.00, 36.00
    };

    /**
     * Read six at a time, and a trailing run shorter than six is dropped.
     */
    double[] long180SArray = {
            0.50, 0.84, 0.622, 0.109, 3.00, 1.88, 0.75, 1.05, 0.824, 0.113,
            2.25, 1.69, 1.00, 1.31, 1.049, 0.133, 3.00, 2.19, 1.25, 1.66,
            1.380, 0.140, 3.75, 2.75, 1.50, 1.90, 1.610, 0.145, 4.50, 3.25,
            2.00, 2.38, 2.067, 0.154, 6.00, 4.19, 2.50, 2.88, 2.469, 0.203,
            7.50, 5.19, 3.00, 3.50, 3.068, 0.216, 9.00, 6.25, 3.50, 4.00,
            3.548, 0.226, 10.50, 7.25, 4.00, 4.50, 4.026, 0.237, 12.00, 8.25,
            5.00, 5.56, 5.047, 0.258, 15.00, 10.31, 6.00, 6.63, 6.065, 0.280,
            18.00, 12.31, 8.00, 8.63, 7.981, 0.322, 24.00, 16.31, 10.00, 10.75,
            10.02, 0.365, 30.00, 20.38, 12.00, 12.75, 12.00, 0.375, 36.00, 24.38,
            14.00, 14.00, 13.25, 0.375, 42.00, 28.00, 16.00, 16.00, 15.25, 0.375,
            48.00, 32.00, 18.00, 18.00, 17.25, 0.375, 54.00, 36.00, 20.00, 20.00,
            19.25, 0.375, 60.00, 40.00
    };

    /**
     * Read in groups of six. Its 120 values give exactly 20 rows, so no trailing values are
     * dropped.
     */
    double[] long180EArray = {
            0.50, 0.84, 0.546, 0.147, 3.00, 1.31, 0.75, 1.05, 0.742, 0.154,
            2.25, 1.69, 1.00, 1.32, 0.957, 0.179, 3.00, 2.12, 1.25, 1.66,
            1.28, 0.191, 3.75, 2.75, 1.50, 1.90, 1.500, 0.200, 4.50, 3.25,
            2.00, 2.38, 1.94, 0.218, 6.00, 4.12, 2.50, 2.88, 2.32, 0.276,
            7.50, 5.12, 3.00, 3.50, 2.900, 0.300, 9.00, 6.25, 3.50, 4.00,
            3.36, 0.318, 10.50, 7.25, 4.00, 4.50, 3.83, 0.337, 12.00, 8.25,
            5.00, 5.56, 4.81, 0.375, 15.00, 10.31, 6.00, 6.63, 5.76, 0.432,
            18.00, 12.31, 8.00, 8.63, 7.63, 0.500, 24.00, 16.31, 10.00, 10.75,
            9.75, 0.500, 30.00, 20.38, 12.00, 12.75, 11.75, 0.500, 36.00, 24.38,
            14.00, 14.00, 13.00, 0.500, 42.00, 28.00, 16.00, 16.00, 15.00, 0.500,
            48.00, 32.00, 18.00, 18.00, 17.00, 0.500, 54.00, 36.00, 20.00, 20.00,
            19.00, 0.500, 60.00, 40.00, 24.00, 24.00, 23.00, 0.500, 72.00, 48.00
    };



    /**
     * Passing false for attachToRoot returns the inflated view unattached, because the fragment
     * framework adds the returned view to the container itself. Attaching it here as well would
     * give the view two parents.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the fragment layout
        return inflater.inflate(R.layout.fragment_pipe, container, false);
    }

    /**
     * Runs after the layout is inflated, so every findViewById below searches the fragment's own
     * view. Each of the eleven sections repeats one pattern: build rows, and only if there are
     * any, reveal the heading and list and attach a fresh layout manager and adapter. An empty
     * table leaves its heading and list at whatever visibility the layout gives them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Called first so the base Fragment finishes its own view setup before the tables are
        // built.
        super.onViewCreated(view, savedInstanceState);

        // Initialize the banner ad views from the layout
        AdView adView = view.findViewById(R.id.adView);
        // Both ad views go through the same MainActivity loader. If the host activity is any other
        // class, the ads are skipped but the tables below are still built.
        AdView adView1 = view.findViewById(R.id.adView1);

        // Load the banner ads through the MainActivity's method
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).loadBannerAd(adView);
            ((MainActivity) getActivity()).loadBannerAd(adView1);
        }

        // Load standard measurements for short radius 90-degree elbows (90SArray)
        List<PipeMeasurement> shortStandard90s = loadStandardMeasurements(short90SArray);
        // With the current 110-value array this list holds 22 rows, so the section is shown. The
        // check only matters if the array is cut below five values.
        if (!shortStandard90s.isEmpty()) {
            // Show the section heading for the short radius 90-degree elbows
            View shortStandard90sHeading = view.findViewById(R.id.header_standard);
            // The heading and its list are revealed together, so a heading never shows above an
            // empty list.
            shortStandard90sHeading.setVisibility(View.VISIBLE);

            // The view ids must exist in fragment_pipe; each section pairs one heading id with one
            // list id.
            RecyclerView shortStandard90sRecyclerView = view.findViewById(R.id.short90SRecyclerView);
            shortStandard90sRecyclerView.setVisibility(View.VISIBLE);
            // Each RecyclerView gets its own new LinearLayoutManager, because one layout manager
            // instance cannot be attached to two RecyclerViews at once.
            shortStandard90sRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter receives the row list built above; no other code here keeps a reference
            // to that list.
            PipeMeasurementAdapter shortStandard90sAdapter = new PipeMeasurementAdapter(shortStandard90s);
            shortStandard90sRecyclerView.setAdapter(shortStandard90sAdapter);
        }

        // Load extended measurements for short radius 90-degree elbows (90EArray)
        List<PipeMeasurement> extended90s = loadStandardMeasurements(short90EArray);
        // Built from short90EArray's 90 values, giving 18 rows of five.
        if (!extended90s.isEmpty()) {
            // Show the section heading for the short radius 90-degree elbows
            View extended90sHeading = view.findViewById(R.id.header_extended);
            extended90sHeading.setVisibility(View.VISIBLE);

            RecyclerView extended90sRecyclerView = view.findViewById(R.id.short90ERecyclerView);
            extended90sRecyclerView.setVisibility(View.VISIBLE);
            extended90sRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            PipeMeasurementAdapter extended90sAdapter = new PipeMeasurementAdapter(extended90s);
            extended90sRecyclerView.setAdapter(extended90sAdapter);
        }

        // Load standard measurements for long radius 90-degree elbows (90SArray)
        List<PipeMeasurement> longStandard90s = loadStandardMeasurements(long90SArray);
        // Built from long90SArray's 120 values, giving 24 rows of five.
        if (!longStandard90s.isEmpty()) {
            // Show the section heading for the long radius 90-degree elbows
            View longStandard90sHeading = view.findViewById(R.id.header_standard1);
            longStandard90sHeading.setVisibility(View.VISIBLE);

            RecyclerView longStandard90sRecyclerView = view.findViewById(R.id.long90SRecyclerView);
            longStandard90sRecyclerView.setVisibility(View.VISIBLE);
            longStandard90sRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            PipeMeasurementAdapter longStandard90sAdapter = new PipeMeasurementAdapter(longStandard90s);
            longStandard90sRecyclerView.setAdapter(longStandard90sAdapter);
        }

        // Load extended measurements for long radius 90-degree elbows (90EArray)
        List<PipeMeasurement> extendedLong90s = loadStandardMeasurements(long90EArray);
        // Built from long90EArray's 120 values, giving 24 rows of five.
        if (!extendedLong90s.isEmpty()) {
            // Show the section heading for the long radius 90-degree elbows
            View extendedLong90sHeading = view.findViewById(R.id.header_extended1);
            extendedLong90sHeading.setVisibility(View.VISIBLE);

            RecyclerView extendedLong90sRecyclerView = view.findViewById(R.id.long90ERecyclerView);
            extendedLong90sRecyclerView.setVisibility(View.VISIBLE);
            extendedLong90sRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            PipeMeasurementAdapter extendedLong90sAdapter = new PipeMeasurementAdapter(extendedLong90s);
            extendedLong90sRecyclerView.setAdapter(extendedLong90sAdapter);
        }

        // Load standard measurements for 45-degree elbows (45SArray)
        List<PipeMeasurement> standard45s = loadStandardMeasurements(elbow45SArray);
        // Built from elbow45SArray's 120 values, giving 24 rows of five.
        if (!standard45s.isEmpty()) {
            // Show the section heading for the 45-degree elbows
            View standard45sHeading = view.findViewById(R.id.header_standard2);
            standard45sHeading.setVisibility(View.VISIBLE);

            RecyclerView standard45sRecyclerView = view.findViewById(R.id.elbow45SRecyclerView);
            standard45sRecyclerView.setVisibility(View.VISIBLE);
            standard45sRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            PipeMeasurementAdapter standard45sAdapter = new PipeMeasurementAdapter(standard45s);
            standard45sRecyclerView.setAdapter(standard45sAdapter);
        }

        // Load extended measurements for 45-degree elbows (45EArray)
        List<PipeMeasurement> extended45s = loadStandardMeasurements(elbow45EArray);
        // Built from elbow45EArray's 120 values, giving 24 rows of five.
        if (!extended45s.isEmpty()) {
            // Show the section heading for the 45-degree elbows
            View extended45sHeading = view.findViewById(R.id.header_extended2);
            extended45sHeading.setVisibility(View.VISIBLE);

            RecyclerView extended45sRecyclerView = view.findViewById(R.id.elbow45ERecyclerView);
            extended45sRecyclerView.setVisibility(View.VISIBLE);
            extended45sRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            PipeMeasurementAdapter extended45sAdapter = new PipeMeasurementAdapter(extended45s);
            extended45sRecyclerView.setAdapter(extended45sAdapter);
        }

        // Load reduced measurements (redElbowSArray)
        List<PipeMeasurement> reducedElbows = loadReducedMeasurements();
        // Built from redElbowSArray's 99 values read three at a time, giving 33 rows. Those rows
        // have null in the second, fourth and sixth PipeMeasurement parameters, so the adapter
        // must cope with those nulls.
        if (!reducedElbows.isEmpty()) {
            // Show the section heading for reduced elbows
            View reducedElbowsHeading = view.findViewById(R.id.header_reduced);
            reducedElbowsHeading.setVisibility(View.VISIBLE);

            RecyclerView reducedElbowsRecyclerView = view.findViewById(R.id.reducedRecyclerView);
            reducedElbowsRecyclerView.setVisibility(View.VISIBLE);
            reducedElbowsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            PipeMeasurementAdapter reducedElbowsAdapter = new PipeMeasurementAdapter(reducedElbows);
            reducedElbowsRecyclerView.setAdapter(reducedElbowsAdapter);
        }

        // Load standard measurements for short radius 180-degree elbows (180SArray)
        List<PipeMeasurement> shortStandard180s = loadExtendedMeasurements(short180SArray);
        // From here on the loader is loadExtendedMeasurements, which takes six values per row.
        // short180SArray's 108 values give 18 rows with all six parameters filled.
        if (!shortStandard180s.isEmpty()) {
            // Show the section heading for short radius 180-degree elbows
            View shortStandard180sHeading = view.findViewById(R.id.header_standard3);
            shortStandard180sHeading.setVisibility(View.VISIBLE);

            RecyclerView shortStandard180sRecyclerView = view.findViewById(R.id.short180SRecyclerView);
            shortStandard180sRecyclerView.setVisibility(View.VISIBLE);
            shortStandard180sRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            PipeMeasurementAdapter shortStandard180sAdapter = new PipeMeasurementAdapter(shortStandard180s);
            shortStandard180sRecyclerView.setAdapter(shortStandard180sAdapter);
        }

        // Load extended measurements for short radius 180-degree elbows (180EArray)
        List<PipeMeasurement> extendedShort180s = loadExtendedMeasurements(short180EArray);
        // short180EArray's 96 values give 16 rows of six.
        if (!extendedShort180s.isEmpty()) {
            // Show the section heading for short radius 180-degree elbows
            View extendedShort180sHeading = view.findViewById(R.id.header_extended3);
            extendedShort180sHeading.setVisibility(View.VISIBLE);

            RecyclerView extendedShort180sRecyclerView = view.findViewById(R.id.short180ERecyclerView);
            extendedShort180sRecyclerView.setVisibility(View.VISIBLE);
            extendedShort180sRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            PipeMeasurementAdapter extendedShort180sAdapter = new PipeMeasurementAdapter(extendedShort180s);
            extendedShort180sRecyclerView.setAdapter(extendedShort180sAdapter);
        }

        // Load standard measurements for long radius 180-degree elbows (180SArray)
        List<PipeMeasurement> standardLong180s = loadExtendedMeasurements(long180SArray);
        // long180SArray's 114 values give 19 rows of six.
        if (!standardLong180s.isEmpty()) {
            // Show the section heading for long radius 180-degree elbows
            View standardLong180sHeading = view.findViewById(R.id.header_standard4);
            standardLong180sHeading.setVisibility(View.VISIBLE);

            RecyclerView standardLong180sRecyclerView = view.findViewById(R.id.long180SRecyclerView);
            standardLong180sRecyclerView.setVisibility(View.VISIBLE);
            standardLong180sRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            PipeMeasurementAdapter standardLong180sAdapter = new PipeMeasurementAdapter(standardLong180s);
            standardLong180sRecyclerView.setAdapter(standardLong180sAdapter);
        }

        // Load extended measurements for long radius 180-degree elbows (180EArray)
        List<PipeMeasurement> extendedLong180s = loadExtendedMeasurements(long180EArray);
        // long180EArray's 120 values give 20 rows of six. This is the last section and the last
        // use of the view in this method.
        if (!extendedLong180s.isEmpty()) {
            // Show the section heading for long radius 180-degree elbows
            View extendedLong180sHeading = view.findViewById(R.id.header_extended4);
            extendedLong180sHeading.setVisibility(View.VISIBLE);

            RecyclerView extendedLong180sRecyclerView = view.findViewById(R.id.long180ERecyclerView);
            extendedLong180sRecyclerView.setVisibility(View.VISIBLE);
            extendedLong180sRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            PipeMeasurementAdapter extendedLong180sAdapter = new PipeMeasurementAdapter(extendedLong180s);
            extendedLong180sRecyclerView.setAdapter(extendedLong180sAdapter);
        }
    }

    // Method to load standard measurements from an array
    private List<PipeMeasurement> loadStandardMeasurements(double[] array) {
        // Five values per row leave the sixth PipeMeasurement parameter null. This loader is used
        // for all six 90 and 45 degree tables.
        return convertArrayToList(array, 5);
    }

    // Method to load extended measurements from an array
    private List<PipeMeasurement> loadExtendedMeasurements(double[] array) {
        // Six values per row fill every PipeMeasurement parameter. This loader is used for all
        // four 180 degree tables, standard and extended alike.
        return convertArrayToList(array, 6);
    }

    // Method to load reduced measurements from an array
    private List<PipeMeasurement> loadReducedMeasurements() {
        // Takes no argument and always reads redElbowSArray, the only three-value table in this
        // fragment.
        return convertArrayToList(redElbowSArray, 3);
    }

    /**
     * Splits a flat array into consecutive groups of measurementsPerEntry values, each group
     * becoming one PipeMeasurement in array order. Values are taken as inches and converted
     * according to the saved unit setting. Example: short90SArray holds 110 values, so with 5 per
     * entry it yields 22 rows. Only 3, 5 and 6 build rows; any other positive count returns an
     * empty list.
     */
    private List<PipeMeasurement> convertArrayToList(double[] array, int measurementsPerEntry) {
        // A new list is built on every call, so an array shorter than one row returns an empty
        // list and the caller hides nothing and shows nothing.
        List<PipeMeasurement> measurementList = new ArrayList<>();

        // Retrieve the shared preferences from the current activity context
        FragmentActivity activity = requireActivity(); // This will return the current Activity
        // requireActivity throws IllegalStateException if the fragment is not attached. Here it is
        // only reached from onViewCreated, while attached. The preference is read once per call,
        // so every value in one table uses the same unit.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);

        // Fetch the user's unit preference; default to false (Imperial/inches)
        boolean isMetric = sharedPreferences.getBoolean("unit_preference", false);

        // The loop header does not advance i. Each branch advances it through the array[i++]
        // arguments. Java evaluates those arguments left to right, so consecutive array values
        // fill the parameters in order.
        for (int i = 0; i < array.length;) {
            // Stops before a partial row would read past the end. For example, a 100-value array
            // at three per row yields 33 rows, then i is 99 and 99 + 3 > 100 breaks, dropping the
            // last value.
            if (i + measurementsPerEntry > array.length) {
                break;
            }
            // Left unassigned here; every branch below either assigns it or continues, so it is
            // always set before the add.
            PipeMeasurement measurement;
            // Five values fill the first five parameters and leave the sixth null. Six values fill
            // all six. Three values fill the first, third and fifth, leaving the rest null, so those
            // PipeMeasurement parameters must accept null.
            if (measurementsPerEntry == 5) {
                // This is for standard measurements arrays
                measurement = new PipeMeasurement(
                        convertToPreferredUnit(array[i++], isMetric),
                        convertToPreferredUnit(array[i++], isMetric),
                        convertToPreferredUnit(array[i++], isMetric),
                        convertToPreferredUnit(array[i++], isMetric),
                        convertToPreferredUnit(array[i++], isMetric),
                        null
                );
            } else if (measurementsPerEntry == 6) {
                // This is for extended measurements arrays
                measurement = new PipeMeasurement(
                        convertToPreferredUnit(array[i++], isMetric),
                        convertToPreferredUnit(array[i++], isMetric),
                        convertToPreferredUnit(array[i++], isMetric),
                        convertToPreferredUnit(array[i++], isMetric),
                        convertToPreferredUnit(array[i++], isMetric),
                        convertToPreferredUnit(array[i++], isMetric)
                );
            } else if (measurementsPerEntry == 3) {
                // This is for reduced measurements arrays
                measurement = new PipeMeasurement(
                        convertToPreferredUnit(array[i++], isMetric),
                        null,
                        convertToPreferredUnit(array[i++], isMetric),
                        null,
                        convertToPreferredUnit(array[i++], isMetric),
                        null
                );
            } else {
                // Skip entries for unsupported column counts
                i += measurementsPerEntry;
                // The skip advances i by the row width before continuing, which keeps the loop
                // moving and keeps measurementList.add from ever seeing an unset value.
                continue;
            }
            // Rows are appended in array order, so the table shows them in the same order the
            // array lists them.
            measurementList.add(measurement);
        }

        // Holds one entry for each complete group of measurementsPerEntry values that reached a
        // supported branch.
        return measurementList;
    }

    /**
     * Converts one inch value to millimetres rounded to two decimals when metric, otherwise
     * returns it unchanged.
     */
    private double convertToPreferredUnit(double value, boolean isMetric) {
        if (isMetric) {
            // Scaling by 100 before Math.round and dividing by 100.0 after keeps two decimals. For
            // example, 1.32 becomes 33.528, then 3352.8 rounds to 3353 and gives 33.53; 0.133
            // gives 3.3782, then 337.82 rounds to 338 and gives 3.38.
            return Math.round(value * 25.4 * 100.0) / 100.0;
        }
        // No rounding is applied in this branch, so table values show with whatever precision the
        // array literal has.
        return value; // Inches are the base unit
    }

    /**
     * Runs every time the fragment resumes, including on return from the background, so one visit
     * can log more than one screen view.
     */
    @Override
    public void onResume() {
        // The base onResume is called before logging so the fragment has finished resuming first.
        super.onResume();
        // Track the screen view with the analytics event when this fragment is displayed
        MainActivity.logScreenView("Pipe Measurements", "PipeFragment");
    }

}
