/*
 * Builds a welding job quote from form inputs, prices it, saves it locally in SQLite and remotely
 * in Firestore, and can render it as a one-page PDF that is previewed, shared, written to the
 * public Documents folder and uploaded to Firebase Storage. onCreateView wires the form: spinner
 * adapters, unit-dependent hints, an optional edit mode that reloads a saved row, and the Generate
 * button, which validates the fields, calls generateQuote and may then show an interstitial
 * through the host MainActivity. generateQuote computes the totals, saves them and opens a
 * breakdown dialog whose button leads to exportQuoteToPDF. Shared state lives in
 * SharedPreferences: "app_prefs" holds the ads-removed flag, the one-time tip flag and the daily
 * press counter, "user_preferences" holds the metric choice, and "pwh_prefs" holds the promo
 * opt-out. A delayed promo dialog can also send the user to another app's store page.
 */
package com.talvatia.PocketWelderHelper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Fragment holding the quote form; every view field below is bound in onCreateView and read again
 * when the quote is generated, saved or exported.
 */
public class QuoteGeneratorFragment extends Fragment  {

    private FirebaseAnalytics firebaseAnalytics;



    private InterstitialAd mInterstitialAd;
    private boolean adIsLoading = false;

    /**
     * Mirrors the "ads_removed" flag in "app_prefs"; it is re-read from preferences in
     * onCreateView and on every Generate tap, so a purchase made elsewhere takes effect on the
     * next tap.
     */
    private boolean areAdsRemoved;


    /**
     * Read from "user_preferences" in onCreateView; it picks metric or imperial wording for the
     * hints and the euro or dollar sign for the hints and the breakdown.
     */
    private boolean isMetric;


    private EditText clientNameInput, clientEmailInput, projectNameInput, projectDescriptionInput;
    private Spinner projectTypeSpinner, materialTypeSpinner;
    private EditText materialCostInput, weightInput, consumablesInput;
    private EditText laborHoursInput, laborRateInput, markupInput, notesInput;
    private Button generateQuoteButton, savedQuotesButton;

    private int editingQuoteId = -1; // -1 means new quote, otherwise editing

    // ===== Quick Quote Promo =====
    private static final String PREFS = "pwh_prefs";
    /**
     * Written only when the user ticks the promo checkbox before pressing a dialog button; until
     * then the promo is offered again each time this view is created and no field gets focus.
     */
    private static final String KEY_QQ_PROMO_SHOWN = "qq_promo_shown_v1";
    /**
     * 1500 ms, so the promo appears about one and a half seconds after the form is built.
     */
    private static final long QQ_PROMO_DELAY_MS = 1500;

