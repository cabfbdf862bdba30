package com.talvatia.PocketWelderHelper;

import android.view.View;
import android.widget.AdapterView;

/**
 * An OnItemSelectedListener made from a callback that takes the selected position; nothing
 * selected is ignored.
 */
public class SimpleItemSelected implements AdapterView.OnItemSelectedListener {
    /**
     * Gets only the selected position; the row view and the row id are not passed on.
     */
    public interface OnPositionSelected {
        void onSelected(int position);
    }

    private final OnPositionSelected callback;

    /**
     * The callback is required: a null one fails with a NullPointerException on the first
     * selection.
     */
    public SimpleItemSelected(OnPositionSelected callback) {
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        callback.onSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
