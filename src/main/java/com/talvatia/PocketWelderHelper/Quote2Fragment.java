/*
 * Builds a priced quote on one screen: client and project fields, a list of line items held by
 * QuoteItemAdapter, and six amount fields. Every edit to an amount field or an item reruns
 * computeTotals, which first copies all fields into the shared Quote model and then recomputes the
 * totals text. Save writes that model to the Room database on a background thread, inserting when
 * its id is 0 and updating otherwise; a quote id in the arguments loads an existing quote into the
 * fields first. Preview draws the quote into a PDF file in the cache directory and opens it in a
 * preview fragment through a FileProvider URI. A one-time promo dialog may appear shortly after
 * the view opens, unless the user has focused the client name or opted out.
 */
package com.talvatia.PocketWelderHelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Quote2Fragment extends Fragment implements QuoteItemAdapter.Listener {

    /**
     * Argument key for the id of a saved quote to edit; a missing key or a value of 0 leaves the
     * form for a new quote.
     */
    public static final String ARG_ID = "quote_id";

    // ---- UI ----
    private TextInputEditText etClientName;
    private TextInputEditText etClientEmail;
    private TextInputEditText etProjectName;
    private TextInputEditText etProjectDescription;

    /**
     * Markup and tax are percentages, while consumables and the discount, delivery and
     * installation fields below are money amounts; all six are parsed by readAmount, and every
     * edit to them re-renders the totals.
     */
    private TextInputEditText etConsumables;
    private TextInputEditText etMarkup;
    private TextInputEditText etTax;

    private TextInputEditText etDiscount;
    private TextInputEditText etDelivery;
    private TextInputEditText etInstallation;

    private TextView tvTotals;
    private MaterialButton btnAddItem, btnSave, btnPdf, btnSavedQuotes;
    private RecyclerView rv;

    // ---- State ----
    private final QuoteItemAdapter adapter = new QuoteItemAdapter(this);
    /**
     * Formats every shown and printed amount in the device locale's currency, for example 221.4 as
     * $221.40 in a US locale.
     */
    private final NumberFormat currency = NumberFormat.getCurrencyInstance(Locale.getDefault());
    /**
     * Model shared by binding, totals, saving and the PDF. Like the adapter, it is kept in a
     * fragment field, so it outlives a view recreated on return from the back stack. Its id stays
     * 0 until the first insert gives it a row id, and loadQuote replaces the whole object.
     */
    private Quote current = Quote.empty();
    /**
     * Read from the arguments in each onCreateView; a value above 0 puts the screen in edit mode.
     */
    private long loadedQuoteId = 0L;

    /** If true, we should NOT open the Quick Quote dialog later (user already started quoting here). */
    private boolean userInteracted = false;

    // --- Quick Quote promo prefs + delay ---
    private static final String PREFS = "pwh_prefs";
    /**
     * Set to true only when the checkbox is ticked and either dialog button is pressed; closing
     * the dialog with back or an outside tap stores nothing.
     */
    private static final String KEY_QQ_PROMO_SHOWN = "qq_promo_shown_v1";
    /**
     * Each onCreateView posts one promo check this long after the view is built.
     */
    private static final long QQ_PROMO_DELAY_MS = 1500L;

    // ---- QuoteItemAdapter.Listener ----
    @Override
    public void onItemsChanged() {
        // The adapter calls this after its rows change, so item edits update the totals text.
        renderTotals();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quote2, container, false);

        // Bind views
        etClientName         = v.findViewById(R.id.etClientName);
        etClientEmail        = v.findViewById(R.id.etClientEmail);
        etProjectName        = v.findViewById(R.id.etProjectName);
        etProjectDescription = v.findViewById(R.id.etProjectDescription);

        etConsumables        = v.findViewById(R.id.etConsumables);
        etMarkup             = v.findViewById(R.id.etMarkup);
        etTax                = v.findViewById(R.id.etTax);
        etDiscount           = v.findViewById(R.id.etDiscount);
        etDelivery           = v.findViewById(R.id.etDelivery);
        etInstallation       = v.findViewById(R.id.etInstallation);

        tvTotals             = v.findViewById(R.id.tvTotals);
        btnAddItem           = v.findViewById(R.id.btnAddItem);
        btnSave              = v.findViewById(R.id.btnSave);
        btnPdf               = v.findViewById(R.id.btnPdf);
        btnSavedQuotes       = v.findViewById(R.id.btnSavedQuotes);

        rv = v.findViewById(R.id.rvItems);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);

        // Seed first item
        if (current.items == null) current.items = new ArrayList<>();
        // The list is not left empty, so a new quote starts with one blank row to fill in.
        if (current.items.isEmpty()) current.items.add(new QuoteItem());
        // On return from the back stack the adapter still holds the user's rows.
        if (adapter.getItemCount() == 0) adapter.setItems(current.items);

        btnAddItem.setOnClickListener(view -> {
            adapter.addItem(new QuoteItem());
            // Posted to the view's queue so the scroll runs after the adapter has taken in the new
            // row, whose position is the last index.
            rv.post(() -> rv.smoothScrollToPosition(adapter.getItemCount() - 1));
            onItemsChanged();
        });

        // One watcher serves all six amount fields because it only reruns renderTotals and keeps
        // no per-field state.
        SimpleWatcher totalsWatcher = new SimpleWatcher(this::renderTotals);
        etConsumables.addTextChangedListener(totalsWatcher);
        etMarkup.addTextChangedListener(totalsWatcher);
        etTax.addTextChangedListener(totalsWatcher);
        etDiscount.addTextChangedListener(totalsWatcher);
        etDelivery.addTextChangedListener(totalsWatcher);
        etInstallation.addTextChangedListener(totalsWatcher);

        btnSave.setOnClickListener(view -> saveQuote());
        btnPdf.setOnClickListener(view -> onClickGeneratePreview());
        btnSavedQuotes.setOnClickListener(view -> openSavedQuotes());

        // Load if editing existing quote
        if (getArguments() != null) {
            loadedQuoteId = getArguments().getLong(ARG_ID, 0L);
        }
        // Only a positive id triggers loading; arguments without the key give 0 and keep the blank
        // form.
        if (loadedQuoteId > 0L) {
            // A view made again on return from the back stack keeps the loaded quote and the
            // user's edits to it; only the label is set again.
            if (current.id == 0L) loadQuote(loadedQuoteId); else btnSave.setText("Update");
        }

        // ---- Interaction guard: focusing the client name flips this flag ----
        etClientName.setOnFocusChangeListener((view, hasFocus) -> { if (hasFocus) userInteracted = true; });

        // ---- Show Quick Quote promo after a short delay (unless user interacted or opted out) ----
        new Handler(Looper.getMainLooper()).postDelayed(this::maybeShowQuickQuotePromo, QQ_PROMO_DELAY_MS);

        // Renders once up front so the totals show before any edit, either as zeros or from the
        // state kept in the fields.
        renderTotals();
        return v;
    }
    /** Show promo only if: user hasn't interacted yet AND hasn't chosen "don't show again". */
    private void maybeShowQuickQuotePromo() {
        // The flag lives on the fragment, so once set it still holds after the view is rebuilt.
        if (userInteracted) return;

        // A fragment left within the delay is no longer attached and shows nothing.
        Context ctx = getContext();
        if (ctx == null) return;
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean shown = prefs.getBoolean(KEY_QQ_PROMO_SHOWN, false);
        if (shown) return;

        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflated with no parent because the dialog supplies the container for the body.
        View body = inflater.inflate(R.layout.dialog_quickquote_promo, null);
        CheckBox cb = body.findViewById(R.id.cbDontShow);

        new MaterialAlertDialogBuilder(ctx)
                .setView(body)
                .setPositiveButton("Open Quick Quote", (d, w) -> {
                    if (cb.isChecked()) {
                        prefs.edit().putBoolean(KEY_QQ_PROMO_SHOWN, true).apply();
                    }
                    openQuickQuote();
                })
                .setNegativeButton("Not now", (d, w) -> {
                    if (cb.isChecked()) {
                        prefs.edit().putBoolean(KEY_QQ_PROMO_SHOWN, true).apply();
                    }
                    d.dismiss();
                })
                .setCancelable(true)
                .show();
    }

    /** Open Quick Quote on Google Play */
    private void openQuickQuote() {
        // The store app's scheme is tried first. ActivityNotFoundException means no app handles
        // that scheme, so the same listing is opened as a web page instead.
        Uri marketUri = Uri.parse("market://details?id=com.talvatia.quickquote");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=com.talvatia.quickquote");
            startActivity(new Intent(Intent.ACTION_VIEW, webUri));
        }
    }

    /**
     * Any text that Double.parseDouble rejects, such as an empty field or letters, reads as 0.0,
     * so blank inputs add nothing to the totals; a null Editable also ends in the catch.
     */
    private double readAmount(TextInputEditText et) {
        try {
            return Double.parseDouble(et.getText().toString());
        } catch (Exception ignore) {
            return 0.0;
        }
    }

    /**
     * Returns trimmed text, so a field holding only spaces counts as empty in the save checks.
     */
    private String readText(TextInputEditText et) {
        return et.getText() == null ? "" : et.getText().toString().trim();
    }

    /**
     * Copies every form field into current. computeTotals calls this on each render, so the model
     * follows the screen before totals, saves or PDFs read it; item rows stay in the adapter and
     * are not touched here.
     */
    private void bindToModel() {
        current.clientName         = readText(etClientName);
        current.clientEmail        = readText(etClientEmail);
        current.projectName        = readText(etProjectName);
        current.projectDescription = readText(etProjectDescription);
        current.consumables        = readAmount(etConsumables);
        current.markupPercent      = readAmount(etMarkup);
        current.taxPercent         = readAmount(etTax);
        current.discountAmount     = readAmount(etDiscount);
        current.deliveryCost       = readAmount(etDelivery);
        current.installationCost   = readAmount(etInstallation);
    }

    /**
     * Holds the results of one computation so the on-screen text and the PDF print the same
     * numbers; discount is kept as a positive amount and printed with a leading minus.
     */
    private static class Totals {
        double items, consumables, markup, tax, discount, delivery, installation, grandTotal;
        Totals(double items, double consumables, double markup, double tax,
               double discount, double delivery, double installation, double grandTotal) {
            this.items = items; this.consumables = consumables; this.markup = markup; this.tax = tax;
            this.discount = discount; this.delivery = delivery; this.installation = installation;
            this.grandTotal = grandTotal;
        }
    }

    /**
     * Markup applies to items plus consumables, delivery and installation. The discount comes off
     * after markup, and tax is charged on what remains. Example: items 100, consumables 20,
     * delivery 30 and installation 50 give a base of 200; 10% markup adds 20; a discount of 15
     * leaves 205; 8% tax adds 16.40, for a total of 221.40.
     */
    private Totals computeTotals() {
        bindToModel();

        double itemsTotal = 0.0;
        // Subtotals come from the adapter's rows, not from current.items, which is refreshed only
        // on save.
        for (QuoteItem it : adapter.getItems()) itemsTotal += it.getSubtotal();

        double base  = itemsTotal + current.consumables + current.deliveryCost + current.installationCost;
        double mark  = base * (current.markupPercent / 100.0);
        double sub   = base + mark - current.discountAmount;
        // A discount larger than base plus markup clamps to 0, so tax and total become 0 rather
        // than negative; for example, a base of 200 with a discount of 250 gives 0.
        if (sub < 0) sub = 0;
        double tax   = sub * (current.taxPercent / 100.0);
        double grand = sub + tax;

        return new Totals(itemsTotal, current.consumables, mark, tax, current.discountAmount,
                current.deliveryCost, current.installationCost, grand);
    }

    /**
     * Reruns the whole computation, which also rebinds the model, and replaces the full totals
     * text.
     */
    private void renderTotals() {
        Totals t = computeTotals();
        String text =
                "Items: "     + currency.format(t.items) +
                        "\nConsumables: " + currency.format(t.consumables) +
                        "\nMarkup: "    + currency.format(t.markup) +
                        "\nDelivery: "  + currency.format(t.delivery) +
                        "\nInstallation: "+ currency.format(t.installation) +
                        "\nDiscount: -" + currency.format(t.discount) +
                        "\nTax: "       + currency.format(t.tax) +
                        "\n\nTotal: "   + currency.format(t.grandTotal);
        tvTotals.setText(text);
    }
    /** Save the quote to the database (insert if new, otherwise update). */
    private void saveQuote() {
        // Binds first so the checks and the stored row use what is on screen, then puts the
        // adapter's rows into a new list on the model.
        bindToModel();
        current.items = new ArrayList<>(adapter.getItems());

        // Only the first missing required field is flagged and focused, and the method returns
        // before any database work.
        if (TextUtils.isEmpty(current.clientName)) {
            etClientName.setError("Client name required");
            etClientName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(current.projectName)) {
            etProjectName.setError("Project name required");
            etProjectName.requestFocus();
            return;
        }

        long now = System.currentTimeMillis();
        // createdAtUtc is set once, on the first save of a new quote, while updatedAtUtc moves on
        // every save and is the column the quote list sorts by.
        if (current.id == 0) {
            current.createdAtUtc = now;
        }
        current.updatedAtUtc = now;

        // Stays disabled until the background write reports back, so a second tap cannot start
        // another insert while the id is still 0.
        btnSave.setEnabled(false);

        // Captured here: the user may leave the screen before the write reports back.
        Activity activity = requireActivity();
        // The database call runs off the main thread. isNew is read before insert assigns the id,
        // so the toast names the operation that actually ran.
        AsyncTask.execute(() -> {
            boolean isNew = (current.id == 0);
            try {
                if (isNew) {
                    // Room's insert returns the new row id; storing it in current makes the next
                    // save update this same row.
                    long newId = QuoteDb.get(activity).quoteDao().insert(current);
                    current.id = newId; // keep local state in sync
                } else {
                    QuoteDb.get(activity).quoteDao().update(current);
                }

                activity.runOnUiThread(() -> {
                    btnSave.setEnabled(true);
                    String message = isNew ? "Quote saved" : "Quote updated";
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                });

            } catch (Exception e) {
                // On any failure the button comes back and a generic message shows; the id is
                // unchanged, so a retry inserts or updates just as before.
                e.printStackTrace();
                activity.runOnUiThread(() -> {
                    btnSave.setEnabled(true);
                    Toast.makeText(activity, "Save failed", Toast.LENGTH_LONG).show();
                });
            }
        });
    }
    /** Navigate to the Saved Quotes list. */
    private void openSavedQuotes() {
        // Replaces this screen in the container and records the step on the back stack; going back
        // recreates this view, and onCreateView keeps the rows and model held in fields.
        requireActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new QuoteListFragment())
                .addToBackStack(null)
                .commit();
    }

    /** Load a quote by ID from the database and bind it into the UI. */
    private void loadQuote(long quoteId) {
        // Captured before the background read, as in saveQuote.
        Activity activity = requireActivity();
        AsyncTask.execute(() -> {
            // Room returns null when no row has this id; then nothing is filled and current keeps
            // id 0, so a later save inserts a new quote.
            Quote q = QuoteDb.get(activity).quoteDao().getById(quoteId);
            if (q == null) return;

            activity.runOnUiThread(() -> {
                etClientName.setText(emptyIfNull(q.clientName));
                etClientEmail.setText(emptyIfNull(q.clientEmail));
                etProjectName.setText(emptyIfNull(q.projectName));
                etProjectDescription.setText(emptyIfNull(q.projectDescription));

                // Amounts go through amountText, so stored zeros show as empty fields, which
                // readAmount turns back into 0.0.
                etConsumables.setText(amountText(q.consumables));
                etMarkup.setText(amountText(q.markupPercent));
                etTax.setText(amountText(q.taxPercent));
                etDiscount.setText(amountText(q.discountAmount));
                etDelivery.setText(amountText(q.deliveryCost));
                etInstallation.setText(amountText(q.installationCost));

                // Assigned after the fields are filled: their setText calls fire the watchers,
                // which rebind the model from the partly filled fields.
                current = q; // replace local model

                // A row stored without items gets an empty list, so the adapter is given a list
                // rather than null.
                if (current.items == null) current.items = new ArrayList<>();
                adapter.setItems(current.items);
                renderTotals();
            });
        });

        // Runs at once on the calling thread, before the background read has finished.
        if (loadedQuoteId > 0L) {
            btnSave.setText("Update");
        }
    }

    private String emptyIfNull(String s) { return s == null ? "" : s; }
    /**
     * Zero gives empty text; other values use Double.toString, so 12.5 shows as 12.5 and 40 as
     * 40.0.
     */
    private String amountText(double v) { return v == 0.0 ? "" : String.valueOf(v); }

    private void onClickGeneratePreview() {
        // computeTotals inside generatePdfToCache binds again, so both the header text and the
        // totals come from the current screen.
        bindToModel();
        File pdf = generatePdfToCache();
        // A null file means the write failed; nothing opens then.
        if (pdf != null) openPdfPreview(pdf);
    }

    /**
     * Draws the header, one text row per item and the summary onto A4-sized pages, then writes the
     * document to a new file in the cache directory. Returns that file, or null when writing
     * throws.
     */
    private File generatePdfToCache() {
        Totals t = computeTotals();
        Context ctx = requireContext();

        PdfDocument doc = new PdfDocument();
        int pageWidth = 595;
        int pageHeight = 842;
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        PdfDocument.Page page = doc.startPage(pageInfo);
        Canvas canvas = page.getCanvas();

        Paint pTitle = new Paint(); pTitle.setTextSize(18); pTitle.setFakeBoldText(true);
        Paint pHead  = new Paint(); pHead.setTextSize(14);  pHead.setFakeBoldText(true);
        Paint pBody  = new Paint(); pBody.setTextSize(12);

        // x is the left margin and y is the baseline of the next line; each line advances y by 20
        // or 40 points.
        int x = 40, y = 50;
        canvas.drawText("Pocket Welder Helper \u2014 Quote", x, y, pTitle); y += 40;
        canvas.drawText("Client: " + current.clientName, x, y, pHead); y += 20;
        if (!TextUtils.isEmpty(current.clientEmail)) { canvas.drawText("Email: " + current.clientEmail, x, y, pBody); y += 20; }
        canvas.drawText("Project: " + current.projectName, x, y, pBody); y += 20;
        if (!TextUtils.isEmpty(current.projectDescription)) { canvas.drawText("Description: " + current.projectDescription, x, y, pBody); y += 20; }

        // createdAtUtc is formatted in the device's time zone and locale.
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(current.createdAtUtc));
        canvas.drawText("Date: " + when, x, y, pBody); y += 40;

        canvas.drawText("Items", x, y, pHead); y += 20;
        int lineHeight = 20, maxY = 780;
        int index = 0;
        NumberFormat cur = currency;
        // Rows come from the adapter, so unsaved items are printed too.
        for (QuoteItem it : adapter.getItems()) {
            String line;
            // Flat-rate items print only their rate; the others print material cost plus labor
            // hours at the hourly rate.
            if (it.flatRateMode) {
                line = "Flat " + cur.format(it.flatRate);
            } else {
                line = "Mat " + cur.format(it.materialCost) + ", Labor " + it.laborHours + "h @ " + cur.format(it.laborRate) + "/h";
            }
            canvas.drawText((++index) + ". " + it.displayProjectType() + " / " + it.materialType + " \u2014 " + line +
                    " \u2014 Subtotal: " + cur.format(it.getSubtotal()), x, y, pBody);
            y += lineHeight;
            // A new page starts once y passes 780. The summary after the loop starts one too when
            // it would not fit.
            if (y > maxY) { // simple pagination
                // With no email or description, the first row sits at y 190. A row drawn at 770
                // pushes y to 790, past 780, so the first page holds 30 rows; later pages start at
                // 50 and hold 37.
                doc.finishPage(page);
                pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
                page = doc.startPage(pageInfo);
                canvas = page.getCanvas();
                y = 50;
            }
        }

        // The summary and total take 160 points below y.
        if (y + 160 > maxY) {
            // For example, y at 650 gives 810, past 780, so the summary moves to a fresh page.
            doc.finishPage(page);
            page = doc.startPage(pageInfo);
            canvas = page.getCanvas();
            y = 50;
        }
        y += 20;
        canvas.drawText("Consumables: " + cur.format(t.consumables), x, y, pBody); y += 20;
        canvas.drawText("Markup: " + cur.format(t.markup), x, y, pBody); y += 20;
        canvas.drawText("Delivery: " + cur.format(t.delivery), x, y, pBody); y += 20;
        canvas.drawText("Installation: " + cur.format(t.installation), x, y, pBody); y += 20;
        canvas.drawText("Discount: -" + cur.format(t.discount), x, y, pBody); y += 20;
        canvas.drawText("Tax: " + cur.format(t.tax), x, y, pBody); y += 40;

        // Copies the body paint so the total keeps size 12 and only adds bold.
        Paint pTotal = new Paint(pBody); pTotal.setFakeBoldText(true);
        canvas.drawText("TOTAL: " + cur.format(t.grandTotal), x, y, pTotal);

        // Branding footer for pro users
        if (isUserPro()) {
            // Drawn on the page current at this point, the one that holds the total.
            Paint line = new Paint();
            Paint footer = new Paint();

// Draw gray line
            line.setColor(Color.LTGRAY);
            canvas.drawLine(20, 570, 330, 570, line);

// Footer text
            footer.setTextSize(10f);
            footer.setColor(Color.GRAY);
            canvas.drawText("Built with pride using Pocket Welder Helper", 20, 585, footer);
        }

        // Closes the last page; writeTo requires every started page to be finished.
        doc.finishPage(page);

        try {
            // The timestamp gives each preview its own file name.
            File outFile = new File(ctx.getCacheDir(), "Quote_" + System.currentTimeMillis() + ".pdf");
            // The stream closes before doc.close; on failure, close is still attempted to release
            // the document's resources.
            try (FileOutputStream fos = new FileOutputStream(outFile)) { doc.writeTo(fos); }
            doc.close();
            return outFile;
        } catch (Exception e) {
            e.printStackTrace();
            try { doc.close(); } catch (Exception ignore) {}
            return null;
        }
    }
    private void openPdfPreview(File pdfFile) {
        Context ctx = requireContext();
        // The authority must match a FileProvider declared in the manifest whose paths include the
        // cache directory, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", pdfFile);

        // Create bundle to pass PDF URI
        Bundle args = new Bundle();
        args.putString("pdfUri", uri.toString());

        PdfPreviewFragment previewFragment = new PdfPreviewFragment();
        previewFragment.setArguments(args);

        // Load it into the existing fragment container
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, previewFragment)
                .addToBackStack(null)
                .commit();


        // Analytics event
        MainActivity.logEvent("quote_saved_new", new HashMap<>());
    }

    // Small helper that runs a callback after any text change
    private static class SimpleWatcher implements TextWatcher {
        private final Runnable onChange;
        SimpleWatcher(Runnable r) { this.onChange = r; }
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        /**
         * Fires for programmatic setText as well as typing, so filling the fields in loadQuote
         * re-renders the totals once per field.
         */
        @Override public void afterTextChanged(Editable s) { onChange.run(); }
    }

    private void generateAndSharePdf() {
        bindToModel();
        Totals t = computeTotals();

        Context ctx = requireContext();
        PdfDocument doc = new PdfDocument();

        int pageWidth = 595;   // A4 width at 72dpi
        int pageHeight = 842;  // A4 height at 72dpi
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        PdfDocument.Page page = doc.startPage(pageInfo);

        Canvas canvas = page.getCanvas();

        Paint pTitle = new Paint();
        pTitle.setTextSize(18);
        pTitle.setFakeBoldText(true);

        Paint pHead = new Paint();
        pHead.setTextSize(14);
        pHead.setFakeBoldText(true);

        Paint pBody = new Paint();
        pBody.setTextSize(12);

        int x = 40, y = 50;
        canvas.drawText("Pocket Welder Helper \u2014 Quote", x, y, pTitle);
        y += 40;

        canvas.drawText("Client: " + current.clientName, x, y, pHead);
        y += 20;

        if (!TextUtils.isEmpty(current.clientEmail)) {
            canvas.drawText("Email: " + current.clientEmail, x, y, pBody);
            y += 20;
        }

        canvas.drawText("Project: " + current.projectName, x, y, pBody);
        y += 20;

        if (!TextUtils.isEmpty(current.projectDescription)) {
            canvas.drawText("Description: " + current.projectDescription, x, y, pBody);
            y += 20;
        }

        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(current.createdAtUtc));
        canvas.drawText("Date: " + dateStr, x, y, pBody);
        y += 40;

        // Line items
        canvas.drawText("Items", x, y, pHead);
        y += 20;

        int lineHeight = 20;
        int maxY = 780;
        int index = 0;

        NumberFormat cur = currency;

        for (QuoteItem item : adapter.getItems()) {
            String priceDesc;
            if (item.flatRateMode) {
                priceDesc = "Flat $" + cur.format(item.flatRate);
            } else {
                priceDesc = "Mat $" + cur.format(item.materialCost)
                        + ", Labor " + item.laborHours + "h @ " + cur.format(item.laborRate) + "/h";
            }

            String row = (++index) + ". " + item.displayProjectType() + " / " + item.materialType
                    + " \u2014 " + priceDesc
                    + " \u2014 Subtotal: " + cur.format(item.getSubtotal());

            canvas.drawText(row, x, y, pBody);
            y += lineHeight;

            if (y > maxY) {
                doc.finishPage(page);
                pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
                page = doc.startPage(pageInfo);
                canvas = page.getCanvas();
                y = 50;
            }
        }

        if (y + 160 > maxY) {
            doc.finishPage(page);
            page = doc.startPage(pageInfo);
            canvas = page.getCanvas();
            y = 50;
        }
        y += 20;

        // Summary
        canvas.drawText("Consumables: " + cur.format(t.consumables), x, y, pBody);
        y += 20;

        canvas.drawText("Markup: " + cur.format(t.markup), x, y, pBody);
        y += 20;

        canvas.drawText("Delivery: " + cur.format(t.delivery), x, y, pBody);
        y += 20;

        canvas.drawText("Installation: " + cur.format(t.installation), x, y, pBody);
        y += 20;

        canvas.drawText("Discount: -" + cur.format(t.discount), x, y, pBody);
        y += 20;

        canvas.drawText("Tax: " + cur.format(t.tax), x, y, pBody);
        y += 40;

        Paint pTotal = new Paint(pBody);
        pTotal.setFakeBoldText(true);

        canvas.drawText("TOTAL: " + cur.format(t.grandTotal), x, y, pTotal);

        doc.finishPage(page);

        try {
            File outFile = new File(ctx.getCacheDir(), "Quote_" + System.currentTimeMillis() + ".pdf");
            try (FileOutputStream fos = new FileOutputStream(outFile)) { doc.writeTo(fos); }
            doc.close();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", outFile));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Send Quote PDF"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads a preferences file separate from the promo's; a missing flag counts as false, so the
     * footer is drawn only once the flag is true.
     */
    private boolean isUserPro() {
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("ads_removed", false);
    }

}