    /**
     * Set once the client name field gains focus; maybeShowQuickQuotePromo then skips the promo so
     * it does not interrupt typing.
     */
    private boolean userInteracted = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_generator, container, false);

        // Initialize views
        clientNameInput = view.findViewById(R.id.clientNameInput);
        clientEmailInput = view.findViewById(R.id.clientEmailInput);
        projectNameInput = view.findViewById(R.id.projectNameInput);
        projectDescriptionInput = view.findViewById(R.id.projectDescriptionInput);
        materialCostInput = view.findViewById(R.id.materialCostInput);
        weightInput = view.findViewById(R.id.weightInput);
        consumablesInput = view.findViewById(R.id.consumablesInput);
        laborHoursInput = view.findViewById(R.id.laborHoursInput);
        laborRateInput = view.findViewById(R.id.laborRateInput);
        markupInput = view.findViewById(R.id.markupInput);
        notesInput = view.findViewById(R.id.notesInput);
        projectTypeSpinner = view.findViewById(R.id.projectTypeSpinner);
        materialTypeSpinner = view.findViewById(R.id.materialTypeSpinner);
        generateQuoteButton = view.findViewById(R.id.generateQuoteButton);
        savedQuotesButton = view.findViewById(R.id.savedQuotesButton);


        loadInterstitialAd();
        // The tip flag is written right after the dialog is shown, so the tip appears on the first
        // visit only, even if it is dismissed at once; the help menu item can reopen it later.
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("hasSeenQuoteGeneratorTip", false)) {
            showQuoteGeneratorTip();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("hasSeenQuoteGeneratorTip", true);
            editor.apply();
        }


        // Setup Spinners
        String[] projectTypes = {"Railings", "Tables", "Frames", "Gates", "Custom"};
        ArrayAdapter<String> projectTypeAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, projectTypes);
        projectTypeSpinner.setAdapter(projectTypeAdapter);

        // Railings and gates are priced by length, everything else by weight, so both the cost
        // hint and the quantity hint change with the project type; the currency sign comes from
        // getCurrency and so follows isMetric.
        projectTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedType = projectTypeSpinner.getSelectedItem().toString();

                if (isMetric) {
                    if (selectedType.equals("Railings") || selectedType.equals("Gates")) {
                        materialCostInput.setHint("Material Cost per Meter (" + getCurrency() + ")");
                        weightInput.setHint("Length (M)");
                    } else {
                        materialCostInput.setHint("Material Cost per Kg (" + getCurrency() + ")");
                        weightInput.setHint("Estimated Weight (kg)");
                    }
                } else {
                    if (selectedType.equals("Railings") || selectedType.equals("Gates")) {
                        materialCostInput.setHint("Material Cost per Foot (" + getCurrency() + ")");
                        weightInput.setHint("Length (ft)");
                    } else {
                        materialCostInput.setHint("Material Cost per Pound (" + getCurrency() + ")");
                        weightInput.setHint("Estimated Weight (lbs)");
                    }
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // The stored material type is the display text of the chosen item, and getSpinnerIndex
        // matches that text to select it again when a quote is edited.
        String[] materialTypes = {"Mild Steel", "Stainless Steel", "Aluminum"};
        ArrayAdapter<String> materialTypeAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, materialTypes);
        materialTypeSpinner.setAdapter(materialTypeAdapter);
        // edit_quote_id must be an int argument. The fields are filled once the spinners have
        // their adapters, so the stored project and material types are selected.
        if (getArguments() != null && getArguments().containsKey("edit_quote_id")) {
            editingQuoteId = getArguments().getInt("edit_quote_id");
            loadQuoteForEditing(editingQuoteId);
        }

        // Only empty or whitespace-only fields are rejected here; text that is not a number passes
        // this check and is caught by the parse in generateQuote, which shows its own toast.
        generateQuoteButton.setOnClickListener(v -> {
            if (isEmpty(materialCostInput) || isEmpty(weightInput) || isEmpty(consumablesInput) ||
                    isEmpty(laborHoursInput) || isEmpty(laborRateInput) || isEmpty(markupInput)) {
                Toast.makeText(requireContext(), "Please fill in all required fields.", Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> eventParams = new HashMap<>();

            MainActivity.logEvent("quote_generated", eventParams);
            generateQuote();

            // The ad decision needs three things: ads not removed, a host of type MainActivity,
            // and shouldShowAd and the host's ready check both true. Because && stops early,
            // shouldShowAd runs before the ready check and updates its daily counter on every
            // qualifying tap, even when no ad is ready.
            SharedPreferences prefs2 = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);

            areAdsRemoved = prefs2.getBoolean("ads_removed", false);

            if (!areAdsRemoved) {  // ✅ Only show ads if user is NOT Pro
                if (getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();

                    if (shouldShowAd() && mainActivity.isInterstitialAdReady()) {
                        mainActivity.showInterstitialAdIfAvailable("quote"); // Show ad
                    }
                }
            }
        });

        // The transaction is added to the back stack, so Back from the saved list returns to this
        // form.
        savedQuotesButton.setOnClickListener(v -> {
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, new SavedQuotesFragment())
                    .addToBackStack(null)
                    .commit();
            Map<String, String> eventParams = new HashMap<>();

            MainActivity.logEvent("quote_saved", eventParams);
        });

        // The provider is tied to the view lifecycle at RESUMED, so the help item is present only
        // while this screen is resumed and goes away when the view is destroyed.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.quote_generator_menu, menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_help) {
                    showQuoteGeneratorTip();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        areAdsRemoved = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .getBoolean("ads_removed", false);

        setupAdView(view);
        // isMetric is read after the spinner listener is set; the block below sets the hints for
        // the item selected now, and later selections go through the listener.
        SharedPreferences userPrefs = requireActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        isMetric = userPrefs.getBoolean("unit_preference", false); // false = Imperial, true = Metric

        if (isMetric) {
            if (projectTypeSpinner.getSelectedItem().toString().equals("Railings") ||
                    projectTypeSpinner.getSelectedItem().toString().equals("Gates")) {
                materialCostInput.setHint("Material Cost per Meter (€)");
                weightInput.setHint("Length (m)");
            } else {
                materialCostInput.setHint("Material Cost per Kg (€)");
                weightInput.setHint("Estimated Weight (kg)");
            }
        } else {
            if (projectTypeSpinner.getSelectedItem().toString().equals("Railings") ||
                    projectTypeSpinner.getSelectedItem().toString().equals("Gates")) {
                materialCostInput.setHint("Material Cost per Foot ($)");
                weightInput.setHint("Length (ft)");
            } else {
                materialCostInput.setHint("Material Cost per Pound ($)");
                weightInput.setHint("Estimated Weight (lbs)");
            }
        }
        // Mark interaction when user focuses a field
        clientNameInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) userInteracted = true;
        });

