/*
 * Robolectric tests of the second quote generator. They cover line items in a RecyclerView, the
 * totals text, saving through QuoteDb's Room DAO, the saved list, the detail screen and the PDF
 * preview. The app does its database work on AsyncTask threads and reports results on the main
 * thread. For that reason waitFor polls a condition while it idles the main looper, and
 * drainDatabaseThread queues a marker task behind the app's queued work. The tests read the
 * database directly through the single-thread executor io. PdfDocument is replaced by
 * QuoteGeneratorTest's shadow, so each exported file holds one line that states its page count.
 */
package com.talvatia.PocketWelderHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Quote generator 2 (drawer quote_gen2): line items, totals, Room, saved list, PDF preview. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuoteGeneratorTest.ShadowPdfDocument.class)
public class Quote2Test extends AppTestSupport {

    /**
     * The application context is used for the preferences, the database and the cache folder.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * With one thread, the test's own queries run in the order they are submitted.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @After
    public void closeQuoteDb() throws Exception {
        // Stops the executor's thread after each test so that it does not outlive the test.
        io.shutdown();
    }

    @Test
    public void lineItemsTotalsSaveUpdateListAndReopen() throws Exception {
        MainActivity a = startMain();
        View v = openQuote2(a);
        set(v, R.id.etClientName, "Ann Smith");
        set(v, R.id.etProjectName, "Gate");
        RecyclerView rv = v.findViewById(R.id.rvItems);
        set(row(rv, 0), R.id.etFlatRate, "100");
        click(v, R.id.btnAddItem);
        View labour = row(rv, 1);
        ((CheckBox) labour.findViewById(R.id.cbFlatRate)).setChecked(false);
        set(labour, R.id.etMaterial, "50");
        set(labour, R.id.etLaborRate, "40");
        set(labour, R.id.etLaborHours, "2.5");
        // With flat rate unchecked, the subtotal is material plus rate times hours: 50 + 40 × 2.5
        // = 150.
        assertEquals("$150.00", text(labour, R.id.tvItemSubtotal));
        set(v, R.id.etMarkup, "10");
        set(v, R.id.etTax, "5");
        set(v, R.id.etDiscount, "20");
        // base 250, markup 25, less 20 = 255, tax 12.75
        assertEquals("Items: $250.00\nConsumables: $0.00\nMarkup: $25.00\nDelivery: $0.00"
                + "\nInstallation: $0.00\nDiscount: -$20.00\nTax: $12.75\n\nTotal: $267.75", text(v, R.id.tvTotals));

        // The first save inserts the quote and shows "Quote saved". The second save, after the
        // discount changes, updates that same quote, so only one row exists.
        click(v, R.id.btnSave);
        waitFor(() -> "Quote saved".equals(ShadowToast.getTextOfLatestToast()));
        set(v, R.id.etDiscount, "5");
        click(v, R.id.btnSave);
        waitFor(() -> "Quote updated".equals(ShadowToast.getTextOfLatestToast()));
        // The read runs on io and blocks until Room answers.
        List<Quote> saved = db(() -> QuoteDb.get(ctx).quoteDao().getAll());
        assertEquals(1, saved.size());
        // The stored discount is 5, the value from the update.
        assertEquals(5.0, saved.get(0).discountAmount, 1e-9);
        assertEquals(2, saved.get(0).items.size());
        assertEquals(2.5, saved.get(0).items.get(1).laborHours, 1e-9);

        click(v, R.id.btnSavedQuotes);
        ListView list = currentFragment(a).requireView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // With discount 5: 250 + 25 markup − 5 = 270, plus 5% tax of 13.50 gives $283.50. The list
        // entry ends with the client, the project and that total, joined by em dashes.
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).endsWith(" — Ann Smith — Gate — $283.50"));
        // A click on position 0 with a null view opens that quote. idle() lets the fragment
        // transaction commit.
        list.performItemClick(null, 0, 0);
        idle();
        View reopened = currentFragment(a).requireView();
        // The reopened editor fills its fields after the database load returns, so the test polls
        // instead of reading at once.
        waitFor(() -> "Ann Smith".equals(text(reopened, R.id.etClientName)));
        // A quote loaded from storage shows Update on the save button, not a fresh save.
        assertEquals("Update", text(reopened, R.id.btnSave));
        assertEquals(2, ((RecyclerView) reopened.findViewById(R.id.rvItems)).getAdapter().getItemCount());
        assertTrue(text(reopened, R.id.tvTotals).endsWith("Total: $283.50"));

        // an edit stays after a look at the PDF
        set(reopened, R.id.etDiscount, "7");
        click(reopened, R.id.btnPdf);
        // Back from the preview, the database thread is drained so that any reload the editor
        // queued has already landed. The field must still read 7.
        a.getSupportFragmentManager().popBackStackImmediate();
        drainDatabaseThread();
        assertEquals("7", text(currentFragment(a).requireView(), R.id.etDiscount));
    }

    @Test
    public void quoteScreensLeftBeforeTheDatabaseAnswersStillFinishTheirWork() throws Exception {
        // Inserted straight into Room so that the editor and detail screens have a stored id to
        // load.
        Quote stored = Quote.empty();
        stored.clientName = "Ann Smith";
        stored.projectName = "Gate";
        long id = db(() -> QuoteDb.get(ctx).quoteDao().insert(stored));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as on a phone
        MainActivity a = startMain();
        View v = openQuote2(a);
        set(v, R.id.etClientName, "Bob Jones");
        set(v, R.id.etProjectName, "Fence");
        CountDownLatch busy = new CountDownLatch(1); // the database thread is busy for a while
        // AsyncTask.execute uses the serial executor, so this blocking task holds back every
        // database job the screens queue after it until the latch opens.
        AsyncTask.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The save is queued behind the blocker, and the screen is left before it can run.
        click(v, R.id.btnSave);
        a.getSupportFragmentManager().popBackStackImmediate();
        // The editor, list and detail screens are each shown and left while their loads wait in
        // the blocked queue. Their detached views are kept so the late results can be checked.
        View editor = showAndLeave(a, withId(new Quote2Fragment(), id));
        ListView list = showAndLeave(a, new QuoteListFragment()).findViewById(R.id.list);
        View detail = showAndLeave(a, withId(new QuoteDetailFragment2(), id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the promo's delay passes
        // Releasing the latch lets the queued save and the loads run in order.
        busy.countDown();
        drainDatabaseThread();

        // Two quotes: the stored one plus the save queued from a screen that had already been
        // left.
        assertEquals(2, db(() -> QuoteDb.get(ctx).quoteDao().getAll()).size());
        assertEquals("Ann Smith", text(editor, R.id.etClientName));
        assertEquals(2, list.getAdapter().getCount());
        String shown = text(detail, R.id.text);
        // The stored quote came from Quote.empty() with no items, so its total is $0.00.
        assertTrue(shown, shown.startsWith("Client: Ann Smith\nProject: Gate\nDate: ") && shown.endsWith("\nTotal: $0.00"));
    }

    @Test
    public void reboundRowReportsAnEditOnce() {
        int[] changes = {0};
        // The callback counts how many times the adapter reports an item change.
        QuoteItemAdapter adapter = new QuoteItemAdapter(() -> changes[0]++);
        RecyclerView rv = new RecyclerView(startMain());
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        rv.setAdapter(adapter);
        adapter.setItems(Collections.singletonList(new QuoteItem()));
        for (int i = 0; i < 3; i++) { // scrolled away and back: the row is bound again
            row(rv, 0);
            adapter.notifyDataSetChanged();
        }
        View r = row(rv, 0);
        // Reset after the rebinds so that only the single edit below is counted.
        changes[0] = 0;
        set(r, R.id.etFlatRate, "100");
        // Three rebinds of the same row still give exactly one report for one edit.
        assertEquals(1, changes[0]);
        assertEquals("$100.00", text(r, R.id.tvItemSubtotal));
    }

    @Test
    public void pdfPreviewShowsInPdfPreviewFragmentAndShares() throws Exception {
        MainActivity a = startMain();
        View v = openQuote2(a);
        set(v, R.id.etClientName, "Ann Smith");
        set(v, R.id.etProjectName, "Gate");
        set(row(v.findViewById(R.id.rvItems), 0), R.id.etFlatRate, "100");
        // 29 rows end near the page bottom, so the summary and total go on a second page
        for (int i = 1; i < 29; i++) click(v, R.id.btnAddItem);
        // Builds the PDF and navigates to the preview fragment, which receives the file's content
        // URI in its arguments.
        click(v, R.id.btnPdf);

        assertTrue(currentFragment(a) instanceof PdfPreviewFragment);
        String arg = currentFragment(a).requireArguments().getString("pdfUri");
        assertTrue(arg.startsWith("content://com.talvatia.PocketWelderHelper.fileprovider/quote_cache/Quote_"));
        // The URI's last path segment names a file in the cache folder. The shadow's page count of
        // 2 confirms that the 29 rows pushed the summary onto a second page.
        assertEquals("%PDF-1.4 test stand-in, pages: 2\n", new String(Files.readAllBytes(
                new File(ctx.getCacheDir(), Uri.parse(arg).getLastPathSegment()).toPath()), "US-ASCII"));
        // Robolectric has no PDF engine: the page list stays empty and the fragment says so
        assertEquals("Could not open the PDF", ShadowToast.getTextOfLatestToast());
        // drainStarted(a) is called first so that the next started activity read below is the one
        // the share button starts.
        drainStarted(a);
        click(currentFragment(a).requireView(), R.id.btnShare);
        // The started activity is a chooser, and the send intent sits inside it under
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertEquals(Uri.parse(arg), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // back from the preview, every row is still there
        a.getSupportFragmentManager().popBackStackImmediate();
        // 29 rows: the row the screen opens with plus the 28 added.
        assertEquals(29, ((RecyclerView) currentFragment(a).requireView().findViewById(R.id.rvItems))
                .getAdapter().getItemCount());
    }

    @Test
    public void saveWithoutClientNameIsRefused() throws Exception {
        MainActivity a = startMain();
        View v = openQuote2(a);
        set(v, R.id.etProjectName, "Gate");
        click(v, R.id.btnSave);

        // The refusal shows as an error on the client name field. The database check below
        // confirms that nothing was queued.
        assertEquals("Client name required",
                String.valueOf(((TextInputEditText) v.findViewById(R.id.etClientName)).getError()));
        assertTrue(db(() -> QuoteDb.get(ctx).quoteDao().getAll()).isEmpty());
    }

    @Test
    public void discountAboveTheMarkedUpBaseFloorsTheTotalAtZero() {
        MainActivity a = startMain();
        View v = openQuote2(a);
        set(row(v.findViewById(R.id.rvItems), 0), R.id.etFlatRate, "100");
        set(v, R.id.etTax, "10");
        set(v, R.id.etDiscount, "150");
        // Base 100, no markup, less discount 150 would be −50. That is floored to 0, so tax of 10%
        // on it is $0.00 and the total is $0.00.
        assertTrue(text(v, R.id.tvTotals).endsWith("Tax: $0.00\n\nTotal: $0.00"));
    }

    // ---- helpers ----

    private View openQuote2(MainActivity a) {
        // the user opted out of the Quick Quote promo earlier
        ctx.getSharedPreferences("pwh_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("qq_promo_shown_v1", true).commit();
        // commit() writes synchronously, so the preference is stored before the drawer tap opens
        // the screen.
        tapDrawerItem(a, R.id.quote_gen2);
        assertEquals("Quote Generator 2", title(a));
        return currentFragment(a).requireView();
    }

    private static View row(RecyclerView rv, int position) {
        // A layout pass at 1080 px width with unspecified height creates the view holders.
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // which would fail here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <F extends Fragment> F withId(F fragment, long id) {
        Bundle args = new Bundle();
        // The screens read the stored quote's id from the "quote_id" argument.
        args.putLong("quote_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows the screen and goes back at once; returns the screen's view. */
    private static View showAndLeave(MainActivity a, Fragment fragment) {
        // addToBackStack lets popBackStackImmediate remove the fragment again. The view returned
        // is detached after the pop but still receives whatever the screen writes to it later.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit();
        idle();
        View v = fragment.requireView();
        a.getSupportFragmentManager().popBackStackImmediate();
        return v;
    }

    /** Waits until the app's database thread has done all it was given, then for its answers. */
    private static void drainDatabaseThread() {
        CountDownLatch done = new CountDownLatch(1);
        // The AsyncTask serial executor runs this marker only after every task queued before it.
        // idle() then delivers those tasks' posted results on the main thread.
        AsyncTask.execute(done::countDown);
        waitFor(() -> done.getCount() == 0);
        idle();
    }

    /** Room refuses the main thread, which is the test's thread. */
    private <T> T db(Callable<T> query) throws Exception {
        // get() blocks the test until the query finishes and rethrows a failure as
        // ExecutionException.
        return io.submit(query).get();
    }

    /** The app's database work runs on AsyncTask threads and reports back on the main thread. */
    private static void waitFor(BooleanSupplier condition) {
        // Deadline of 10 seconds. Each round sleeps 10 ms so background threads can progress, then
        // idles the main looper so results they posted are delivered.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
