/*
 * Shows saved quotes from the SQLite table "quotes" in a RecyclerView, ordered by timestamp, and
 * opens QuoteDetailsFragment for a tapped quote. onCreateView builds the adapter over quoteList,
 * fills that same list from the database synchronously, and reads the unit preference that picks
 * the currency sign. The adapter keeps a reference to quoteList, so clearing and refilling the
 * list and then calling notifyDataSetChanged refreshes the rows.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SavedQuotesFragment extends Fragment {

    private RecyclerView quotesRecyclerView;
    private QuoteAdapter adapter;
    /**
     * The same list object is held by QuoteAdapter.
     */
    private List<Quote> quoteList = new ArrayList<>();
    /**
     * Read from preferences in onCreateView; rows are bound when the list is laid out after
     * onCreateView returns, so getCurrency sees the stored value.
     */
    private boolean isMetric;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_quotes, container, false);

        quotesRecyclerView = view.findViewById(R.id.quotesRecyclerView);
        quotesRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter must exist before loading, because loadQuotesFromDatabase ends by notifying
        // it.
        adapter = new QuoteAdapter(quoteList);
        quotesRecyclerView.setAdapter(adapter);

        loadQuotesFromDatabase();

        // Retrieve preference (metric or imperial)
        SharedPreferences prefs = requireActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        isMetric = prefs.getBoolean("unit_preference", false);

        return view;
    }

    private void loadQuotesFromDatabase() {
        QuoteDatabaseHelper dbHelper = new QuoteDatabaseHelper(requireContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Passing null for the columns selects all of them; rows come back with the largest
        // timestamp value first.
        Cursor cursor = db.query("quotes", null, null, null, null, null, "timestamp DESC");

        // The list is cleared first, so a reload replaces the rows instead of appending
        // duplicates.
        quoteList.clear();
        if (cursor.moveToFirst()) {
            do {
                // getColumnIndexOrThrow throws IllegalArgumentException if a named column is
                // absent from the result.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                String projectName = cursor.getString(cursor.getColumnIndexOrThrow("projectName"));
                String date = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));
                // The stored total is shown as is; it is not recomputed from the quote's items.
                double total = cursor.getDouble(cursor.getColumnIndexOrThrow("total"));

                quoteList.add(new Quote(id, projectName, date, total));
            } while (cursor.moveToNext());
        }
        // The cursor and database are closed once every row has been copied into a Quote object.
        cursor.close();
        db.close();

        adapter.notifyDataSetChanged();
    }

    /**
     * false, the default when the preference was never saved, gives "$"; true gives "€".
     */
    private String getCurrency() {
        // Adjust based on user's unit preference
        return isMetric ? "€" : "$";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including returns from the details screen through the back
        // stack.
        MainActivity.logScreenView("Saved Quotes", "SavedQuotesFragment");
    }

    // Adapter to display quote list
    class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.QuoteViewHolder> {
        private List<Quote> quoteList;

        QuoteAdapter(List<Quote> quoteList) {
            this.quoteList = quoteList;
        }

        @Override
        public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote, parent, false);
            return new QuoteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(QuoteViewHolder holder, int position) {
            Quote quote = quoteList.get(position);
            holder.projectNameTextView.setText(quote.projectName);
            holder.dateTextView.setText(quote.date);
            // Formatted with two decimals in the default locale, so 12.5 shows as "Total: $12.50"
            // in an English locale.
            holder.totalTextView.setText("Total: " + getCurrency() + String.format("%.2f", quote.total));

            // The listener is set on every bind, replacing the one left from the item that a
            // recycled row showed before.
            holder.itemView.setOnClickListener(v -> {
                // Open QuoteDetailsFragment when a quote is clicked
                QuoteDetailsFragment quoteDetailsFragment =
                        QuoteDetailsFragment.newInstance(quoteList.get(position).id);
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, quoteDetailsFragment)
                        .addToBackStack(null)
                        .commit();
            });
        }

        @Override
        public int getItemCount() {
            return quoteList.size();
        }

        /**
         * Caches the three text views of item_quote, so binding needs no view lookups.
         */
        static class QuoteViewHolder extends RecyclerView.ViewHolder {
            TextView projectNameTextView;
            TextView dateTextView;
            TextView totalTextView;

            QuoteViewHolder(View itemView) {
                super(itemView);
                projectNameTextView = itemView.findViewById(R.id.projectNameTextView);
                dateTextView = itemView.findViewById(R.id.dateTextView);
                totalTextView = itemView.findViewById(R.id.totalTextView);
            }
        }
    }

    // Quote model class
    static class Quote {
        /**
         * One row of the quotes table: its _id, project name, timestamp text and stored total.
         */
        int id;
        String projectName;
        String date;
        double total;

        Quote(int id, String projectName, String date, double total) {
            this.id = id;
            this.projectName = projectName;
            this.date = date;
            this.total = total;
        }
    }
}