// Schedule one-time promo after short delay
        new Handler(Looper.getMainLooper()).postDelayed(
                this::maybeShowQuickQuotePromo,
                QQ_PROMO_DELAY_MS
        );

        return view;
    }

    /**
     * Checks, in order, whether the user has already interacted, whether the fragment still has a
     * context, and whether the opt-out flag is stored; only then does it log the impression and
     * show the dialog. Both buttons log the tick box state and store the opt-out only when it is
     * ticked, so closing the dialog without ticking leaves it to appear again on a later visit.
     */
    private void maybeShowQuickQuotePromo() {
        if (userInteracted) return;

        // This runs from a delayed post: a fragment left within the delay is no longer attached
        // and shows nothing.
        Context ctx = getContext();
        if (ctx == null) return;
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_QQ_PROMO_SHOWN, false)) return;
        // The "variant" sent here is the preference key string, while the click and dismiss events
        // below send their own fixed variant value.
        Map<String, String> promoParams = new HashMap<>();
        promoParams.put("surface", "quote_screen");
        promoParams.put("variant",  KEY_QQ_PROMO_SHOWN);
        MainActivity.logEvent("qq_promo_shown", promoParams);


        // No parent is passed because the view is handed to the dialog builder, which attaches it.
        View dialogView = LayoutInflater.from(ctx)
                .inflate(R.layout.dialog_quickquote_promo, null);

        CheckBox cbDontShow = dialogView.findViewById(R.id.cbDontShow);

        new MaterialAlertDialogBuilder(ctx)
                .setView(dialogView)
                .setPositiveButton("Open Quick Quote", (d, w) -> {
                    Map<String, String> promoClick = new HashMap<>();
                    promoClick.put("surface", "quote_screen");
                    promoClick.put("variant", "aggressive_v1");
                    promoClick.put("dont_show_again", cbDontShow.isChecked() ? "1" : "0");
                    MainActivity.logEvent("qq_promo_open_click", promoClick);

// If "Don't show again" is checked, persist it
                    if (cbDontShow.isChecked()) {
                        prefs.edit().putBoolean(KEY_QQ_PROMO_SHOWN, true).apply();
                        MainActivity.logEvent("qq_promo_dont_show_again", promoClick);

                    }

// Open Quick Quote
                    openQuickQuote();
                })
                .setNegativeButton("Not now", (d, w) -> {
                    Map<String, String> promoDismiss = new HashMap<>();
                    promoDismiss.put("surface", "quote_screen");
                    promoDismiss.put("variant",  "aggressive_v1");
                    promoDismiss.put("dont_show_again", cbDontShow.isChecked() ? "1" : "0");
                    MainActivity.logEvent("qq_promo_dismiss", promoDismiss);
                    if (cbDontShow.isChecked()) {
                        prefs.edit().putBoolean(KEY_QQ_PROMO_SHOWN, true).apply();
                        MainActivity.logEvent("qq_promo_dont_show_again", promoDismiss);
                    }
                    d.dismiss();
                })
                .show();

    }

    /**
     * The launch event is logged only after startActivity returns without an exception, so each
     * call records one destination, app or web.
     */
    private void openQuickQuote() {
        // Try Play Market first
        Uri marketUri = Uri.parse("market://details?id=com.talvatia.quickquote");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
            Map<String, String> openStore = new HashMap<>();
            openStore.put("destination", "play_store_app");
            MainActivity.logEvent("qq_promo_open_destination", openStore);
            return;
        } catch (ActivityNotFoundException ignored) {
            // Fall back to website if Play Store not installed
        }
        // Reached only when no activity handles the market: scheme.
        Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=com.talvatia.quickquote");
        startActivity(new Intent(Intent.ACTION_VIEW, webUri));
        Map<String, String> openWeb = new HashMap<>();
        openWeb.put("destination", "play_store_web");
        MainActivity.logEvent("qq_promo_open_destination", openWeb);

    }

    /**
     * Worked example: cost 5 per unit and quantity 100 give material 500; 4 hours at 50 give labor
     * 200; consumables 30 make subtotal 730; markup 20 adds 146; total 876. Any parse failure or
     * other exception thrown in this method leads to the single toast in the catch block, and then
     * nothing is saved.
     */
    private void generateQuote() {
        try {
            double materialCost = Double.parseDouble(materialCostInput.getText().toString());
            double weight = Double.parseDouble(weightInput.getText().toString());
            double consumables = Double.parseDouble(consumablesInput.getText().toString());
            double laborHours = Double.parseDouble(laborHoursInput.getText().toString());
            double laborRate = Double.parseDouble(laborRateInput.getText().toString());
            double markupPercent = Double.parseDouble(markupInput.getText().toString());

            // ✅ Calculate breakdown
            double materialTotal = materialCost * weight;
            double laborTotal = laborHours * laborRate;
            // Consumables are added as a flat amount; only material is multiplied by the quantity.
            double subtotal = materialTotal + laborTotal + consumables;
            double markupAmount = (markupPercent / 100) * subtotal;
            double grandTotal = subtotal + markupAmount;

            // ✅ Currency formatting
            String currency = isMetric ? "€" : "$";
            // String.format without a locale uses the device's default locale, so the decimal
            // separator can be a comma. The "\n\n" before TOTAL leaves an empty line that the PDF
            // code also draws as an empty row.
            String breakdown = "Material: " + currency + String.format("%.2f", materialTotal) +
                    "\nConsumables: " + currency + String.format("%.2f", consumables) +
                    "\nLabor: " + currency + String.format("%.2f", laborTotal) +
                    "\nSubtotal: " + currency + String.format("%.2f", subtotal) +
                    "\nMarkup: " + currency + String.format("%.2f", markupAmount) +
                    "\n\nTOTAL: " + currency + String.format("%.2f", grandTotal);

            // Firebase save
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            Map<String, Object> quoteData = new HashMap<>();
            quoteData.put("clientName", clientNameInput.getText().toString());
            quoteData.put("clientEmail", clientEmailInput.getText().toString());
            quoteData.put("projectName", projectNameInput.getText().toString());
            quoteData.put("projectDescription", projectDescriptionInput.getText().toString());
            quoteData.put("projectType", projectTypeSpinner.getSelectedItem().toString());
            quoteData.put("materialType", materialTypeSpinner.getSelectedItem().toString());
            quoteData.put("materialCost", materialCost);
            quoteData.put("weight", weight);
            quoteData.put("consumables", consumables);
            quoteData.put("laborHours", laborHours);
            quoteData.put("laborRate", laborRate);
            quoteData.put("markupPercent", markupPercent);
            quoteData.put("grandTotal", grandTotal);
            quoteData.put("breakdown", breakdown);
            quoteData.put("notes", notesInput.getText().toString());
            // serverTimestamp is replaced by the server's time when the document is written, not
            // by the device clock.
            quoteData.put("timestamp", FieldValue.serverTimestamp());

            // Device details are stored as a nested map inside the quote document.
            Map<String, Object> deviceInfo = new HashMap<>();
            deviceInfo.put("manufacturer", Build.MANUFACTURER);
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("androidVersion", Build.VERSION.RELEASE);
            deviceInfo.put("sdkInt", Build.VERSION.SDK_INT);
            deviceInfo.put("country", Locale.getDefault().getCountry());
            deviceInfo.put("timezone", TimeZone.getDefault().getID());
            deviceInfo.put("timestamp", FieldValue.serverTimestamp());
            deviceInfo.put("appVersion", "10.37");
            quoteData.put("deviceInfo", deviceInfo);

            firestore.collection("quotes")
                    .add(quoteData)
                    .addOnSuccessListener(documentReference -> {
                    })
                    .addOnFailureListener(e -> {
                    });

            // The markup amount, not the percent, is stored in the "markup" column.
            // loadQuoteForEditing works the percent back from it and the total.
            saveQuoteToDatabase(materialCost, weight, consumables, laborHours, laborRate, markupAmount, notesInput.getText().toString(), grandTotal);

            // ✅ Build and show breakdown dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                    .setTitle("Quote Breakdown");

            // The dialog and the PDF use the same breakdown text, so the PDF repeats the numbers
            // shown on screen.
            String cleanBreakdown = breakdown;
            builder.setMessage(cleanBreakdown)
                    .setPositiveButton("Save as PDF", (dialog, which) -> {
                        try {
                            // This lambda runs later, when the button is tapped, outside the try
                            // block of generateQuote; an IOException from the export is rethrown
                            // as an unchecked RuntimeException. isUserPro is read at tap time, not
                            // when the quote was built.
                            exportQuoteToPDF(projectNameInput.getText().toString(), projectDescriptionInput.getText().toString(), cleanBreakdown, isUserPro());
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    })
                    .setNegativeButton("OK", null)
                    .show();

        } catch (Exception e) {
            Toast.makeText(requireContext(), "Please fill in all fields correctly!", Toast.LENGTH_SHORT).show();
            Log.e("QuoteGenerator", "Error generating quote", e);
        }
    }


    /**
     * Pro status is the same "ads_removed" flag that controls ads, so one flag turns off ads and
     * turns on the custom PDF header.
     */
    private boolean isUserPro() {
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("ads_removed", false);  // If they removed ads, assume Pro user.
    }

    /**
     * Draws a single 350 by 600 page from top to bottom, moving the startY cursor down after each
     * block: logo, header (company details for Pro, default title otherwise), project,
     * description, client name, breakdown lines, then a Pro-only footer. The page is then
     * previewed, offered for sharing, written to Documents and uploaded to Storage.
     */
    private void exportQuoteToPDF(String projectName, String projectDescription, String breakdown, boolean isProUser) throws IOException {
        PdfDocument pdfDocument = new PdfDocument();
        Paint paint = new Paint();
        Paint brandPaint = new Paint(); // For "Built with..." text
        Paint titlePaint = new Paint(); // For title (Quote/Receipt/Invoice)
        Paint headerPaint = new Paint(); // For Project Name, Breakdown headers
        Paint linePaint = new Paint(); // Divider line paint

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(350, 600, 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        String companyName = prefs.getString("company_name", null);
        String companyWebsite = prefs.getString("company_website", null);
        String companyPhone = prefs.getString("company_phone", null);
        String companyLogo = prefs.getString("company_logo", null);

        // A custom logo is used only when a Pro user has one stored; if its URI can no longer be
        // read, the bundled logo is used.
        Bitmap logoBitmap;
        if (companyLogo != null && isProUser) {
            Uri logoUri = Uri.parse(companyLogo);
            try {
                logoBitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), logoUri);
            } catch (IOException | SecurityException e) {
                // The stored logo can no longer be read: the bundled one is used instead.
                logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            }
        } else {
            logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        }

        // Scale logo
        int targetWidth = 100;
        int targetHeight = 50;
        float logoAspectRatio = (float) logoBitmap.getWidth() / logoBitmap.getHeight();
        float targetAspectRatio = (float) targetWidth / targetHeight;
        int newWidth, newHeight;
        if (targetAspectRatio > logoAspectRatio) {
            newHeight = targetHeight;
            newWidth = (int) (targetHeight * logoAspectRatio);
        } else {
            newWidth = targetWidth;
            newHeight = (int) (targetWidth / logoAspectRatio);
        }
        Bitmap scaledLogo = Bitmap.createScaledBitmap(logoBitmap, newWidth, newHeight, true);
        // Centred on the 350-wide page: a 50-wide logo starts at x 125, and with height 50 the
        // text below starts at y 110.
        float logoX = (350 - newWidth) / 2.0f;
        canvas.drawBitmap(scaledLogo, logoX, 40, null);
        int logoHeight = newHeight;
        int startY = 40 + logoHeight + 20;

        // Each company line is drawn only if it was stored, centred at x 175, half the page width,
        // and the cursor moves down 30, 20 or 30 after the name, phone and website lines.
        if (isProUser) {
            // Custom company info for Pro users
            if (companyName != null) {
                Paint p = new Paint();
                p.setTextAlign(Paint.Align.CENTER);
                p.setTextSize(18);
                p.setFakeBoldText(true);
                canvas.drawText(companyName, 175, startY, p);
                startY = startY + 30;
            }
            if (companyPhone != null) {
                Paint p = new Paint();
                p.setTextAlign(Paint.Align.CENTER);
                p.setTextSize(12);
                p.setFakeBoldText(true);
                canvas.drawText(companyPhone, 175, startY, p);
                startY = startY + 20;
            }
            if (companyWebsite != null) {
                Paint p = new Paint();
                p.setTextAlign(Paint.Align.CENTER);
                p.setTextSize(12);
                p.setFakeBoldText(true);
                canvas.drawText(companyWebsite, 175, startY, p);
                startY = startY + 30;
            }
        } else {
            // Free users see default header

            canvas.drawText("Job Quote", 175, startY, titlePaint);
            canvas.drawText("Built with Pocket Welder Helper Quote Generator", 175, logoHeight + 80, brandPaint);
            startY = logoHeight + 110; // Spacing after header
        }

        // Project Name
        headerPaint.setColor(Color.BLACK);
        headerPaint.setTextSize(14);
        headerPaint.setFakeBoldText(true);
        canvas.drawText("Project: " + projectName, 20, startY, headerPaint);
        canvas.drawLine(20, startY + 20, 330, startY + 20, linePaint);
        startY = startY + 40;

        // Project Description
        canvas.drawText("Description: " + projectDescription, 20, startY, headerPaint);
        canvas.drawLine(20, startY + 20, 330, startY + 20, linePaint);
        startY = startY + 40;
        // Client Name
        canvas.drawText(clientNameInput.getText().toString(), 20, startY, paint);

        startY = startY + 18;

        // Set default paint for breakdown
        paint.setColor(Color.BLACK);
        paint.setTextSize(12);

        // Each breakdown line takes 18 units, empty lines included. Any line containing "total" in
        // any case is drawn in red at size 14, so both "Subtotal" and "TOTAL" are highlighted.
        String[] lines = breakdown.split("\n");
        int contentStart = startY;  // This is where the breakdown listing begins


        for (String line : lines) {
            if (line.toLowerCase().contains("total")) {
                // Highlight TOTAL line
                headerPaint.setTextSize(14);
                headerPaint.setColor(Color.parseColor("#E63946")); // Red
                canvas.drawText(line, 20, contentStart, headerPaint);
            } else {
                canvas.drawText(line, 20, contentStart, paint);
            }
            contentStart = contentStart + 18;  // Line spacing
        }



        // Footer branding
        if (isProUser) {
            // The footer sits at fixed y 570 and 585, near the bottom of the 600-high page,
            // whatever the height of the content above it.
            linePaint.setColor(Color.LTGRAY);
            canvas.drawLine(20, 570, 330, 570, linePaint);
            paint.setTextSize(10);
            paint.setColor(Color.GRAY);
            canvas.drawText("Built with pride using Pocket Welder Helper", 20, 585, paint);
        }

        pdfDocument.finishPage(page);

        String directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
        // Spaces in the project name become underscores, so "Back Gate" gives
        // "Back_Gate_Quote.pdf"; the same project name gives the same file name each time.
        File file = new File(directoryPath, projectName.replaceAll(" ", "_") + "_Quote.pdf");
        // Generate secure content URI
        Uri fileUri = FileProvider.getUriForFile(
                requireContext(),
                requireContext().getPackageName() + ".provider",
                file
        );

        Intent previewIntent = new Intent(requireContext(), PdfPreviewActivity.class);
        previewIntent.putExtra("pdf_path", file.getAbsolutePath());
        startActivity(previewIntent);

        // Share the PDF using a chooser
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Quote for " + projectNameInput.getText().toString());
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Attached is your welding/fabrication quote.\n\nThank you for the opportunity!");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // The read grant lets the app chosen in the chooser open the content URI without its own
        // storage access.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Quote PDF"));

        try {
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                pdfDocument.writeTo(outputStream);
            }

            Toast.makeText(requireContext(), "PDF Saved: " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(requireContext(), "Error saving PDF!", Toast.LENGTH_SHORT).show();
        }

        // Closing the PdfDocument releases its pages; it is done after writeTo because the
        // document cannot be written once closed.
        pdfDocument.close();
        // Upload to Firebase Storage
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference().child("quotes");


        // The Storage path is "quotes/" plus the file name, so a later quote with the same project
        // name is uploaded to the same path.
        Uri localFileUri = Uri.fromFile(file);
        StorageReference pdfRef = storageRef.child(file.getName());
        // The upload may report after the user has left this screen.
        Context appContext = requireContext().getApplicationContext();

        pdfRef.putFile(localFileUri)
                .addOnSuccessListener(taskSnapshot -> {
                    Toast.makeText(appContext, "Quote uploaded to Firebase!", Toast.LENGTH_SHORT).show();

                    // Get download URL (optional)
                    pdfRef.getDownloadUrl().addOnSuccessListener(uri -> {
                        Log.d("Firebase", "Download URL: " + uri.toString());
                    });
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(appContext, "Failed to upload PDF to Firebase", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                });
    }

    /**
     * Stores the markup amount, not the percent, in the "markup" column. With editingQuoteId at -1
     * each call inserts a new row; in edit mode each call updates the same row by its _id. The
     * database is opened and closed on every call.
     */
    private void saveQuoteToDatabase(double materialCost, double weight, double consumables,
                                     double laborHours, double laborRate, double markup, String notes, double total) {
        QuoteDatabaseHelper dbHelper = new QuoteDatabaseHelper(requireContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());



        ContentValues values = new ContentValues();
        values.put("clientName", clientNameInput.getText().toString());
        values.put("clientEmail", clientEmailInput.getText().toString());
        values.put("projectName", projectNameInput.getText().toString());
        values.put("projectType", projectTypeSpinner.getSelectedItem().toString());
        values.put("projectDescription", projectDescriptionInput.getText().toString());
        values.put("materialType", materialTypeSpinner.getSelectedItem().toString());
        values.put("materialCost", materialCost);
        values.put("weight", weight);
        values.put("consumables", consumables);
        values.put("laborHours", laborHours);
        values.put("laborRate", laborRate);
        values.put("markup", markup);
        values.put("notes", notes);
        values.put("total", total);

        if (editingQuoteId != -1) {
            // Editing existing quote
            db.update("quotes", values, "_id = ?", new String[]{String.valueOf(editingQuoteId)});
        } else {
            // Insert new quote
            db.insert("quotes", null, values);
        }
        db.close();
    }

    /**
     * Shown on the first visit from onCreateView and again from the help menu item.
     */
    private void showQuoteGeneratorTip() {
        new AlertDialog.Builder(requireContext())
                .setTitle("Get Paid Faster with the Quote Generator 🚀")
                .setMessage("Ready to turn your welding skills into real profit?\n\n" +

                        "1. Pick your Project Type (Railings, Tables, Gates, and more).\n" +
                        "2. Enter your Material Costs, Labor Hours, and Markup.\n" +
                        "3. Tap 'Generate Quote' to instantly see your pricing breakdown.\n" +
                        "4. Save as a professional PDF or Share it with your customer in seconds!\n\n" +

                        "Pro Tip: For Railings and Gates, pricing is based on *feet* — for everything else, it's by *weight*.\n\n" +

                        "Start quoting like a pro — and winning more jobs!")
                .setPositiveButton("Let's Go!", null)
                .show();
    }
    /**
     * Fills the form from the row with this _id; if no row matches, the fields stay as they are.
     * Numbers come back as String.valueOf text, such as "5.0". The markup percent is worked back
     * from the stored amount and total: markup 146 and total 876 give subtotal 730 and 146 * 100 /
     * 730 = 20.0. When total equals markup the subtotal is 0, and 0 is used in place of dividing
     * by zero.
     */
    private void loadQuoteForEditing(int quoteId) {
        QuoteDatabaseHelper dbHelper = new QuoteDatabaseHelper(requireContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("quotes", null, "_id=?", new String[]{String.valueOf(quoteId)}, null, null, null);
        if (cursor.moveToFirst()) {
            clientNameInput.setText(cursor.getString(cursor.getColumnIndexOrThrow("clientName")));
            clientEmailInput.setText(cursor.getString(cursor.getColumnIndexOrThrow("clientEmail")));
            projectNameInput.setText(cursor.getString(cursor.getColumnIndexOrThrow("projectName")));
            projectDescriptionInput.setText(cursor.getString(cursor.getColumnIndexOrThrow("projectDescription")));
            projectTypeSpinner.setSelection(getSpinnerIndex(projectTypeSpinner, cursor.getString(cursor.getColumnIndexOrThrow("projectType"))));
            materialTypeSpinner.setSelection(getSpinnerIndex(materialTypeSpinner, cursor.getString(cursor.getColumnIndexOrThrow("materialType"))));
            materialCostInput.setText(String.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("materialCost"))));
            weightInput.setText(String.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("weight"))));
            consumablesInput.setText(String.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("consumables"))));
            laborHoursInput.setText(String.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("laborHours"))));
            laborRateInput.setText(String.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("laborRate"))));
            double markup = cursor.getDouble(cursor.getColumnIndexOrThrow("markup"));
            double total = cursor.getDouble(cursor.getColumnIndexOrThrow("total"));
            markupInput.setText(String.valueOf(total == markup ? 0 : markup * 100 / (total - markup)));
            notesInput.setText(cursor.getString(cursor.getColumnIndexOrThrow("notes")));
        }
        cursor.close();
        db.close();
    }

    /**
     * Matches the stored text case-insensitively; an unknown or null value falls back to position
     * 0, the first item.
     */
    private int getSpinnerIndex(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Does nothing when ads are removed; otherwise the load callback stores the loaded ad, or null
     * on failure, in mInterstitialAd.
     */
    private void loadInterstitialAd() {
        if (areAdsRemoved) return;

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(requireContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        adIsLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        adIsLoading = false;
                    }
                });
    }
    private void setupAdView(View view) {
        AdView adView = view.findViewById(R.id.adView);
        // A banner is requested only when the layout has an ad view and ads are not removed;
        // otherwise the view is set to GONE so it takes no layout space.
        if (adView != null && !areAdsRemoved) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Optional: Add ad listener for debugging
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
            adView.setVisibility(View.GONE);
            Log.e("QuoteGeneratorFragment", "AdView not found in layout");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning from the saved list or from the PDF preview counts
        // as another view.
        MainActivity.logScreenView("Quote Generator", "QuoteGenerator");
    }
    private boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    private String getCurrency() {
        return isMetric ? "€" : "$";  // Use € for Metric, $ for Imperial
    }

    /**
     * Both keys live in "app_prefs" and together track how many Generate taps have reached the ad
     * check today.
     */
    private static final String PREF_QUOTE_COUNT = "button_press_count";
    private static final String PREF_QUOTE_LAST_DATE = "button_press_last_date";

    /**
     * Counts ad-eligible Generate taps per calendar day and allows an ad on every second one.
     * Trace: the first tap of a day stores today's date and count 1 and returns false; the next
     * taps make the count 2 (true), 3 (false), 4 (true). The date uses Locale.US so the stored
     * digits are the same on every device language.
     */
    private boolean shouldShowAd() {
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);

        String todayDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String lastSavedDate = prefs.getString(PREF_QUOTE_LAST_DATE, "");
        int count = prefs.getInt(PREF_QUOTE_COUNT, 0);

        if (!todayDate.equals(lastSavedDate)) {
            // First time today → reset
            prefs.edit()
                    .putString(PREF_QUOTE_LAST_DATE, todayDate)
                    .putInt(PREF_QUOTE_COUNT, 1) // First press
                    .apply();
            return false; // Don't show ad on first button press
        } else {
            count++;
            prefs.edit().putInt(PREF_QUOTE_COUNT, count).apply();

            // Show ad every 2nd press
            return count % 2 == 0;
        }
    }
}
