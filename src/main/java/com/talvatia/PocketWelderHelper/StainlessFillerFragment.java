/*
 * Recommends a stainless-steel filler rod for a pair of base metals chosen in two spinners. Both
 * spinners share one adapter over allMetals. The calculate button logs an analytics event and then
 * runs calculateFillerRod, which walks an ordered else-if chain of group pairings and shows the
 * first matching recommendation. The isMatch overloads make each test independent of spinner order
 * and accept either list groups or single grade strings. When the view is created, MainActivity is
 * asked to show a native ad, and each resume logs a screen view.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StainlessFillerFragment extends Fragment {

    private Spinner spinnerBaseMetal1;
    private Spinner spinnerBaseMetal2;
    private TextView textViewResult;
    /**
     * The container that populateNativeAdView makes visible once an ad is bound.
     */
    private View adContainer;

    // Base metal groups used by the filler rod lookup
    private final List<String> highChromeFerriticMetals = Arrays.asList("442", "446");
    private final List<String> freeMachiningFerriticMetals = Arrays.asList("430F", "430FSE");
    private final List<String> ferriticMetals430 = Arrays.asList("430", "431");
    private final List<String> chromeMolybdenumMetals = Arrays.asList("501", "502");
    private final List<String> freeMachiningMartensiticMetals = Arrays.asList("416", "416SE");
    private final List<String> martensiticMetals = Arrays.asList("403", "405", "410", "420", "414");
    private final List<String> stabilizedAusteniticMetals = Arrays.asList("321", "348", "347");
    /**
     * Grades kept as single Strings instead of lists select the String overloads of isMatch, which
     * use substring tests rather than list membership.
     */
    private final String grade317 = "317";
    private final String grade316L = "316L";
    private final String grade316 = "316";
    private final String grade314 = "314";
    private final List<String> highChromeNickelMetals310 = Arrays.asList("310", "310S");
    private final List<String> grade309Metals = Arrays.asList("309", "309S");
    private final String grade304L = "304L";
    private final List<String> freeMachiningAusteniticMetals = Arrays.asList("303", "303SE");
    private final List<String> austeniticMetals = Arrays.asList("201", "202", "301", "302", "302B", "304", "305", "308");
    private final String mildSteel = "Mild Steel";
    /**
     * The spinner contents. The "SELECT" placeholder comes first, so it is shown initially. It
     * belongs to no group and no grade string contains it, so a pair that includes it reaches the
     * fallback message.
     */
    private final List<String> allMetals = Arrays.asList(
            "SELECT",
            "442", "446",
            "430F", "430FSE",
            "430", "431",
            "501", "502",
            "416", "416SE",
            "403", "405", "410", "420", "414",
            "321", "348", "347",
            "317",
            "316L",
            "316",
            "314",
            "310", "310S",
            "309", "309S",
            "304L",
            "303", "303SE",
            "201", "202", "301", "302", "302B", "304", "305", "308",
            "Mild Steel"
    );

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // This only inflates the layout; all view wiring is done in onViewCreated.
        return inflater.inflate(R.layout.fragment_stainless_filler, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize UI elements
        adContainer = view.findViewById(R.id.native_ad_container);
        // The cast requires the host to be MainActivity. tryDisplayNativeAd is given the container
        // and ad view ids to fill inside this fragment's view.
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.tryDisplayNativeAd(view, R.id.native_ad_container, R.id.native_ad_view);

        spinnerBaseMetal1 = view.findViewById(R.id.spinnerBaseMetal1);
        spinnerBaseMetal2 = view.findViewById(R.id.spinnerBaseMetal2);
        textViewResult = view.findViewById(R.id.textViewResult);
        Button buttonCalculate = view.findViewById(R.id.buttonCalculate);

        // One adapter serves both spinners because they offer the same list; each spinner still
        // keeps its own selection.
        ArrayAdapter<String> baseMetalAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_item, allMetals);
        baseMetalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBaseMetal1.setAdapter(baseMetalAdapter);
        spinnerBaseMetal2.setAdapter(baseMetalAdapter);

        // The event is logged with an empty parameter map before the result is calculated.
        buttonCalculate.setOnClickListener(v -> {
            MainActivity.logEvent("stainless_filler_calculate", new HashMap<>());
            calculateFillerRod();
        });
    }

    /**
     * If the "ads_removed" flag written by the settings purchase is set, this hides the ad view
     * and returns. Otherwise it shows the container, fills in the headline, body and
     * call-to-action text, and attaches the ad.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Check if ads have been removed by a pro user
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        boolean adsRemoved = prefs.getBoolean("ads_removed", false);
        if (adsRemoved) {
            adView.setVisibility(View.GONE);
            return;
        }

        adContainer.setVisibility(View.VISIBLE);
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        headlineView.setText(nativeAd.getHeadline());
        TextView bodyView = adView.findViewById(R.id.ad_body);
        bodyView.setText(nativeAd.getBody());
        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        callToActionView.setText(nativeAd.getCallToAction());
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The media view is registered before setNativeAd so the ads SDK can place the ad's media
        // and track the asset views.
        adView.setMediaView(mediaView);
        adView.setNativeAd(nativeAd);
    }

    /**
     * Both selections are read as strings; getSelectedItem always has an item because allMetals is
     * never empty. The first branch that matches wins, so branch order decides the result where
     * groups overlap. For example, "442" with "304" passes the first test through its swapped half
     * (442 is in highChromeFerriticMetals, 304 in austeniticMetals) and shows "310, 312, or 309".
     */
    void calculateFillerRod() {
        String baseMetal1 = spinnerBaseMetal1.getSelectedItem().toString();
        String baseMetal2 = spinnerBaseMetal2.getSelectedItem().toString();
        String result;

        // 2. High chrome ferritic vs. austenitic
        if (isMatch(baseMetal1, baseMetal2, highChromeFerriticMetals, austeniticMetals)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 3. Free‐machining ferritic vs. austenitic
        else if (isMatch(baseMetal1, baseMetal2, freeMachiningFerriticMetals, austeniticMetals)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 4. 430 vs. austenitic
        else if (isMatch(baseMetal1, baseMetal2, ferriticMetals430, austeniticMetals)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 5. Cr–Mo vs. austenitic
        else if (isMatch(baseMetal1, baseMetal2, chromeMolybdenumMetals, austeniticMetals)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 6. Free‐m Martensitic vs. austenitic
        else if (isMatch(baseMetal1, baseMetal2, freeMachiningMartensiticMetals, austeniticMetals)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 7. Regular martensitic vs. austenitic
        else if (isMatch(baseMetal1, baseMetal2, martensiticMetals, austeniticMetals)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 8. High chrome ferritic vs. 309
        else if (isMatch(baseMetal1, baseMetal2, highChromeFerriticMetals, grade309Metals)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 9. free-machining ferritic vs. 309
        else if (isMatch(baseMetal1, baseMetal2, freeMachiningFerriticMetals, grade309Metals)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 10. 430 vs. 309
        else if (isMatch(baseMetal1, baseMetal2, ferriticMetals430, grade309Metals)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 11. Cr-Mo vs. 309
        else if (isMatch(baseMetal1, baseMetal2, chromeMolybdenumMetals, grade309Metals)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 12. Free machining Martensitic vs. 309
        else if (isMatch(baseMetal1, baseMetal2, freeMachiningMartensiticMetals, grade309Metals)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 13. Regular Martensitic vs. 309
        else if (isMatch(baseMetal1, baseMetal2, martensiticMetals, grade309Metals)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 14. High chrome ferritic vs. 310
        else if (isMatch(baseMetal1, baseMetal2, highChromeFerriticMetals, highChromeNickelMetals310)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 15. free-machining (ferritic) vs. 310
        else if (isMatch(baseMetal1, baseMetal2, freeMachiningFerriticMetals, highChromeNickelMetals310)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 16. 430 vs. 310
        else if (isMatch(baseMetal1, baseMetal2, ferriticMetals430, highChromeNickelMetals310)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 17. Cr-Mo vs 310
        else if (isMatch(baseMetal1, baseMetal2, chromeMolybdenumMetals, highChromeNickelMetals310)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 18. Free machining Martensitic vs. 310
        else if (isMatch(baseMetal1, baseMetal2, freeMachiningMartensiticMetals, highChromeNickelMetals310)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 19. Regular martensitic vs. 310
        else if (isMatch(baseMetal1, baseMetal2, martensiticMetals, highChromeNickelMetals310)) {
            result = "The recommended filler rod is: 310, 312, or 309.";
        }
        // 20. stabilized Austentic vs. austenitic
        else if (isMatch(baseMetal1, baseMetal2, stabilizedAusteniticMetals, austeniticMetals)) {
            result = "The recommended filler rod is: 308.";
        }
        // 21. Stabilized austenitic vs. 317
        else if (isMatch(baseMetal1, baseMetal2, stabilizedAusteniticMetals, grade317)) {
            result = "The recommended filler rod is: 308.";
        }
        // 22. stabalized austenitic vs. 316-L
        else if (isMatch(baseMetal1, baseMetal2, stabilizedAusteniticMetals, grade316L)) {
            result = "The recommended filler rod is: 308.";
        }
        // 23. stabilized austenitic vs. 314
        else if (isMatch(baseMetal1, baseMetal2, stabilizedAusteniticMetals, grade314)) {
            result = "The recommended filler rod is: 308.";
        }
        // 24. stabilized austenitic vs. 310
        else if (isMatch(baseMetal1, baseMetal2, stabilizedAusteniticMetals, highChromeNickelMetals310)) {
            result = "The recommended filler rod is: 308.";
        }
        // 25. stabilized austenitic vs. 309
        else if (isMatch(baseMetal1, baseMetal2, stabilizedAusteniticMetals, grade309Metals)) {
            result = "The recommended filler rod is: 308.";
        }
        // 26. stabilized austenitic vs. 304L
        else if (isMatch(baseMetal1, baseMetal2, stabilizedAusteniticMetals, grade304L)) {
            result = "The recommended filler rod is: 308.";
        }
        // 27. 316 vs. austenitic
        else if (isMatch(baseMetal1, baseMetal2, grade316, austeniticMetals)) {
            result = "The recommended filler rod is: 309 or 316.";
        }
        // 28. stabilized austenitic vs. 300-series free-machining
        else if (isMatch(baseMetal1, baseMetal2, stabilizedAusteniticMetals, freeMachiningAusteniticMetals)) {
            result = "The recommended filler rod is: 308.";
        }
        // 29. 300-series free-machining vs. 300-series free-machining
        else if (isMatch(baseMetal1, baseMetal2, freeMachiningAusteniticMetals, freeMachiningAusteniticMetals)) {
            result = "The recommended filler rod is: 312 or 308-15.";
        }
        // 30. 317 vs. 309
        else if (isMatch(baseMetal1, baseMetal2, grade317, grade309Metals)) {
            result = "The recommended filler rod is: 317, 316, or 309.";
        }
        // 31. 317 vs. 310
        else if (isMatch(baseMetal1, baseMetal2, grade317, highChromeNickelMetals310)) {
            result = "The recommended filler rod is: 317, 316, or 309.";
        }
        // 32. 316-L vs. 304-L
        else if (isMatch(baseMetal1, baseMetal2, grade316L, grade304L)) {
            result = "The recommended filler rod is: 308-L.";
        }
        // 33. 304-L vs. 304-L
        else if (isMatch(baseMetal1, baseMetal2, grade304L, grade304L)) {
            result = "The recommended filler rod is: 308-L.";
        }
        // 34. 316-L vs. 316-L
        else if (grade316L.equals(baseMetal1) && grade316L.equals(baseMetal2)) {
            result = "The recommended filler rod is: 316-L.";
        }
        // 35. 317 vs. 316-L
        else if (isMatch(baseMetal1, baseMetal2, grade317, grade316L)) {
            result = "The recommended filler rod is: 316, 317, or 308.";
        }
        // 36. 314 vs. 309 series
        else if (isMatch(baseMetal1, baseMetal2, grade314, grade309Metals)) {
            result = "The recommended filler rod is: 309.";
        }
        // 37. 310 series vs. 309 series
        else if (isMatch(baseMetal1, baseMetal2, highChromeNickelMetals310, grade309Metals)) {
            result = "The recommended filler rod is: 309.";
        }
        // 38. stabilized austenitic vs. 310
        else if (isMatch(baseMetal1, baseMetal2, stabilizedAusteniticMetals, highChromeNickelMetals310)) {
            result = "The recommended filler rod is: 309.";
        }
        // 39. Cr-Mo vs. Free-machining martensitic
        else if (isMatch(baseMetal1, baseMetal2, chromeMolybdenumMetals, freeMachiningMartensiticMetals)) {
            result = "The recommended filler rod is: 310.";
        }
        // 40. High chrome ferritic vs. Cr-Mo
        else if (isMatch(baseMetal1, baseMetal2, highChromeFerriticMetals, chromeMolybdenumMetals)) {
            result = "The recommended filler rod is: 310.";
        }
        // 41. Free-machining ferritic vs. Cr-Mo
        else if (isMatch(baseMetal1, baseMetal2, freeMachiningFerriticMetals, chromeMolybdenumMetals)) {
            result = "The recommended filler rod is: 310.";
        }
        // 42. 430 series vs. Cr-Mo
        else if (isMatch(baseMetal1, baseMetal2, ferriticMetals430, chromeMolybdenumMetals)) {
            result = "The recommended filler rod is: 310.";
        }
        // 43. stabilized austenitic vs. 314
        else if (isMatch(baseMetal1, baseMetal2, stabilizedAusteniticMetals, grade314)) {
            result = "The recommended filler rod is: 309, 310, or 308.";
        }
        // 44. 314 vs. 314
        else if (grade314.equals(baseMetal1) && grade314.equals(baseMetal2)) {
            result = "The recommended filler rod is: 310-15.";
        }
        // 45. Free-machining martensitic vs. free-machining martensitic
        else if (isMatch(baseMetal1, baseMetal2, freeMachiningMartensiticMetals, freeMachiningMartensiticMetals)) {
            result = "The recommended filler rod is: 410.";
        }
        // 46. 430F vs. 430F
        else if (isMatch(baseMetal1, baseMetal2, freeMachiningFerriticMetals, freeMachiningFerriticMetals)) {
            result = "The recommended filler rod is: 410.";
        }
        // 47. Cr-Mo vs Cr-Mo
        else if (isMatch(baseMetal1, baseMetal2, chromeMolybdenumMetals, chromeMolybdenumMetals)) {
            result = "The recommended filler rod is: 502 or 310.";
        }
        // 48. 430 vs 430
        else if (isMatch(baseMetal1, baseMetal2, ferriticMetals430, ferriticMetals430)) {
            result = "The recommended filler rod is: 430, 310, or 309.";
        }
        // 49. Regular Martensitic vs. Regular Martensitic
        else if (isMatch(baseMetal1, baseMetal2, martensiticMetals, martensiticMetals)) {
            result = "The recommended filler rod is: 410 (Preheat) or 309.";
        }
        // Fallback
        else {
            result = "The two base metals are not compatible, please try again.";
        }

        // The result is made visible on every calculation, whatever the view's previous
        // visibility.
        textViewResult.setText(result);
        textViewResult.setVisibility(View.VISIBLE);
    }

    // String groups are matched with String.contains, so "316L" also matches "316"
    private boolean isMatch(String m1, String m2, List<String> listA, List<String> listB) {
        // The pair is tested in both orders: m1 in A with m2 in B, or m2 in A with m1 in B. For
        // example, m1 "304" and m2 "442" against the high chrome ferritic and austenitic lists
        // fail the first half and pass the second.
        return (listA.contains(m1) && listB.contains(m2))
                || (listA.contains(m2) && listB.contains(m1));
    }

    private boolean isMatch(String m1, String m2, List<String> listA, String gradeB) {
        // gradeB.contains(m) is a substring test. For example, the list [321, 348, 347] with
        // gradeB "304L" matches "321" paired with "304", because "304L" contains "304".
        return (listA.contains(m1) && gradeB.contains(m2))
                || (listA.contains(m2) && gradeB.contains(m1));
    }

    private boolean isMatch(String m1, String m2, String gradeA, String gradeB) {
        // Both sides are substring tests. When gradeA equals gradeB, the test holds when each
        // selection is a substring of that grade.
        return (gradeA.contains(m1) && gradeB.contains(m2))
                || (gradeA.contains(m2) && gradeB.contains(m1));
    }

    private boolean isMatch(String m1, String m2, String gradeA, List<String> listB) {
        // This mirrors the list-and-grade overload with the roles swapped, for call sites such as
        // grade316 against austeniticMetals.
        return (gradeA.contains(m1) && listB.contains(m2))
                || (gradeA.contains(m2) && listB.contains(m1));
    }

    /**
     * The screen view is logged under a fixed name and class on every resume, so returning to this
     * screen logs it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.logScreenView("Stainless Filler Chart", "StainlessFillerFragment");
    }
}
