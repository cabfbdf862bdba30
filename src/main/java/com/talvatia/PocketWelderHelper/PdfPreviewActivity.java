/*
 * Opens the file as a read-only descriptor wrapped in a PdfRenderer and shows one page at a time,
 * with previous and next buttons. If opening fails, it closes anything half opened and retries
 * through the main-thread handler, so a file still being written gets more chances. The retry
 * loop, the buttons and onDestroy all use renderer, fd and pageIndex. onDestroy cancels pending
 * retries and releases the renderer.
 */
package com.talvatia.PocketWelderHelper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Shows the pages of the PDF at the absolute path in the extra "pdf_path". The callers start it
 * before they write the file, so it waits for the file to appear.
 */
public class PdfPreviewActivity extends AppCompatActivity {
    /**
     * Together, these allow 20 tries at opening, 250 ms apart: 19 waits, so the error text appears
     * about 4.75 s after the first failure.
     */
    private static final int MAX_TRIES = 20;
    private static final long RETRY_MS = 250;

    /**
     * Uses the main looper so retries run on the UI thread, where the views are updated.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView pdfImageView;
    private TextView pageNumberText;
    private PdfRenderer renderer;
    private ParcelFileDescriptor fd;
    private int pageIndex = 0;
    private int tries = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_preview);
        pdfImageView = findViewById(R.id.pdfImageView);
        pageNumberText = findViewById(R.id.pageNumberText);
        Button prev = findViewById(R.id.prevPageBtn);
        Button next = findViewById(R.id.nextPageBtn);
        // showPage ignores out-of-range indexes, so Previous on page 1, or any tap before the PDF
        // opens, does nothing.
        prev.setOnClickListener(v -> showPage(pageIndex - 1));
        next.setOnClickListener(v -> showPage(pageIndex + 1));
        openPdf();
    }

    private void openPdf() {
        File file = new File(getIntent().getStringExtra("pdf_path"));
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            showPage(0);
        } catch (Exception e) {
            // Closes a descriptor that was opened before PdfRenderer threw, so each retry starts
            // fresh and no descriptor is left open.
            closeRenderer();
            // Pre-increment: the first failure makes tries 1, and the twentieth makes it 20, which
            // ends the retries.
            if (++tries < MAX_TRIES) {
                handler.postDelayed(this::openPdf, RETRY_MS);
            } else {
                pageNumberText.setText("Could not open the PDF");
            }
        }
    }

    private void showPage(int index) {
        // renderer is null until opening succeeds, and again after onDestroy.
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) return;
        pageIndex = index;
        // pageIndex changes only after the bounds check, so the buttons always step from a valid
        // page.
        pdfImageView.setImageBitmap(renderPage(renderer, index));
        pageNumberText.setText("Page " + (index + 1) + " of " + renderer.getPageCount());
    }

    /** One page on white at twice its size; PdfPreviewFragment shows its pages the same way. */
    static Bitmap renderPage(PdfRenderer renderer, int index) {
        PdfRenderer.Page page = renderer.openPage(index);
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
        // Filled white first because render draws only the page content and would otherwise leave
        // the background transparent.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // Closed before returning: a PdfRenderer allows only one open page at a time, so the next
        // openPage would fail otherwise.
        page.close();
        return bitmap;
    }

    private void closeRenderer() {
        try {
            if (renderer != null) renderer.close();
            if (fd != null) fd.close();
        } catch (Exception ignore) {
        }
        renderer = null;
        fd = null;
    }

    @Override
    protected void onDestroy() {
        // Cancels any queued openPdf so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        closeRenderer();
        super.onDestroy();
    }
}
