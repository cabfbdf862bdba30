/*
 * Lists saved quotes, one text line each, giving creation time, client, project and computed
 * total, and opens a Quote2Fragment for the tapped quote. The quotes are read from QuoteDb on a
 * background thread. The same list backs the click handler, so each row position maps straight to
 * a quote.
 */
package com.talvatia.PocketWelderHelper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QuoteListFragment extends Fragment {
    private ListView list;
    private List<Quote> backing = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.simple_list, container, false);
        list = v.findViewById(R.id.list);
        // The position indexes backing, which holds the quotes in the same order as the displayed
        // lines.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Quote q = backing.get(position);
            Bundle args = new Bundle();
            // Quote2Fragment receives the quote's id under the key "quote_id".
            args.putLong("quote_id", q.id);
            Quote2Fragment fragment = new Quote2Fragment();
            fragment.setArguments(args);
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
        });
        load();
        return v;
    }

    private void load() {
        // The database query runs off the main thread; the adapter is set back on the UI thread.
        // The activity is captured first: the user may leave before the query finishes.
        Activity activity = requireActivity();
        AsyncTask.execute(() -> {
            // backing is replaced here, on the worker thread, before the adapter with the matching
            // lines is posted, so rows and quotes line up by position.
            backing = QuoteDb.get(activity).quoteDao().getAll();
            List<String> lines = new ArrayList<>();
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            NumberFormat cur = NumberFormat.getCurrencyInstance();
            for (Quote q : backing) {
                double total = computeTotal(q);
                // createdAtUtc is read as epoch milliseconds and shown in the device's default
                // time zone.
                String row = fmt.format(new Date(q.createdAtUtc)) + " — " + q.clientName + " — " + q.projectName + " — " + cur.format(total);
                lines.add(row);
            }
            activity.runOnUiThread(() -> list.setAdapter(
                    new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, lines)));
        });
    }

    /**
     * Uses the same formula as QuoteMath.grandTotal, but a null item list counts as no items. For
     * example, items of 100 with no extras and a 10% markup give 110, a discount of 20 gives 90,
     * and 5% tax gives 94.5.
     */
    private double computeTotal(Quote q) {
        double sum = 0;
        if (q.items != null) for (QuoteItem qi : q.items) sum += qi.getSubtotal();
        sum += q.consumables + q.deliveryCost + q.installationCost;
        double total = sum + (q.markupPercent / 100.0 * sum) - q.discountAmount;
        // The discount is clamped before tax is added, so a discount larger than the marked-up sum
        // yields 0 with no tax.
        if (total < 0) total = 0;
        total += total * (q.taxPercent / 100.0);
        return total;
    }
}
