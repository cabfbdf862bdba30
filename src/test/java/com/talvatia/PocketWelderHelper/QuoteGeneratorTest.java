/*
 * Robolectric tests of the first quote generator. The form's inputs produce a cost breakdown
 * dialog and a save to both SQLite (QuoteDatabaseHelper) and Firestore. From there the tests cover
 * the PDF export into public Documents with preview, share and Cloud Storage upload, and the
 * saved-quotes list, details, edit and delete. ShadowPdfDocument, which Quote2Test also uses,
 * replaces PdfDocument's native calls so that exports can run. phoneStorage redirects external
 * storage before each test. quotesDb opens a helper on first use, and clearStore closes it.
 * Firestore and Storage results are read with getResult() or isSuccessful() at once, so the tests
 * rely on those tasks being complete when returned.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Quote generator 1 (drawer quote_gen): SQLite quotes, saved list, details, PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuoteGeneratorTest.ShadowPdfDocument.class)
public class QuoteGeneratorTest extends AppTestSupport {

    /**
     * Robolectric has no PDF engine: PdfDocument's native calls do nothing, so startPage throws
     * "document is closed!". This stand-in gives each page a real (unbacked) canvas and writes a
     * marker file, so the app's work around the PDF (file, preview, share, upload) can run. The
     * PDF's content is not tested, and PdfRenderer cannot open any file here.
     */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        /**
         * Incremented once per finished page and written into the output, so a test can tell how
         * many pages the app produced.
         */
        private int pages;

        @Implementation
        protected long nativeCreateDocument() {
            // A nonzero handle, which keeps PdfDocument from treating the document as closed.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long doc, int w, int h, int l, int t, int r, int b) {
            // nInitRaster with a 0 bitmap handle creates a native canvas with no bitmap behind it,
            // so the app's drawing calls have a target but produce nothing.
            return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                    ReflectionHelpers.ClassParameter.from(long.class, 0L));
        }

        @Implementation
        protected void nativeFinishPage(long doc) {
            pages++;
        }

        @Implementation
        protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) {
            try {
                // The output holds only the marker line and the page count, never drawn content.
                out.write(("%PDF-1.4 test stand-in, pages: " + pages + "\n").getBytes("US-ASCII"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Implementation
        protected void nativeClose(long doc) {
        }
    }

    /**
     * The public Documents folder after redirection, where the app writes exported PDFs.
     */
    private File documents;
    /**
     * Created lazily by quotesDb and closed after each test.
     */
    private QuoteDatabaseHelper dbHelper;

    @Before
    public void phoneStorage() throws Exception {
        // As on a phone: public Documents lies under the external storage root that FileProvider's
        // external-path uses (Robolectric puts the two in different folders).
        Path root = RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve("sdcard");
        // Both roots point at one folder, so Documents falls under the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
        documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // The app writes PDFs here, so the folder must exist first.
        Files.createDirectories(documents.toPath());
    }

    @After
    public void clearStore() throws Exception {
        if (dbHelper != null) dbHelper.close();
    }

    @Test
    public void generatesBreakdownAndSavesItToSqliteAndFirestore() {
        MainActivity a = startMain();
        View v = openGenerator(a);
        Spinner type = v.findViewById(R.id.projectTypeSpinner);
        // Index 3 of the project type spinner is Gates. idle() lets the selection listener run.
        type.setSelection(3);
        idle();
        // the type the user picks stays picked (the listener used to snap it back to Railings)
        assertEquals("Gates", type.getSelectedItem());
        // For Gates the weight field's hint becomes a length in feet.
        assertEquals("Length (ft)", String.valueOf(((EditText) v.findViewById(R.id.weightInput)).getHint()));
        fillForm(v, "Porch Rail");
        click(v, R.id.generateQuoteButton);

        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // With fillForm's values: material 10 × 20 = 200, consumables 15, labor 4 × 50 = 200,
        // subtotal 415, 10% markup 41.50, total 456.50.
        assertEquals("Material: $200.00\nConsumables: $15.00\nLabor: $200.00\nSubtotal: $415.00"
                + "\nMarkup: $41.50\n\nTOTAL: $456.50", shadowOf(d).getMessage().toString());

        try (Cursor c = quotesDb().rawQuery("SELECT projectName, projectType, markup, total FROM quotes", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Porch Rail", c.getString(0));
            assertEquals("Gates", c.getString(1));
            // SQLite stores the markup as an amount, 41.5, while Firestore stores the percent, 10.
            assertEquals(41.5, c.getDouble(2), 1e-9);
            assertEquals(456.5, c.getDouble(3), 1e-9);
        }
        List<DocumentSnapshot> docs = FirebaseFirestore.getInstance().collection("quotes").get()
                .getResult().getDocuments();
        assertEquals(1, docs.size());
        assertEquals("Porch Rail", docs.get(0).getString("projectName"));
        assertEquals(456.5, (Double) docs.get(0).get("grandTotal"), 1e-9);
        assertEquals(10.0, (Double) docs.get(0).get("markupPercent"), 1e-9);
    }

    @Test
    public void savePdfFromBreakdownOpensPreviewSharesAndUploads() throws Exception {
        MainActivity a = startMain();
        View v = openGenerator(a);
        fillForm(v, "Porch Rail");
        click(v, R.id.generateQuoteButton);
        drainStarted(a);
        // The positive button saves the PDF, opens the preview, starts the share chooser and
        // uploads.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The file name comes from the project name with the space turned into an underscore.
        File pdf = new File(documents, "Porch_Rail_Quote.pdf");
        assertTrue(pdf.length() > 0);
        // the most recent first: the share chooser, then the preview
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PdfPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), preview.getStringExtra("pdf_path"));
        assertEquals("application/pdf", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // This provider authority and the quote_documents path differ from the fileprovider and
        // quote_cache path that Quote2Test checks.
        assertEquals("content://com.talvatia.PocketWelderHelper.provider/quote_documents/Porch_Rail_Quote.pdf",
                stream.toString());
        // the Cloud Storage stand-in holds the uploaded copy
        assertTrue(com.google.firebase.storage.FirebaseStorage.getInstance().getReference()
                .child("quotes/Porch_Rail_Quote.pdf").getDownloadUrl().isSuccessful());
    }

    @Test
    public void savedQuoteIsListedOpenedSharedEditedAndDeleted() {
        MainActivity a = startMain();
        View v = openGenerator(a);
        fillForm(v, "Porch Rail");
        pick(v, R.id.projectTypeSpinner, "Gates");
        pick(v, R.id.materialTypeSpinner, "Aluminum");
        click(v, R.id.generateQuoteButton);
        // Closed without saving a PDF, so only the database row and the Firestore document exist.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        View details = openFirstSavedQuote(a, v);
        assertEquals("Porch Rail", text(details, R.id.projectNameDetail));
        assertEquals("Client Name: Ann Smith", text(details, R.id.clientNameDetail));
        assertEquals("Total Quote: $456.50", text(details, R.id.totalDetail));

        drainStarted(a);
        // Sharing from details writes a separate _ReExport file and starts a preview and a
        // chooser, read in reverse order below.
        click(details, R.id.sharePdfButton);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(new File(documents, "Porch_Rail_Quote_ReExport.pdf").getAbsolutePath(),
                shadowOf(a).getNextStartedActivity().getStringExtra("pdf_path"));
        // The recipient comes from the client email entered in the form.
        assertEquals("ann@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(new File(documents, "Porch_Rail_Quote_ReExport.pdf").length() > 0);

        // edit: the form opens filled, with the markup percent and the stored types; a changed
        // field updates the same row
        click(details, R.id.editQuoteButton);
        View edit = currentFragment(a).requireView();
        assertEquals("Ann Smith", text(edit, R.id.clientNameInput));
        // The form shows the markup as the stored percent, not the amount.
        assertEquals("10.0", text(edit, R.id.markupInput));
        ((EditText) edit.findViewById(R.id.laborHoursInput)).setText("5");
        click(edit, R.id.generateQuoteButton);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        try (Cursor c = quotesDb().rawQuery("SELECT total, projectType, materialType FROM quotes", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // Labor at 5 hours: 5 × 50 = 250, subtotal 465, markup 46.50, total 511.50. A count of
            // 1 shows that the same row was updated.
            assertEquals(511.5, c.getDouble(0), 1e-9);
            assertEquals("Gates", c.getString(1));
            assertEquals("Aluminum", c.getString(2));
        }

        // delete only after the confirmation
        details = openFirstSavedQuote(a, edit);
        click(details, R.id.deleteQuoteButton);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Quote", shadowOf(confirm).getTitle().toString());
        // Only the confirmation's positive button deletes. Afterward the app shows the saved list
        // again.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Quote deleted", ShadowToast.getTextOfLatestToast());
        try (Cursor c = quotesDb().rawQuery("SELECT _id FROM quotes", null)) {
            assertEquals(0, c.getCount());
        }
        assertTrue(currentFragment(a) instanceof SavedQuotesFragment);
    }

    @Test
    public void leavingRightAfterSavingThePdfStillReportsTheUpload() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as on a phone
        MainActivity a = startMain();
        View v = openGenerator(a);
        fillForm(v, "Porch Rail");
        click(v, R.id.generateQuoteButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the tap's answer: PDF saved, upload started
        // back before the upload reports and before the promo's delay ends
        a.getSupportFragmentManager().popBackStackImmediate();
        // Two seconds pass after the screen is left. The upload's toast still appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Quote uploaded to Firebase!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyRequiredFieldIsRefused() {
        MainActivity a = startMain();
        View v = openGenerator(a);
        fillForm(v, "Porch Rail");
        ((EditText) v.findViewById(R.id.laborRateInput)).setText("  ");
        // Kept so that the test can check that no new breakdown dialog opened.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(v, R.id.generateQuoteButton);

        assertEquals("Please fill in all required fields.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, quoteRows());
    }

    @Test
    public void unreadableNumberSavesNothing() {
        MainActivity a = startMain();
        View v = openGenerator(a);
        fillForm(v, "Porch Rail");
        ((EditText) v.findViewById(R.id.weightInput)).setText("1,5");
        click(v, R.id.generateQuoteButton);

        assertEquals("Please fill in all fields correctly!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, quoteRows());
        assertTrue(FirebaseFirestore.getInstance().collection("quotes").get().getResult().isEmpty());
    }

    @Test
    public void pdfPreviewWaitsForTheFileThenReportsItCannotOpenIt() {
        File missing = new File(documents, "Late_Quote.pdf");
        // The file does not exist yet, so the preview has to wait for it.
        PdfPreviewActivity p = Robolectric.buildActivity(PdfPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PdfPreviewActivity.class)
                        .putExtra("pdf_path", missing.getAbsolutePath())).setup().get();
        // After one second the page label is still empty and the activity is not finishing, which
        // shows it is still waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("", text(p.findViewById(android.R.id.content), R.id.pageNumberText));
        assertFalse(p.isFinishing());
        // Robolectric has no PDF engine, so even a written file never opens here
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        // After a further ten seconds the preview gives up and shows its failure text in the page
        // label.
        assertEquals("Could not open the PDF", text(p.findViewById(android.R.id.content), R.id.pageNumberText));
    }

    // ---- helpers ----

    private View openGenerator(MainActivity a) {
        tapDrawerItem(a, R.id.quote_gen);
        assertEquals("Quote Generator", title(a));
        return currentFragment(a).requireView();
    }

    /**
     * These values give the breakdown checked above: material 200, consumables 15, labor 200, 10%
     * markup.
     */
    private static void fillForm(View v, String project) {
        set(v, R.id.clientNameInput, "Ann Smith");
        set(v, R.id.clientEmailInput, "ann@example.com");
        set(v, R.id.projectNameInput, project);
        set(v, R.id.projectDescriptionInput, "Front porch");
        set(v, R.id.materialCostInput, "10");
        set(v, R.id.weightInput, "20");
        set(v, R.id.consumablesInput, "15");
        set(v, R.id.laborHoursInput, "4");
        set(v, R.id.laborRateInput, "50");
        set(v, R.id.markupInput, "10");
    }

    private static View openFirstSavedQuote(MainActivity a, View generator) {
        click(generator, R.id.savedQuotesButton);
        RecyclerView rv = currentFragment(a).requireView().findViewById(R.id.quotesRecyclerView);
        // An exact 1080 × 1920 layout creates the first row's holder so it can be clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // Confirms that the first listed quote is the expected one before it is opened.
        assertEquals("Porch Rail", ((TextView) row.findViewById(R.id.projectNameTextView)).getText().toString());
        row.performClick();
        idle();
        return currentFragment(a).requireView();
    }

    private SQLiteDatabase quotesDb() {
        // Opened on first use and closed by clearStore. Each test sees the app's quotes table
        // through it.
        if (dbHelper == null) dbHelper = new QuoteDatabaseHelper(RuntimeEnvironment.getApplication());
        return dbHelper.getReadableDatabase();
    }

    private int quoteRows() {
        // The cursor is closed by try-with-resources after the count is read.
        try (Cursor c = quotesDb().rawQuery("SELECT _id FROM quotes", null)) {
            return c.getCount();
        }
    }
}
