/*
 * Shows an editable list of quote line items in a RecyclerView, one row per QuoteItem, and writes
 * each edit straight back into that item. Each row holder binds an item in a fixed order: it
 * removes its old listeners, fills the spinners, checkbox and text fields from the item, and only
 * then attaches listeners, so filling the views never writes back into an item. Field edits update
 * the item, refresh the row's subtotal and call the Listener. Spinner, checkbox and delete actions
 * also call it, so the owner can recompute totals from getItems().
 */
package com.talvatia.PocketWelderHelper;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuoteItemAdapter extends RecyclerView.Adapter<QuoteItemAdapter.VH> {

    /**
     * Called after any change to an item's values or to the list itself, including the removal of
     * a row.
     */
    public interface Listener { void onItemsChanged(); }

    /**
     * The adapter's own list: setItems copies entries into it, while getItems hands out this same
     * list object.
     */
    private final List<QuoteItem> items = new ArrayList<>();
    private final Listener listener;
    private final NumberFormat currency = NumberFormat.getCurrencyInstance(Locale.getDefault());

    public QuoteItemAdapter(Listener l) { this.listener = l; }

    /**
     * Replaces the contents with those of src, and a null src leaves the list empty; a full
     * refresh is signalled because any row may have changed.
     */
    public void setItems(List<QuoteItem> src) {
        items.clear();
        if (src != null) items.addAll(src);
        notifyDataSetChanged();
    }

    public void addItem(QuoteItem it) {
        items.add(it);
        // The new item is last, so its position is size minus one: adding to a list of three items
        // gives position 3.
        int pos = items.size() - 1;
        notifyItemInserted(pos);
    }

    /**
     * Returns the live list rather than a copy, so edits made through the rows are already in it.
     */
    public List<QuoteItem> getItems() { return items; }

    @NonNull @Override public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quote_row, parent, false);
        return new VH(v);
    }

    @Override public void onBindViewHolder(@NonNull VH h, int pos) { h.bind(items.get(pos)); }

    @Override public int getItemCount() { return items.size(); }

    class VH extends RecyclerView.ViewHolder {
        /**
         * The item this row now shows; the shared watchers read it when they fire, so after a
         * rebind they write to the new item.
         */
        QuoteItem current;
        // Recomputes this row's subtotal whenever one of the numeric fields changes
        final TextWatcher recalcWatcher = new SimpleWatcher(() -> {
            listener.onItemsChanged();
            this.tvItemSubtotal.setText(currency.format(current.getSubtotal()));
        });
        // One watcher per field, kept so that detachWatchers can remove it before the next bind
        final TextWatcher customTypeWatcher = new SimpleWatcher(() -> current.customTypeLabel = readText(this.etCustomType));
        final TextWatcher flatRateWatcher = new SimpleWatcher(() -> current.flatRate = parseNumber(this.etFlatRate));
        final TextWatcher materialWatcher = new SimpleWatcher(() -> current.materialCost = parseNumber(this.etMaterial));
        final TextWatcher laborRateWatcher = new SimpleWatcher(() -> current.laborRate = parseNumber(this.etLaborRate));
        final TextWatcher laborHoursWatcher = new SimpleWatcher(() -> current.laborHours = parseNumber(this.etLaborHours));
        Spinner spProjectType, spMaterialType;
        View tilCustomType;
        TextInputEditText etCustomType;
        CheckBox cbFlatRate;
        TextInputLayout tilFlat;
        TextInputEditText etFlatRate, etMaterial, etLaborRate, etLaborHours;
        View groupMl; // container containing the three per-m/L fields
        TextView tvItemSubtotal;
        MaterialButton btnDelete;

        VH(@NonNull View v) {
            super(v);
            // Views are looked up once, when the holder is created, and are reused for every item
            // the holder later shows.
            spProjectType = v.findViewById(R.id.spProjectType);
            spMaterialType = v.findViewById(R.id.spMaterialType);
            tilCustomType = v.findViewById(R.id.tilCustomType);
            etCustomType = v.findViewById(R.id.etCustomType);
            cbFlatRate = v.findViewById(R.id.cbFlatRate);
            tilFlat = v.findViewById(R.id.tilFlat);
            etFlatRate = v.findViewById(R.id.etFlatRate);
            groupMl = v.findViewById(R.id.groupMl);
            etMaterial = v.findViewById(R.id.etMaterial);
            etLaborRate = v.findViewById(R.id.etLaborRate);
            etLaborHours = v.findViewById(R.id.etLaborHours);
            tvItemSubtotal = v.findViewById(R.id.tvItemSubtotal);
            btnDelete = v.findViewById(R.id.btnDelete);

            // Adapters
            spProjectType.setAdapter(EnumsAdapters.projectTypeAdapter(v.getContext()));
            spMaterialType.setAdapter(EnumsAdapters.materialTypeAdapter(v.getContext()));
        }

        void bind(QuoteItem it) {
            current = it;

            // Removed before the fields are filled; otherwise the setText calls below would fire
            // the watchers, write the displayed text back into the item and notify the listener.
            detachWatchers();
            // Drop the previous item's listener so setChecked below does not change that item
            cbFlatRate.setOnCheckedChangeListener(null);

            // Set values first, listeners are attached afterwards
            spProjectType.setSelection(it.projectType.ordinal());
            spMaterialType.setSelection(it.materialType.ordinal());
            etCustomType.setText(it.customTypeLabel);

            cbFlatRate.setChecked(it.flatRateMode);
            // Shows either the flat-rate field or the per-m/L group, matching the stored mode.
            toggleMode(it.flatRateMode);

            // Zero is shown as an empty field; see formatNumber.
            etFlatRate.setText(formatNumber(it.flatRate));
            etMaterial.setText(formatNumber(it.materialCost));
            etLaborRate.setText(formatNumber(it.laborRate));
            etLaborHours.setText(formatNumber(it.laborHours));
            tvItemSubtotal.setText(currency.format(it.getSubtotal()));

            // Attach listeners now
            spProjectType.setOnItemSelectedListener(new SimpleItemSelected(pos -> {
                // The selected position is used as the enum ordinal, the reverse of the
                // setSelection call above.
                it.projectType = QuoteItem.ProjectType.values()[pos];
                listener.onItemsChanged();
            }));
            spMaterialType.setOnItemSelectedListener(new SimpleItemSelected(pos -> {
                it.materialType = QuoteItem.MaterialType.values()[pos];
                listener.onItemsChanged();
            }));

            // Switching mode only changes which fields are visible; values typed into the hidden
            // fields stay on the item.
            cbFlatRate.setOnCheckedChangeListener((buttonView, isChecked) -> {
                it.flatRateMode = isChecked;
                toggleMode(isChecked);
                listener.onItemsChanged();
            });

            // Text watchers
            addWatchers();

            // Delete
            btnDelete.setOnClickListener(v -> {
                // The position is looked up at click time because rows above may have been removed
                // since this bind. NO_POSITION means the row is no longer bound to an item, so the
                // click is ignored.
                int pos = getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    items.remove(pos);
                    notifyItemRemoved(pos);
                    listener.onItemsChanged();
                }
            });
        }

        /**
         * With flat set to true, the per-m/L group is hidden and the flat-rate field is shown;
         * false does the reverse.
         */
        void toggleMode(boolean flat) {
            etFlatRate.getParent().requestLayout();
            groupMl.setVisibility(flat ? View.GONE : View.VISIBLE);
            tilFlat.setVisibility(flat ? View.VISIBLE : View.GONE);
        }

        void addWatchers() {
            // The same watchers on every bind; detachWatchers has removed them first, so a
            // recycled row holds each one once and all of them write to current.
            etCustomType.addTextChangedListener(customTypeWatcher);
            // Each field watcher is added before recalcWatcher on the same field. TextView calls
            // watchers in the order they were added, so the item already holds the new value when
            // the subtotal is recomputed.
            etFlatRate.addTextChangedListener(flatRateWatcher);
            etMaterial.addTextChangedListener(materialWatcher);
            etLaborRate.addTextChangedListener(laborRateWatcher);
            etLaborHours.addTextChangedListener(laborHoursWatcher);
            // Subtotal recalcs as well
            etFlatRate.addTextChangedListener(recalcWatcher);
            etMaterial.addTextChangedListener(recalcWatcher);
            etLaborRate.addTextChangedListener(recalcWatcher);
            etLaborHours.addTextChangedListener(recalcWatcher);
        }

        /**
         * Removes every watcher that addWatchers adds; removing a watcher that is not attached
         * does nothing, so the first bind of a new holder needs no special case.
         */
        void detachWatchers() {
            etCustomType.removeTextChangedListener(customTypeWatcher);
            etFlatRate.removeTextChangedListener(flatRateWatcher);
            etMaterial.removeTextChangedListener(materialWatcher);
            etLaborRate.removeTextChangedListener(laborRateWatcher);
            etLaborHours.removeTextChangedListener(laborHoursWatcher);
            etFlatRate.removeTextChangedListener(recalcWatcher);
            etMaterial.removeTextChangedListener(recalcWatcher);
            etLaborRate.removeTextChangedListener(recalcWatcher);
            etLaborHours.removeTextChangedListener(recalcWatcher);
        }

        String readText(TextInputEditText et) {
            // getText can return null, which is read as an empty string.
            return et.getText()==null ? "" : et.getText().toString();
        }

        double parseNumber(TextInputEditText et) {
            // Any text that Double.parseDouble rejects, such as an empty field or a lone "-",
            // counts as 0.
            try { return Double.parseDouble(readText(et)); } catch (Exception ignore) { return 0d; }
        }

        String formatNumber(double v) {
            // Zero becomes an empty field and other values use Java's double text, so 3 shows as
            // "3.0" and 12.5 as "12.5"; an empty field parses back to 0.
            return v==0 ? "" : String.valueOf(v);
        }
    }

    /**
     * Adapts a Runnable to TextWatcher; the Runnable runs after each text change, once the
     * Editable holds the new text.
     */
    private static class SimpleWatcher implements TextWatcher {
        private final Runnable onChange;
        SimpleWatcher(Runnable r) { this.onChange = r; }
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override public void afterTextChanged(Editable s) { onChange.run(); }
    }
}
