/*
 * Shows one saved quote from the SQLite "quotes" table and lets the user edit it, delete it, or
 * export it as a one-page PDF to save or share. onCreateView binds the TextViews and reads the
 * unit preference; loadQuoteDetails then fills the views with labelled text. The PDF export draws
 * those same view texts rather than re-reading the database, so the labels written at load time
 * appear in the PDF. Save and share may first show an interstitial ad from MainActivity and then
 * run the export as its callback.
 */
package com.talvatia.PocketWelderHelper;

import android.app.AlertDialog;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QuoteDetailsFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the quote id.
     */
    private static final String ARG_QUOTE_ID = "quote_id";
    /**
     * Row id used for the query, the delete and the edit hand-off; 0 if no arguments were set.
     */
    private int quoteId;
    /**
     * Filled by loadQuoteDetails and read back by the PDF export and share intent, so their text
     * is the single source for both screen and document.
     */
    private TextView clientNameDetail, clientEmailDetail, projectNameDetail, projectDescriptionDetail,
            projectTypeDetail, materialTypeDetail, materialCostDetail, weightDetail, consumablesDetail,
            laborHoursDetail, laborRateDetail, markupDetail, notesDetail, totalDetail, lastUpdatedDetail;
    private Button sharePdfButton,savePdfButton;
    /**
     * isMetric switches both the currency symbol and the weight unit; areAdsRemoved is refreshed
     * from preferences only when the save button is pressed.
     */
    private boolean isMetric, areAdsRemoved;
    /**
     * Only creation path shown that puts the id into the arguments that onCreateView reads.
     */
    public static QuoteDetailsFragment newInstance(int quoteId) {
        QuoteDetailsFragment fragment = new QuoteDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_QUOTE_ID, quoteId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_details, container, false);

        if (getArguments() != null) {
            // getInt without a default returns 0 when the key is absent.
            quoteId = getArguments().getInt(ARG_QUOTE_ID);
        }

        clientNameDetail = view.findViewById(R.id.clientNameDetail);
        clientEmailDetail = view.findViewById(R.id.clientEmailDetail);
        projectNameDetail = view.findViewById(R.id.projectNameDetail);
        projectDescriptionDetail = view.findViewById(R.id.projectDescriptionDetail);
        projectTypeDetail = view.findViewById(R.id.projectTypeDetail);
        materialTypeDetail = view.findViewById(R.id.materialTypeDetail);
        materialCostDetail = view.findViewById(R.id.materialCostDetail);
        weightDetail = view.findViewById(R.id.weightDetail);
        consumablesDetail = view.findViewById(R.id.consumablesDetail);
        laborHoursDetail = view.findViewById(R.id.laborHoursDetail);
        laborRateDetail = view.findViewById(R.id.laborRateDetail);
        markupDetail = view.findViewById(R.id.markupDetail);
        notesDetail = view.findViewById(R.id.notesDetail);
        totalDetail = view.findViewById(R.id.totalDetail);
        lastUpdatedDetail = view.findViewById(R.id.lastUpdatedDetail);
        savePdfButton = view.findViewById(R.id.savePdfButton);
        sharePdfButton = view.findViewById(R.id.sharePdfButton);
        // Units must be known before the details are formatted
        SharedPreferences preferences = requireActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        isMetric = preferences.getBoolean("unit_preference", false);
        loadQuoteDetails();
        savePdfButton.setOnClickListener(v -> {
            Map<String,Object> params = new HashMap<>();
            MainActivity.logEvent("quote_detail_save_pdf", params);
            SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
            // Counts as removed only when the flag exists and is true.
            areAdsRemoved = prefs.contains("ads_removed") && prefs.getBoolean("ads_removed",false);
            // The ad path needs the host to be MainActivity; any other host, or removed ads,
            // exports straight away.
            if(!areAdsRemoved && getActivity() instanceof MainActivity) {
                MainActivity activity = ((MainActivity) getActivity());
                if (activity.isInterstitialAdReady()) {
                    // The export runs as the ad's callback, so the PDF is produced after the ad is
                    // closed.
                    activity.showInterstitialAd(this::savePdf);
                } else {
                    savePdf();
                }
            }else{
                savePdf();
            }

        });

        sharePdfButton.setOnClickListener(v -> {
            Map<String,Object> params = new HashMap<>();
            MainActivity.logEvent("quote_detail_share_pdf", params);
            // Checks areAdsRemoved as it currently stands in the field, without re-reading
            // preferences here.
            if(!areAdsRemoved && getActivity() instanceof MainActivity){
                MainActivity activity = (MainActivity) getActivity();
                if(activity.isInterstitialAdReady()){
                    activity.showInterstitialAd(this::sharePdf);
                } else {
                    sharePdf();
                }
            }else {
                sharePdf();
            }


        });
        Button editQuoteButton = view.findViewById(R.id.editQuoteButton);
        Button deleteQuoteButton = view.findViewById(R.id.deleteQuoteButton);

        editQuoteButton.setOnClickListener(v -> {
            Map<String,Object> params = new HashMap<>();
            MainActivity.logEvent("quote_detail_edit_pdf", params);
            Bundle args = new Bundle();
            args.putInt("edit_quote_id", quoteId);  // Pass ID to fragment

            // Opens the generator in edit mode; it receives the id under the "edit_quote_id" key.
            QuoteGeneratorFragment editQuote = new QuoteGeneratorFragment();
            editQuote.setArguments(args);

            // The transaction is added to the back stack, so Back returns to this details screen.
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, editQuote)
                    .addToBackStack(null)
                    .commit();
        });
        deleteQuoteButton.setOnClickListener(v->{
            Map<String,Object> params = new HashMap<>();
            MainActivity.logEvent("quote_detail_delete_pdf", params);
            confirmAndDeleteQuote();
        });

        return view;
    }

    private void loadQuoteDetails() {
        QuoteDatabaseHelper dbHelper = new QuoteDatabaseHelper(requireContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Selects all columns for the row whose _id matches; the id is bound as a string argument.
        Cursor cursor = db.query(
                "quotes",
                null,
                "_id=?",
                new String[]{String.valueOf(quoteId)},
                null, null, null
        );

        // With no matching row, every view keeps its layout text and the PDF would draw that text
        // instead.
        if (cursor.moveToFirst()) {
            // getColumnIndexOrThrow raises IllegalArgumentException if the column is missing,
            // which would abort the load.
            clientNameDetail.setText("Client Name: " + cursor.getString(cursor.getColumnIndexOrThrow("clientName")));
            clientEmailDetail.setText(cursor.getString(cursor.getColumnIndexOrThrow("clientEmail")));
            projectNameDetail.setText(cursor.getString(cursor.getColumnIndexOrThrow("projectName")));
            projectDescriptionDetail.setText("Description: " + cursor.getString(cursor.getColumnIndexOrThrow("projectDescription")));
            projectTypeDetail.setText("Project Type: " + cursor.getString(cursor.getColumnIndexOrThrow("projectType")));
            materialTypeDetail.setText("Material Type: " + cursor.getString(cursor.getColumnIndexOrThrow("materialType")));
            // Amounts use two decimals in the default locale; the symbol comes from the unit
            // preference, not from a stored currency.
            materialCostDetail.setText("Material Cost: " + getCurrency() + String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("materialCost"))));
            // Weight is printed with Java's default double formatting, then the unit is appended
            // with no space.
            weightDetail.setText("Weight: " + cursor.getDouble(cursor.getColumnIndexOrThrow("weight")) + getWeightUnit());
            consumablesDetail.setText("Consumables: " + getCurrency() + String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("consumables"))));
            laborHoursDetail.setText("Labor Hours: " + cursor.getDouble(cursor.getColumnIndexOrThrow("laborHours")));
            laborRateDetail.setText("Labor Rate: " + getCurrency() + String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("laborRate"))) + "/hr");
            // Markup is shown as a money amount, not a percentage.
            markupDetail.setText("Markup: " + getCurrency() + String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("markup"))));
            notesDetail.setText("Notes: " + cursor.getString(cursor.getColumnIndexOrThrow("notes")));
            totalDetail.setText("Total Quote: " + getCurrency() + String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("total"))));
        }
        // Both cursor and database are closed after the views are filled.
        cursor.close();
        db.close();
    }

    private void exportCurrentQuoteAsPDF(boolean share) throws IOException {
        PdfDocument pdfDocument = new PdfDocument();
        Paint paint = new Paint();
        Paint titlePaint = new Paint();
        Paint subtitlePaint = new Paint();
        Paint boldPaint = new Paint();

        // A single fixed 350 by 600 page; any text beyond that is not placed on a second page.
        int pageWidth = 350;
        int pageHeight = 600;
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        Canvas canvas = page.getCanvas();

        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        String companyName = prefs.getString("company_name", null);
        String uriString = prefs.getString("company_logo", null);

        Bitmap bitmap;
        if (uriString != null) {
            Uri logoUri = Uri.parse(uriString);
            // A stored logo URI overrides the bundled logo drawable, while it can still be read.
            try {
                // If the stored image can no longer be read, the bundled logo is used instead.
                bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), logoUri);
            } catch (IOException | SecurityException e) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        }

        float maxWidth = 100;
        float maxHeight = 50;

        // Get original dimensions
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // Calculate aspect ratio
        float aspectRatio = (float) originalWidth / originalHeight;

        // Calculate new width and height to fit inside max bounds
        int newWidth = (int) maxWidth;
        int newHeight = (int) maxHeight;

        // Fits the logo inside 100 by 50 while keeping its shape. Example: a 400 by 100 logo has
        // ratio 4, and 2 is not above 4, so it becomes 100 by 25. A 100 by 200 logo has ratio 0.5,
        // so it becomes 25 by 50.
        if (maxWidth / maxHeight > aspectRatio) {
            // Bitmap is relatively tall; adjust width based on height
            newWidth = (int) (maxHeight * aspectRatio);
        } else {
            // Bitmap is relatively wide; adjust height based on width
            newHeight = (int) (maxWidth / aspectRatio);
        }

        // Scale the bitmap
        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

        // Center the bitmap on the canvas
        float xPos = (pageWidth - newWidth) / 2.0f;
        // With a 100-wide logo, xPos is (350 - 100) / 2 = 125.
        int yPos = 40; // Top position for the logo

        canvas.drawBitmap(bitmap, xPos, yPos, null);
        // Text starts 20 below the logo's bottom edge; for example, a 25-high logo gives an offset
        // of 85.
        int textOffset = 60 + newHeight; // Adjust text below the logo

        if (companyName != null) {
            Paint companyNamePaint = new Paint();
            companyNamePaint.setTextAlign(Paint.Align.CENTER);
            companyNamePaint.setTextSize(18);
            companyNamePaint.setFakeBoldText(true);
            // pageWidth / 2 is integer division, giving 175 as the centre x.
            canvas.drawText(companyName, pageWidth / 2, textOffset, companyNamePaint);
            textOffset += 30; // Move down after company name
        }
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(18);
        titlePaint.setFakeBoldText(true);
        titlePaint.setColor(Color.BLACK);

        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setTextSize(14);
        subtitlePaint.setColor(Color.BLACK);

        // Pro status here is the same "ads_removed" flag, and it picks which heading pair is
        // drawn.
        if(isUserPro()) {
            canvas.drawText("MY WELDING CO.", pageWidth / 2, textOffset, titlePaint);
            textOffset += 20;
            canvas.drawText("www.myweldingco.com", pageWidth / 2, textOffset, subtitlePaint);
        }else {
            canvas.drawText("Job Quote", pageWidth / 2, textOffset, titlePaint);
            textOffset += 20;
            canvas.drawText("Built with Pocket Welder Helper", pageWidth / 2, textOffset, subtitlePaint);
        }
        boldPaint.setColor(Color.BLACK);
        boldPaint.setTextSize(14);
        boldPaint.setFakeBoldText(true);
        // The lines below are spaced from textOffset; the detail lines are 18 apart and the total
        // sits 302 below it.
        canvas.drawText(projectNameDetail.getText().toString(), 20, textOffset + 30, boldPaint);
        canvas.drawLine(20, textOffset + 50, pageWidth - 20, textOffset + 50, new Paint());

        canvas.drawText(projectDescriptionDetail.getText().toString(), 20, textOffset + 70, boldPaint);
        canvas.drawLine(20, textOffset + 90, pageWidth - 20, textOffset + 90, new Paint());

        paint.setColor(Color.BLACK);
        paint.setTextSize(12);
        // The client email is not drawn on the page; it is used only to pre-fill the share intent.
        canvas.drawText(clientNameDetail.getText().toString(), 20, textOffset + 110, paint);
        canvas.drawText(projectTypeDetail.getText().toString(), 20, textOffset + 128, paint);
        canvas.drawText(materialTypeDetail.getText().toString(), 20, textOffset + 146, paint);
        canvas.drawText(materialCostDetail.getText().toString(), 20, textOffset + 164, paint);
        canvas.drawText(weightDetail.getText().toString(), 20, textOffset + 182, paint);
        canvas.drawText(consumablesDetail.getText().toString(), 20, textOffset + 200, paint);
        canvas.drawText(laborHoursDetail.getText().toString(), 20, textOffset + 218, paint);
        canvas.drawText(laborRateDetail.getText().toString(), 20, textOffset + 236, paint);
        canvas.drawText(markupDetail.getText().toString(), 20, textOffset + 254, paint);
        canvas.drawText(notesDetail.getText().toString(), 20, textOffset + 272, paint);
        boldPaint.setTextSize(16);
        boldPaint.setColor(Color.parseColor("#E63946"));
        canvas.drawText(totalDetail.getText().toString(), 20, textOffset + 302, boldPaint);

        pdfDocument.finishPage(page);

        String documentsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
        // Spaces become underscores, so exporting the same project name again writes to the same
        // file.
        String fileName = projectNameDetail.getText().toString().replaceAll(" ", "_") + "_Quote_ReExport.pdf";
        File file = new File(documentsPath, fileName);

        // Start PDF Preview Activity
        Intent previewIntent = new Intent(requireContext(), PdfPreviewActivity.class);
        // The preview activity receives only the file path.
        previewIntent.putExtra("pdf_path", file.getAbsolutePath());
        startActivity(previewIntent);

        if (share) {
            // The authority must match the FileProvider declared as the package name plus
            // ".provider"; otherwise getUriForFile throws.
            Uri pdfUri = FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().getPackageName() + ".provider",
                    file
            );

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Quote for " + projectNameDetail.getText().toString() + " - " + totalDetail.getText().toString());
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Attached is your welding/fabrication quote.\n\nThank you for the opportunity!");
            shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);

