/*
 * Shows a read-only summary of one saved quote. The quote id comes from the fragment arguments,
 * and load() reads the record through QuoteDb on a background thread and computes the total. The
 * formatted text is then posted back to the single TextView on the UI thread.
 */
package com.talvatia.PocketWelderHelper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * QuoteDetailFragment2 displays info for a saved quote.
 * Total: items subtotal + consumables + delivery + installation,
 * then markup % (applied to subtotal+extras), minus discount amount, then tax % (on discounted).
 */
public class QuoteDetailFragment2 extends Fragment {
    public static final String ARG_ID = "quote_id";
    private TextView tv;
    private long quoteId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.simple_text_with_button, container, false);
        tv = v.findViewById(R.id.text);

        View btn = v.findViewById(R.id.btn);
        btn.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putLong(ARG_ID, quoteId);
        });
        if(getArguments()!=null){
            // A missing key yields -1, while missing arguments leave quoteId at its default 0; if
            // no quote has that id, load() finds none and changes nothing.
            quoteId = getArguments().getLong(ARG_ID, -1);
        }
        // Must come after quoteId is set, because the background read uses the field as it is at
        // that moment.
        load();
        return v;
    }

    private void load(){
        // Runs off the main thread because the database read must not block the UI. The activity
        // is captured first: the user may leave before the read finishes.
        Activity activity = requireActivity();
        AsyncTask.execute(()->{
            QuoteDao dao = QuoteDb.get(activity).quoteDao();
            Quote q = dao.getById(quoteId);
            // With no matching row the text view keeps whatever text the layout gave it.
            if (q == null) return;

            NumberFormat fmt = NumberFormat.getCurrencyInstance();
            double subtotal = 0;
            if (q.items != null) {
                // Each item contributes either its flat rate or material plus labor rate times
                // hours, with NaN counted as 0.
                for (QuoteItem it : q.items) subtotal += it.getSubtotal();
            }
            subtotal += q.consumables + q.deliveryCost + q.installationCost;

            // Example: items 100 plus consumables 10 gives 110; a 10% markup gives 121; a discount
            // of 21 gives 100; a 5% tax on the next line gives 105. A discount larger than the
            // marked-up sum clamps to 0 before tax, so the total cannot go negative.
            double total = Math.max(0, subtotal + subtotal * (q.markupPercent / 100.0) - q.discountAmount);
            total = total + total * (q.taxPercent / 100.0);

            // createdAtUtc is used as epoch milliseconds and is shown in the device's default time
            // zone.
            String when = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(q.createdAtUtc));

            StringBuilder sb = new StringBuilder();
            sb.append("Client: ").append(q.clientName);
            if (q.clientEmail != null) sb.append("\nEmail: ").append(q.clientEmail);
            sb.append("\nProject: ").append(q.projectName);
            if (q.projectDescription != null) sb.append("\nDesc: ").append(q.projectDescription);
            sb.append("\nDate: ").append(when);
            // The currency symbol and grouping follow the device's default locale.
            sb.append("\nTotal: ").append(fmt.format(total));

            String txt = sb.toString();
            // Views may only be changed on the main thread, so the finished text is handed back
            // there.
            activity.runOnUiThread(() -> tv.setText(txt));
        });
    }
}
