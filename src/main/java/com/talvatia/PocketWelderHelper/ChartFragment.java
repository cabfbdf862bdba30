/*
 * Shows one reference chart picked by a string key, either by inflating a fixed layout or by
 * filling a TableLayout row by row from hard-coded arrays, and manages ads around it. newInstance
 * stores the key in the arguments, onCreate reads it into chartType, and onCreateView uses it to
 * choose the layout, build any table, schedule a delayed interstitial request to MainActivity and
 * set up the banner. The ads-removed flag read in onCreateView is shared with setupAdView. The
 * posted runnable is cancelled in onDestroyView and again in onDestroy, and onResume reports the
 * chart key as a screen view.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class ChartFragment extends Fragment {
    /**
     * Bundle key written by newInstance and read by onCreate, so both sides must use this same
     * constant.
     */
    private static final String ARG_CHART_TYPE = "chart_type";
    /**
     * Chart key taken from the arguments; it stays null when the fragment has no arguments, which
     * makes onCreateView return the default layout with no ads.
     */
    private String chartType;
    /**
     * Table found inside the inflated layout; onCreateView must set it before buildTapDrill runs,
     * because buildTapDrill reads this field instead of taking a parameter.
     */
    TableLayout tableLayout;
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so the delayed ad
     * runnable runs on that thread.
     */
    private final Handler adHandler = new Handler();
    private Runnable adRunnable;
    /**
     * Read from preferences in onCreateView and then checked by setupAdView; it keeps its default
     * false on the null chartType path, which never reaches setupAdView.
     */
    private boolean areAdsRemoved;

    /**
     * Putting the key in the arguments Bundle lets it survive when the system re-creates the
     * fragment through its no-argument constructor.
     */
    public static ChartFragment newInstance(String chartType) {
        ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHART_TYPE, chartType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments chartType is left null, and onCreateView then falls back to the
        // default layout.
        if (getArguments() != null) {
            chartType = getArguments().getString(ARG_CHART_TYPE);
            System.out.println("Chart type: " + chartType);
        } else {
            System.out.println("Chart type not found: " + chartType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout;
        // If chartType is null, return the default fragment_chart layout without ads
        if (chartType == null) {
            Log.e("ChartFragment", "chartType is null, loading default layout.");
            return inflater.inflate(R.layout.fragment_chart, container, false);
        } else {
            // A missing "ads_removed" entry reads as false, so ads run unless that flag has been
            // stored as true.
            SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
            areAdsRemoved = prefs.getBoolean("ads_removed", false);
            if (!areAdsRemoved){
                // Fires 10000 ms (10 s) after posting; once the fragment is detached getActivity()
                // returns null, the instanceof check fails and nothing is shown, and the
                // "chart_fragment" string tells MainActivity where the request came from.
                adRunnable = () -> {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showInterstitialAdIfAvailable("chart_fragment");
                    }
                };

                // Each onCreateView posts a new runnable; onDestroyView removes it before the next
                // one overwrites adRunnable.
                adHandler.postDelayed(adRunnable, 10000);
            }
            // Select layout dynamically based on chartType
            switch (chartType) {
                // The tap drill table is built in code after inflation, so the layout must contain
                // a view with id tableLayout.
                case "tap_drill":
                    layout = inflater.inflate(R.layout.tap_drill_layout, container, false);
                    tableLayout = layout.findViewById(R.id.tableLayout);
                    if (tableLayout != null) {
                        buildTapDrill();
                    } else {
                        Log.e("ChartFragment", "TableLayout not found in layout");
                    }
                    break;
                // Same lookup as tap_drill, but buildGaugeTable receives the table as an argument
                // rather than reading the field.
                case "sheetmetal_thickness":
                    layout = inflater.inflate(R.layout.sheetmetal_layout, container, false);
                    tableLayout = layout.findViewById(R.id.tableLayout);
                    if (tableLayout != null) {
                        buildGaugeTable(tableLayout);
                    } else {
                        Log.e("ChartFragment", "TableLayout not found in layout");
                    }
                    break;
                // These tip and tungsten charts are fixed layouts with no code-built content.
                case "propylene_tip":
                    layout = inflater.inflate(R.layout.propylene_tip_layout, container, false);
                    break;
                case "acetylene_tip":
                    layout = inflater.inflate(R.layout.acetylene_tip_layout, container, false);
                    break;
                case "propane_tip":
                    layout = inflater.inflate(R.layout.propane_tip_layout, container, false);
                    break;
                case "tig_tungsten":
                    layout = inflater.inflate(R.layout.tig_tungsten_layout, container, false);
                    break;
                // An unknown key still reaches setupAdView below, unlike the null case, which
                // returns before it.
                default:
                    Log.e("ChartFragment", "Unknown chartType: " + chartType + ", loading default layout.");
                    layout = inflater.inflate(R.layout.fragment_chart, container, false);
                    break;
            }
        }

        // Runs for every non-null chartType; a layout without an adView is handled inside
        // setupAdView.
        setupAdView(layout); // Initialize the ad view

        return layout;
    }

    /**
     * Appends a bold header row and then one three-cell row per entry, in array order; the table
     * is never cleared first, so a second call would add the same rows again.
     */
    public void buildTapDrill() {
        // Set up headers
        String[] headers = {"Tap Size", "Drill Size", "Probable % Thread"};
        addRowToTable(tableLayout, headers, true, false);

        // Fill out the table with each row
        String[][] tapDrillData = {
                {"0-80", "3/64", "71-81"},
                {"M1.6 x .35", "1.25mm", "67-77"},
                {"1-64", "53", "59-67"},
                {"M2 x .4", "1/16", "72-79"},
                {"1-72", "53", "67-75"},
                {"2-56", "51", "62-69"},
                {"2-64", "50", "70-79"},
                {"M2.5 x .45", "2.05mm", "69-77"},
                {"3-48", "5/64", "70-77"},
                {"3-56", "46", "69-78"},
                {"4-40", "44", "65-71"},
                {"4-48", "42", "61-68"},
                {"M3 x .6", "33", "72-81"},
                {"6-32", "36", "71-78"},
                {"6-40", "33", "69-77"},
                {"M4 x .7", "3.25mm", "74-82"},
                {"8-32", "29", "62-69"},
                {"8-36", "29", "70-78"},
                {"10-24", "25", "69-75"},
                {"10-32", "21", "68-76"},
                {"M5 x .8", "4.2mm", "69-77"},
                {"12-24", "17", "66-72"},
                {"12-28", "15", "70-78"},
                {"M6 x 1", "10", "76-84"},
                {"1/4-20", "7", "70-75"},
                {"1/4-28", "3", "72-80"},
                {"5/16-18", "F", "72-77"},
                {"5/16-24", "I", "67-75"},
                {"M8 x 1.25", "6.7mm", "74-80"},
                {"3/8-16", "5/16", "72-77"},
                {"3/8-24", "Q", "71-79"},
                {"M10 x 1.5", "8.4mm", "76-82"},
                {"7/16-14", "U", "70-75"},
                {"7/16-20", "25/64", "65-72"},
                {"M12 x 1.75", "13/32", "69-74"},
                {"1/2-13", "27/64", "73-78"},
                {"1/2-20", "29/64", "65-72"},
                {"M14 x 2", "15/32", "76-81"},
                {"9/16-12", "31/64", "68-72"},
                {"9/16-18", "33/64", "58-65"},
                {"5/8-11", "17/32", "75-79"},
                {"5/8-18", "37/64", "58-65"},
                {"M16 x 2", "35/64", "76-81"},
                {"3/4-10", "21/32", "68-72"},
                {"3/4-16", "11/16", "71-77"},
                {"M20 x 2.5", "11/16", "74-78"},
                {"7/8-9", "49/64", "72-76"},
                {"7/8-14", "13/16", "62-67"},
                {"M24 x 3", "53/64", "72-76"},
                {"1-8", "7/8", "73-77"},
                {"1-12", "59/64", "67-72"},
                {"1-14", "15/16", "61-67"},
                {"1 1/8-7", "63/64", "72-76"},
                {"1 1/8-12", "1 3/64", "66-72"},
                {"M30 x 3.5", "1 3/64", "75"},
                {"1 1/4-7", "1 7/64", "76"},
                {"1 1/4-12", "1 11/64", "72"},
                {"1 3/8-6", "1 7/32", "72"},
                {"1 3/8-12", "1 19/64", "72"},
                {"M36 x 4", "1 1/4", "82"},
                {"1 1/2-6", "1 11/32", "72"},
                {"1 1/2-12", "1 27/64", "72"}
        };
        for (String[] row : tapDrillData) {
            addRowToTable(tableLayout, row, false, false);
        }

    }

    /**
     * Builds a six-column table: the gauge number, then each material's thickness in inches with
     * millimetres on a second line, and "-" where a material has no value for that gauge.
     */
    public void buildGaugeTable(TableLayout tableLayout) {
        // Set up headers
        String[] headers = {"Ga", "Steel\nin (mm)", "Galvanized\nSteel\nin (mm)", "Stainless\nSteel\nin (mm)", "Aluminum\nin (mm)", "Zinc\nin (mm)"};
        addRowToTable(tableLayout, headers, true, false);

        // Fill out the table with each row
        String[][] gaugeData = {
                {"3", "0.2391\n(6.07)", "-", "-", "-", "0.006\n(0.15)"},
                {"4", "0.2242\n(5.69)", "-", "-", "-", "0.008\n(0.20)"},
                {"5", "0.2092\n(5.31)", "-", "-", "-", "0.010\n(0.25)"},
                {"6", "0.1943\n(4.94)", "-", "-", "0.162\n(4.1)", "0.012\n(0.30)"},
                {"7", "0.1793\n(4.55)", "-", "0.1875\n(4.76)", "0.1443\n(3.67)", "0.014\n(0.36)"},
                {"8", "0.1644\n(4.18)", "0.1681\n(4.27)", "0.1719\n(4.37)", "0.1285\n(3.26)", "0.016\n(0.41)"},
                {"9", "0.1495\n(3.80)", "0.1532\n(3.89)", "0.1563\n(3.97)", "0.1144\n(2.91)", "0.018\n(0.46)"},
                {"10", "0.1345\n(3.42)", "0.1382\n(3.51)", "0.1406\n(3.57)", "0.1019\n(2.59)", "0.020\n(0.51)"},
                {"11", "0.1196\n(3.04)", "0.1233\n(3.13)", "0.1250\n(3.18)", "0.0907\n(2.30)", "0.024\n(0.61)"},
                {"12", "0.1046\n(2.66)", "0.1084\n(2.75)", "0.1094\n(2.78)", "0.0808\n(2.05)", "0.028\n(0.71)"},
                {"13", "0.0897\n(2.28)", "0.0934\n(2.37)", "0.094\n(2.4)", "0.072\n(1.8)", "0.032\n(0.81)"},
                {"14", "0.0747\n(1.90)", "0.0785\n(1.99)", "0.0781\n(1.98)", "0.0641\n(1.63)", "0.036\n(0.91)"},
                {"15", "0.0673\n(1.71)", "0.0710\n(1.80)", "0.07\n(1.8)", "0.057\n(1.4)", "0.040\n(1.0)"},
                {"16", "0.0598\n(1.52)", "0.0635\n(1.61)", "0.0625\n(1.59)", "0.0508\n(1.29)", "0.045\n(1.1)"},
                {"17", "0.0538\n(1.37)", "0.0575\n(1.46)", "0.056\n(1.4)", "0.045\n(1.1)", "0.050\n(1.3)"},
                {"18", "0.0478\n(1.21)", "0.0516\n(1.31)", "0.0500\n(1.27)", "0.0403\n(1.02)", "0.055\n(1.4)"},
                {"19", "0.0418\n(1.06)", "0.0456\n(1.16)", "0.044\n(1.1)", "0.036\n(0.91)", "0.060\n(1.5)"},
                {"20", "0.0359\n(0.91)", "0.0396\n(1.01)", "0.0375\n(0.95)", "0.0320\n(0.81)", "0.070\n(1.8)"},
                {"21", "0.0329\n(0.84)", "0.0366\n(0.93)", "0.034\n(0.86)", "0.028\n(0.71)", "0.080\n(2.0)"},
                {"22", "0.0299\n(0.76)", "0.0336\n(0.85)", "0.031\n(0.79)", "0.025\n(0.64)", "0.090\n(2.3)"},
                {"23", "0.0269\n(0.68)", "0.0306\n(0.78)", "0.028\n(0.71)", "0.023\n(0.58)", "0.100\n(2.5)"},
                {"24", "0.0239\n(0.61)", "0.0276\n(0.70)", "0.025\n(0.64)", "0.02\n(0.51)", "0.125\n(3.2)"},
                {"25", "0.0209\n(0.53)", "0.0247\n(0.63)", "0.022\n(0.56)", "0.018\n(0.46)", "-"},
                {"26", "0.0179\n(0.45)", "0.0217\n(0.55)", "0.019\n(0.48)", "0.017\n(0.43)", "-"},
                {"27", "0.0164\n(0.42)", "0.0202\n(0.51)", "0.017\n(0.43)", "0.014\n(0.36)", "-"},
                {"28", "0.0149\n(0.38)", "0.0187\n(0.47)", "0.016\n(0.41)", "0.0126\n(0.32)", "-"},
                {"29", "0.0135\n(0.34)", "0.0172\n(0.44)", "0.014\n(0.36)", "0.0113\n(0.29)", "-"},
                {"30", "0.0120\n(0.30)", "0.0157\n(0.40)", "0.013\n(0.33)", "0.0100\n(0.25)", "-"},
                {"31", "0.0105\n(0.27)", "0.0142\n(0.36)", "0.011\n(0.28)", "0.0089\n(0.23)", "-"},
                {"32", "0.0097\n(0.25)", "-", "-", "-", "-"},
                {"33", "0.0090\n(0.23)", "-", "-", "-", "-"},
                {"34", "0.0082\n(0.21)", "-", "-", "-", "-"},
                {"35", "0.0075\n(0.19)", "-", "-", "-", "-"},
                {"36", "0.0067\n(0.17)", "-", "-", "-", "-"},
                {"37", "0.0064\n(0.16)", "-", "-", "-", "-"},
                {"38", "0.0060\n(0.15)", "-", "-", "-", "-"}
        };
        // Each cell holds "\n", so most cells span two lines and rows grow past their minimum
        // height.
        for (String[] row : gaugeData) {
            addRowToTable(tableLayout, row, false, true);
        }

    }

    /**
     * Each string in rowData becomes one centred, bordered TextView, so a row has as many cells as
     * the array has entries: 3 for tap drill rows and 6 for gauge rows, matching their headers.
     */
    private void addRowToTable(TableLayout tableLayout, String[] rowData, boolean isHeader, boolean isSmall) {
        TableRow row = new TableRow(getContext());
        // Rows are at least 50 dp high (100 px on a density of 2.0) and grow to fit multi-line
        // gauge cells.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT
        );
        row.setLayoutParams(layoutParams);
        row.setMinimumHeight(dpToPx(50));

        for (String data : rowData) {
            TextView textView = new TextView(getContext());
            textView.setText(data);
            textView.setGravity(Gravity.CENTER);
            // setPadding takes pixels and setTextSize with one argument takes sp, so padding does
            // not scale with density but text follows the user's font scale.
            textView.setPadding(8, 8, 8, 8);
            textView.setTextSize(12);
            // Passing a null typeface with a style keeps the platform's default family and only
            // switches between bold for headers and normal for data.
            textView.setTypeface(null, isHeader ? Typeface.BOLD : Typeface.NORMAL);
            textView.setBackgroundResource(R.drawable.table_border);
            // A MATCH_PARENT height stretches each cell to the tallest cell in its row, so the
            // border drawables line up even when only some cells wrap.
            textView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT
            ));
            row.addView(textView);
        }

        tableLayout.addView(row);
    }

    /**
     * Multiplies by the screen density and rounds, e.g. 50 dp at density 2.625 gives 131.25, which
     * rounds to 131 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Loads a banner only when the layout has an adView and ads are not removed; the listener only
     * logs load success or the failure message.
     */
    private void setupAdView(View layout) {
        AdView adView = layout.findViewById(R.id.adView);
        if (adView != null && !areAdsRemoved) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Add an ad listener
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("AdView", "Banner Ad Loaded");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    Log.e("AdView", "Banner Ad Failed to Load: " + adError.getMessage());
                }
            });
        } else {
            // Hides the banner with GONE so it takes up no space when ads are removed.
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
            Log.e("ChartFragment", "AdView not found in layout");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Log the screen view dynamically
        MainActivity.logScreenView(chartType, chartType); // Use the chartType as the identifier
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending interstitial so it cannot fire after the view is gone; the next
        // onCreateView posts a new one.
        adHandler.removeCallbacks(adRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing a runnable that is no longer queued has no effect, so repeating the removal
        // after onDestroyView is harmless.
        adHandler.removeCallbacks(adRunnable); // Cleanup
    }
}