// Try to pre-fill the client's email if available
            String clientEmail = clientEmailDetail.getText().toString();
            // The recipient is pre-filled only when the email text is non-empty.
            if (clientEmail != null && !clientEmail.isEmpty()) {
                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{clientEmail});
            }

            // Lets the receiving app read the content URI without any storage permission of its
            // own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(shareIntent, "Send Quote via Email"));
        }

        try {
            // Write failures are reported with a toast rather than thrown to the caller.
            try (FileOutputStream out = new FileOutputStream(file)) {
                pdfDocument.writeTo(out);
            }
            Toast.makeText(requireContext(), "PDF Saved: " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(requireContext(), "Error saving PDF!", Toast.LENGTH_SHORT).show();
        }

        // Closes the document after writing to release its pages.
        pdfDocument.close();
    }
    /**
     * Nothing is deleted unless the user confirms; Cancel just dismisses the dialog.
     */
    private void confirmAndDeleteQuote() {
        new AlertDialog.Builder(requireContext())
                .setTitle("Delete Quote")
                .setMessage("Are you sure you want to permanently delete this quote?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    QuoteDatabaseHelper dbHelper = new QuoteDatabaseHelper(requireContext());
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.delete("quotes", "_id = ?", new String[]{String.valueOf(quoteId)});
                    db.close();

                    Toast.makeText(requireContext(), "Quote deleted", Toast.LENGTH_SHORT).show();
                    // After the row is removed, the back stack is popped to leave this screen.
                    requireActivity().getSupportFragmentManager().popBackStack();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
    /**
     * Reads the same flag the save button checks, defaulting to false.
     */
    private boolean isUserPro(){
        SharedPreferences prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("ads_removed", false);
    }
    /**
     * Save and share wrap the declared IOException from the export as an unchecked exception.
     */
    private void savePdf(){
        try {
            exportCurrentQuoteAsPDF(false);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    private void sharePdf(){
        try {
            exportCurrentQuoteAsPDF(true);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    private String getCurrency()
    {
        // The unit preference also chooses the currency: metric shows the euro sign, otherwise the
        // dollar sign.
        if(isMetric) {
            return "€";
        }else {
            return "$";
        }
    }
    private String getWeightUnit()
    {
        if(isMetric) {
            return "kg";
        }else {
            return "lbs";
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view every time the fragment resumes, including on return from the back
        // stack.
        MainActivity.logScreenView("Quote Details", "QuoteDetailsFragment");
    }
}
